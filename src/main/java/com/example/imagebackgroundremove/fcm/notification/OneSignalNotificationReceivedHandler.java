package com.example.imagebackgroundremove.fcm.notification;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import util.AdPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decides per push whether the notification is shown: a null completion suppresses it, otherwise
 * the event is left to its default display.
 */
public class OneSignalNotificationReceivedHandler implements OneSignal.OSRemoteNotificationReceivedHandler {

    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {
        Log.e("OneSignalExample", "remoteNotificationReceived call : ");
        JSONObject data = notificationReceivedEvent.getNotification().getAdditionalData();

        AdPrefs prefs = AdPrefs.getInstance(context);
        boolean isNotification = prefs.getBoolean("pref_notification_on_off", true);

        // The notification switch defaults to on, so a missing preference still shows pushes.
        if (isNotification == false) {
            Log.d("OneSignal", "Notification off");
            notificationReceivedEvent.complete(null);
        } else {
            Log.d("OneSignal", "Notification on");

            if (data.has("playStoreVersionCode")) {
                PackageInfo pInfo;
                float currentVersion = 0;
                try {
                    pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    // Both sides are parsed as floats, so "1.10" compares lower than "1.9"; a
                    // non-numeric versionName throws NumberFormatException, which this catch does
                    // not handle.
                    currentVersion = Float.parseFloat(pInfo.versionName);

                    float latestVersion = Float.parseFloat(data.getString("playStoreVersionCode"));

                    // Equal or older advertised versions suppress the notification.
                    if (!(latestVersion > currentVersion)) notificationReceivedEvent.complete(null);
                } catch (PackageManager.NameNotFoundException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
