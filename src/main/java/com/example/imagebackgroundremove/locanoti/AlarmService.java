/*
 * Reads the daily notification time, message and icon URL from AdPrefs, falling back to hard-coded
 * defaults if that read throws. It then schedules a repeating daily alarm that broadcasts to
 * MyBroadcastReceiver at that hour and minute. The alarm matching the same PendingIntent is
 * cancelled first, so each run replaces the previous schedule instead of adding another.
 */
package com.example.imagebackgroundremove.locanoti;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import util.AdPrefs;

import java.util.Calendar;
import java.util.StringTokenizer;

public class AlarmService extends IntentService {
    /**
     * Static, so it is shared by every instance and overwritten on each run of onHandleIntent.
     */
    public static String newNotificationTime = "12:00";
    public String newNotificationMessage;
    public String newNotificationIconUrl;

    public AlarmService() {
        super("AlarmService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            newNotificationTime = AdPrefs.getInstance(this).getString("tag_pixpoz_application_open_notification_show_time", "12:00");
            newNotificationMessage = AdPrefs.getInstance(this).getString("tag_pixpoz_application_open_notification_message", "Clipnest Create Video Status");
            newNotificationIconUrl = AdPrefs.getInstance(this).getString("tag_pixpoz_application_notitication_img_icon", "");
        } catch (Exception ex) {
            Log.d("MyBroadcastReceiver", "Ex : " + ex.getMessage());
            newNotificationTime = "12:00";

            newNotificationMessage = "Photo Video - Clipnest";
            newNotificationIconUrl = "";

            ex.printStackTrace();
        }

        // Time is stored as "HH:mm"
        StringTokenizer hourMinuteToken = new StringTokenizer(newNotificationTime, ":");
        // The time must be two numeric tokens split by ":", so "9:30" gives hour 9 and minute 30.
        // This parsing sits outside the try, so a malformed stored value throws here.
        int startHour = Integer.parseInt(hourMinuteToken.nextToken());
        int startMinute = Integer.parseInt(hourMinuteToken.nextToken());

        Intent intent1 = new Intent(this, MyBroadcastReceiver.class);

        intent1.putExtra("test", "zentro");
        // Request code 0 and the same target class make this PendingIntent match the one from
        // earlier runs, which lets the cancel below find it. From Android S on, a mutability flag
        // is required.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent1, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager =
                (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        // The calendar keeps today's date. If the chosen time has already passed today, the first
        // trigger lies in the past and the alarm fires right away.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, startHour);
        calendar.set(Calendar.MINUTE, startMinute);
        calendar.set(Calendar.SECOND, 0);

        // The alarm is inexact, so the system may shift delivery away from the exact minute.
        alarmManager.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent
        );
    }
}
