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
 * the event is completed with the notification so it is displayed.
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

            if (data != null && data.has("playStoreVersionCode")) {
                PackageInfo pInfo;
                try {
                    pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    // Both sides are compared as dotted integer segments, so "1.10" is newer than
                    // "1.9"; a non-numeric part throws NumberFormatException, which leaves the
                    // notification shown.
                    // Equal or older advertised versions suppress the notification.
                    if (compareVersions(data.getString("playStoreVersionCode"), pInfo.versionName) <= 0) {
                        notificationReceivedEvent.complete(null);
                        return;
                    }
                } catch (PackageManager.NameNotFoundException | JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            notificationReceivedEvent.complete(notificationReceivedEvent.getNotification());
        }
    }

    public static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
