/*
 * Handles the daily alarm broadcast. It rereads the notification time, message and icon URL from
 * AdPrefs, using defaults if that read throws, and parses the message as HTML into a static
 * Spanned. If the local-notification preference is "1", it hands the icon URL and time to a
 * NotificationImageTask. The static fields keep only the values from the most recent broadcast.
 */
package com.example.imagebackgroundremove.locanoti;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import util.AdPrefs;


import app.cutout.NotificationImageTask;

public class MyBroadcastReceiver extends BroadcastReceiver {
    /**
     * The HTML-parsed form of notificationMessage, replaced on every broadcast.
     */
    public static Spanned aShortApplicationDescription;
    public String iconUrl;
    public static String notificationMessage = "Theme Create", notificationTime = "12:00";


    public String notiTitle = "";

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.e("MyBroadcastReceiver", "onReceive");
        Log.e("MyBroadcastReceiver", "packge-->" + context.getPackageName());

        try {
            notificationTime = AdPrefs.getInstance(context).getString("tag_pixpoz_application_open_notification_show_time", "12:00");
            notificationMessage = AdPrefs.getInstance(context).getString("tag_pixpoz_application_open_notification_message", "Clipnest Create Video Status");
            iconUrl = AdPrefs.getInstance(context).getString("tag_pixpoz_application_notitication_img_icon", "");

        } catch (Exception ex) {
            Log.d("MyBroadcastReceiver", "Ex : " + ex.getMessage());
            notificationTime = "12:00";

            notificationMessage = "Photo Video - Clipnest";
            iconUrl = "";

            ex.printStackTrace();
        }
        Log.d("MyBroadcastReceiver", "Try Complate");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY is available from N on. Older versions use the single-argument
            // overload.
            aShortApplicationDescription = Html.fromHtml(notificationMessage, Html.FROM_HTML_MODE_LEGACY);
        } else {
            aShortApplicationDescription = Html.fromHtml(notificationMessage);
        }
        // The default is "1", so notifications stay on when the preference has never been stored.
        if (AdPrefs.getInstance(context).getString("pref_is_loacl_notification_on", "1").equals("1")) {
            Log.e("MyBroadcastReceiver", "onReceiveON");
            NotificationImageTask nt = new NotificationImageTask(context, iconUrl, notificationTime);
            nt.execute();

        } else {
            Log.e("MyBroadcastReceiver", "onReceiveOFFF");
        }
    }
}
