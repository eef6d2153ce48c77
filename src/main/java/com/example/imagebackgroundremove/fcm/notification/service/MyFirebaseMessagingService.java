/*
 * Turns Firebase Cloud Messaging pushes and token refreshes into local broadcasts, stored
 * preferences or system notifications. onMessageReceived first ends early for data maps holding an
 * "App_Version" key, logging only an analytics event; otherwise a notification body goes to
 * showPushMessage and a data map is parsed into JSON for handleDataPayload. handleDataPayload
 * reads the nested "data" object: in the foreground it broadcasts "pushNotification" and plays a
 * sound, in the background it calls showNotification, which either runs the version check for
 * "Update Msg" titles or posts a plain or big-image notification through NotificationHelper.
 * onNewToken stores the token and broadcasts "registrationComplete"; the static helpers
 * showUpdateNotification and checkAppVersion need only a Context.
 */
package com.example.imagebackgroundremove.fcm.notification.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.example.imagebackgroundremove.activity.SplashScreen;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.fcm.notification.OneSignalNotificationReceivedHandler;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import util.AdPrefs;

import java.util.Map;

import app.notification2.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.res.DrawableRes;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "Firebase";
    /**
     * Replaced by a new helper on every call to showNotificationMessage or
     * showNotificationMessageWithBigImage; no method here reads it afterwards.
     */
    public NotificationHelper notificationHelper;

    /**
     * Posts a notification that opens this package's store listing. On API 26+ the channel is
     * created only when getNotificationChannel returns null, so later calls keep whatever the user
     * changed on it. Both branches build the same notification except that the pre-26 branch adds
     * priority 1 (PRIORITY_HIGH), since those versions use priority instead of channel importance.
     */
    public static void showUpdateNotification(Context context, int smallIcon, String titleTxt, String bodyTxt) {

        // A fixed id makes each new update notification replace the previous one instead of
        // stacking.
        final int NOTIFY_ID = 1003;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel("com.photo.slideshow.birthdaywishes.appupdate_id") == null) {
                NotificationChannel notificationChannel = new NotificationChannel("com.photo.slideshow.birthdaywishes.appupdate_id", "com.photo.slideshow.birthdaywishes.appupdate", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("com.photo.slideshow.birthdaywishes_appupdate_channel");
                notificationChannel.enableVibration(true);
                // A pattern of a single zero is only a start delay with no vibrate segment, so
                // enabling vibration here yields no buzz.
                notificationChannel.setVibrationPattern(new long[]{0});
                notificationManager.createNotificationChannel(notificationChannel);
            }
            builder = new NotificationCompat.Builder(context, "com.photo.slideshow.birthdaywishes.appupdate_id");

            Intent intent;
            try {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            } catch (ActivityNotFoundException e) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent resultPendingIntent = null;
            // FLAG_IMMUTABLE exists only from API 23, hence the split; both calls use request code
            // 0 with FLAG_UPDATE_CURRENT, so a repeat call reuses and refreshes the same
            // PendingIntent.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                resultPendingIntent = PendingIntent.getActivity(
                        context,
                        0 /* Request code */,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                resultPendingIntent = PendingIntent.getActivity(
                        context,
                        0 /* Request code */,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // setSound(null) and the zero vibrate pattern keep the notification silent;
            // auto-cancel removes it once tapped.
            builder.setContentTitle(titleTxt)
                    .setContentText(bodyTxt)
                    .setSmallIcon(smallIcon)
                    .setColor(Color.WHITE)
                    .setAutoCancel(true)
                    .setContentIntent(resultPendingIntent)
                    .setSound(null)
                    .setLargeIcon(BitmapFactory.decodeResource(
                            context.getResources(), DrawableRes.notificationLargeIcon))
                    .setVibrate(new long[]{0});
        } else {
            builder = new NotificationCompat.Builder(context, "com.photo.slideshow.birthdaywishes.appupdate_id");

            Intent intent;
            try {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            } catch (ActivityNotFoundException e) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent resultPendingIntent = null;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                resultPendingIntent = PendingIntent.getActivity(
                        context,
                        0 /* Request code */,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                resultPendingIntent = PendingIntent.getActivity(
                        context,
                        0 /* Request code */,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            builder.setContentTitle(titleTxt)
                    .setContentText(bodyTxt)
                    .setSmallIcon(smallIcon)
                    .setColor(Color.WHITE)
                    .setAutoCancel(true)
                    .setContentIntent(resultPendingIntent)
                    .setSound(null)
                    .setLargeIcon(BitmapFactory.decodeResource(
                            context.getResources(), DrawableRes.notificationLargeIcon))
                    .setVibrate(new long[]{0})
                    .setPriority(1);
        }

        // notificationId is a unique int for each notification that you must define
        notificationManager.notify(NOTIFY_ID, builder.build());

    }

    /**
     * Records the advertised version string under "pref_key_latest_version" and posts the update
     * notification only when compareVersions finds it newer than the installed versionName. The
     * extra text may carry a custom "title?body" pair that replaces the default title and body.
     */
    public static void checkAppVersion(String playVersionCode2, Context context, String extraNotificationText) {

        // This float is only logged; the decision uses the segment-wise compareVersions, so "1.10"
        // beats "1.9" although as floats 1.10 < 1.9. A non-numeric string throws
        // NumberFormatException here, before anything is stored.
        float playStoreVersionCode = Float.parseFloat(playVersionCode2);

        String notiTit = "Update Beely";
        String notiTxt = "Update App and Enjoy new video themes!";
        if (extraNotificationText.contains("?")) {
            String[] splitText = extraNotificationText.split("\\?");
            // Exactly two parts are needed: "New look?Try it" gives title "New look" and body "Try
            // it"; "a?b?c" has three parts and keeps both defaults; "a?" splits to one part
            // because Java drops trailing empty strings; "?b" gives an empty title.
            if (splitText.length == 2) {
                try {
                    notiTit = splitText[0];
                    notiTxt = splitText[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        float currentAppVersionName = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currentAppVersionName = Float.parseFloat(pInfo.versionName);

            Log.d("VER", "playStoreVersionCode = " + playStoreVersionCode);
            Log.d("VER", "currentAppVersionName = " + currentAppVersionName);

            // Written before the comparison, so the advertised version is saved whether or not a
            // notification follows.
            AdPrefs.getInstance(context).putString("pref_key_latest_version", playVersionCode2);

            if (OneSignalNotificationReceivedHandler.compareVersions(playVersionCode2, pInfo.versionName) > 0) {
                showUpdateNotification(context, DrawableRes.notificationSmallIcon, notiTit, notiTxt);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs the token; no request is made.
     */
    public final void sendRegistrationToServer(final String token) {
        Log.e(TAG, "sendRegistrationToServer: " + token);
    }

    /**
     * For the "Update Msg" title the arguments are reused: img_url carries the version string and
     * timestamp carries the "title?body" text for checkAppVersion, and this path ignores the
     * "pref_is_notification_active" flag. Any other title is dropped unless that flag is "1" (the
     * default when unset).
     */
    public final void showNotification(String title, String img_url, String msg, String timestamp,
                                       Intent intent) {
        Log.e(TAG, "showNotification call ");
        if (title.equals("Update Msg")) {
            saveLatestAppVersion(img_url);
            saveLatestAppFeature(msg);

            checkAppVersion(img_url, getApplicationContext(), timestamp);
        } else {
            AdPrefs prefs = AdPrefs.getInstance(getApplicationContext());
            String is_active = prefs.getString("pref_is_notification_active", "1");
            if (!is_active.equals("1")) {
                return;
            }
            // TextUtils.isEmpty treats null and "" alike, so both pick the text-only notification.
            if (TextUtils.isEmpty(img_url)) {
                showNotificationMessage(getApplicationContext(), title, msg, timestamp, intent);
            } else {
                showNotificationMessageWithBigImage(getApplicationContext(), title, msg, timestamp, intent, img_url);
            }
        }
    }

    /**
     * timeStamp is not used. The passed intent is changed in place: NEW_TASK with CLEAR_TASK makes
     * a tap start its activity in a fresh task with earlier activities removed.
     */
    public final void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationHelper = new NotificationHelper(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showMessage(title, message, intent);
    }

    public final void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        Log.d(TAG, "showNotificationMessageWithBigImage Call");
        notificationHelper = new NotificationHelper(context);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotificationMessage(title, message, intent, imageUrl);
    }

    /**
     * commit() writes synchronously and blocks until the value is on disk, so the token is stored
     * before onNewToken goes on.
     */
    public final void saveRegistrationId(String token) {
        // Shared Preferences to store the Firebase ID
        SharedPreferences pushPrefs = getApplicationContext()
                .getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pushPrefs.edit();
        editor.putString("regId", token);
        editor.commit();
    }

    /**
     * The data map is checked before the notification part, so any message holding "App_Version"
     * ends after the analytics event even if it also has a notification. Failures in that first
     * check are only logged and handling continues; a message with both parts runs both later
     * paths.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.e("onMessageReceived", "onMessageReceived call");

        if (remoteMessage == null)
            return;

        try {
            if (remoteMessage.getData().size() > 0) {
                Log.d(TAG, "Message data payload: " + remoteMessage.getData());

                Map<String, String> params = remoteMessage.getData();
                // Builds JSON from the string map only to test for the key; nested values stay
                // plain strings here.
                JSONObject object = new JSONObject(params);
                Log.e("JSON OBJECT", object.toString());
                if (object.has("App_Version")) {
                    MyApplication.getInstance().logAnalyticsEvent("notification_reached", new Bundle());
                    return;
                }
            }
        } catch (Exception e) {
            Log.e("firebase", "On Update Error " + e.getMessage());
            e.printStackTrace();
        }

        // Only the body is forwarded, and showPushMessage surfaces it only while the app is in the
        // foreground.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            showPushMessage(remoteMessage.getNotification().getBody());
        }

        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            try {
                // Builds the object from the data map; the "data" value is itself JSON text and is
                // parsed into a nested object. The catch below absorbs any failure.
                JSONObject json = new JSONObject(remoteMessage.getData());
                // If "data" holds text that is not valid JSON, the JSONException lands in the
                // catch below and handleDataPayload is skipped for this message.
                if (json.has("data")) {
                    json.put("data", new JSONObject(json.getString("data")));
                }
                handleDataPayload(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

    }

    /**
     * Order matters for listeners: the token is saved before the "registrationComplete" broadcast,
     * so an in-app receiver can read it from the "ah_firebase" preferences as well as from the
     * "token" extra.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        String refreshedToken = token;
        Log.d("HHH", "refreshedToken = " + refreshedToken);

        // Saving reg id to shared preferences
        saveRegistrationId(refreshedToken);

        sendRegistrationToServer(refreshedToken);
        // Notify that registration has completed
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshedToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * Needs a nested "data" object with all four keys AppName, AppDes, ImgUrl and TimeStamp; any
     * missing key throws JSONException, caught at the end, and nothing is shown. An optional
     * "ApiCall" value is stored under "pref_key_fource_call_api" even when later steps return.
     */
    public final void handleDataPayload(JSONObject json) {
        Log.e(TAG, "push json: " + json.toString());

        try {
            JSONObject data = json.getJSONObject("data");

            String title = data.getString("AppName");
            String message = data.getString("AppDes");
            String imageUrl = data.getString("ImgUrl");
            String timestamp = data.getString("TimeStamp");

            try {
                if (data.has("ApiCall")) {
                    String apikey = data.getString("ApiCall");

                    AdPrefs prefs = AdPrefs.getInstance(this);
                    prefs.putString("pref_key_fource_call_api", apikey);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // A payload carrying "Details" ends here, so it only updates the ApiCall
                // preference and shows nothing.
                if (data.has("Details")) {
                    String details = data.getString("Details");
                    return;
                }

                if (title.equals("Update Msg")) {
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // In the foreground the message is broadcast to the open screens with a sound; in the
            // background the full payload path via showNotification posts a notification.
            if (!NotificationHelper.isAppInBackground(getApplicationContext())) {
                Intent resultIntent = new Intent("pushNotification");
                resultIntent.putExtra("message", message);

                // send broadcast for receivers registered
                LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);

                NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
                notificationHelper.playNotificationSound();

                // In the foreground an update message stores ImgUrl as the version and AppDes as
                // the feature text, then broadcasts MyApplication.appUpdateAction; checkAppVersion
                // is not called on this path.
                if (title.equals("Update Msg")) {
                    saveLatestAppVersion(imageUrl);
                    saveLatestAppFeature(message);

                    Intent intent = new Intent(MyApplication.appUpdateAction);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
            } else {
                // The notification tap targets SplashScreen with the message as an extra, so the
                // app starts from its launch screen.
                Intent resultIntent = new Intent(getApplicationContext(), SplashScreen.class);
                resultIntent.putExtra("message", message);
                showNotification(title, imageUrl, message, timestamp, resultIntent);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * In the background this does nothing, so a notification-only message is never shown by this
     * code while the app is not in the foreground.
     */
    public final void showPushMessage(String message) {
        if (!NotificationHelper.isAppInBackground(getApplicationContext())) {
            Intent resultIntent = new Intent("pushNotification");
            resultIntent.putExtra("message", message);

            // send broadcast for receivers registered
            LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);

            NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
            notificationHelper.playNotificationSound();
        }
    }

    /**
     * Read elsewhere under "pref_key_latest_app_feature"; stores AppDes or msg text from update
     * messages.
     */
    public final void saveLatestAppFeature(String featureDescription) {
        AdPrefs.getInstance(getApplicationContext()).putString("pref_key_latest_app_feature", featureDescription);
    }

    /**
     * Holds the version string taken from the ImgUrl or img_url field of update messages, separate
     * from "pref_key_latest_version" written by checkAppVersion.
     */
    public final void saveLatestAppVersion(String version) {
        AdPrefs.getInstance(getApplicationContext()).putString("pref_key_latest_app_version", version);
    }
}
