/*
 * Drives the app's notification paths under Robolectric and checks what each one posts or
 * schedules. An FCM data message is fed straight into the messaging service. A OneSignal push goes
 * to the received handler with an event whose completion the test records. The daily local
 * notification is followed from the service started at app start, through the alarm it schedules,
 * to the receiver and the splash screen its tap opens. Every test starts with the app's process
 * marked as cached. Preferences written through AdPrefs carry the on/off switch, the latest
 * version and the daily time and message between the steps.
 */
package com.example.imagebackgroundremove.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.example.imagebackgroundremove.activity.SplashScreen;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.fcm.notification.OneSignalNotificationReceivedHandler;
import com.example.imagebackgroundremove.fcm.notification.service.MyFirebaseMessagingService;
import com.example.imagebackgroundremove.locanoti.AlarmService;
import com.example.imagebackgroundremove.locanoti.MyBroadcastReceiver;
import com.google.firebase.messaging.RemoteMessage;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.Collections;

import util.AdPrefs;

/** Pushes (FCM, OneSignal) and the daily local notification. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void inTheBackground() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric's ActivityManager lists no process for the app unless told to. Replacing the
        // list with this single one at cached importance makes any code that reads process
        // importance see the app as not in front.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /**
     * Packs the four values as one JSON string under the single data key "data" and hands it
     * straight to onMessageReceived of a service Robolectric creates, with no FCM transport in
     * between. The update test reuses the image slot for a version and the timestamp slot for a
     * title.
     */
    private void push(String title, String message, String imageUrl, String timeStamp) throws Exception {
        String data = new JSONObject().put("AppName", title).put("AppDes", message).put("ImgUrl", imageUrl)
                .put("TimeStamp", timeStamp).toString();
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("data", data).build());
    }

    /**
     * Robolectric keeps the Intent a PendingIntent was built from, and reading it back shows where
     * a tap on the notification leads.
     */
    private Intent tapIntent(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aDataMessagePostsANotificationThatOpensSplash() throws Exception {
        push("New themes", "Try them now", "", "1");
        // The test expects id 1002 for an ordinary data message and id 1003 for the update
        // notification below.
        Notification posted = shadowOf(notifications).getNotification(1002);
        assertNotNull(posted);
        assertEquals(SplashScreen.class.getName(), tapIntent(posted).getComponent().getClassName());
    }

    @Test
    public void aDataMessageWithAnotherFieldStillPostsTheNotification() throws Exception {
        String data = new JSONObject().put("AppName", "New themes").put("AppDes", "Try them now").put("ImgUrl", "")
                .put("TimeStamp", "1").toString();
        // A second top-level key beside "data" must not stop the notification from being posted.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("app@fcm")
                .addData("data", data).addData("imageUri", "http://x/a.png").build());
        assertNotNull(shadowOf(notifications).getNotification(1002));
    }

    @Test
    public void anUpdateMessageForANewerVersionPostsTheUpdateNotification() throws Exception {
        // The image slot carries the offered version "2.0", which must end up saved as
        // pref_key_latest_version. The timestamp slot carries "New!?Update for new themes", of
        // which only "New!", the part before the "?", is expected as the title.
        push("Update Msg", "Faster export", "2.0", "New!?Update for new themes");
        Notification update = shadowOf(notifications).getNotification(1003);
        assertEquals("New!", shadowOf(update).getContentTitle().toString());
        // The update notification's tap intent has ACTION_VIEW instead of a component.
        assertEquals(Intent.ACTION_VIEW, tapIntent(update).getAction());
        assertEquals("2.0", AdPrefs.getInstance(app).getString("pref_key_latest_version", ""));
    }

    /** Plays OneSignal's part: a push left uncompleted is shown as it came, completed with null it is dropped. */
    private boolean oneSignalShows(String playStoreVersionCode) throws Exception {
        // Sends a push whose additional data holds only the store version being offered.
        return oneSignalShows(new JSONObject().put("playStoreVersionCode", playStoreVersionCode));
    }

    /**
     * Reads the result right after the handler returns, so only a complete call made during
     * remoteNotificationReceived is seen.
     */
    private boolean oneSignalShows(JSONObject additionalData) {
        // An array element is used so the anonymous event can write back what it was completed
        // with. A plain local could not be assigned from inside it.
        OSNotification[] shown = {new OSNotification(additionalData)};
        new OneSignalNotificationReceivedHandler().remoteNotificationReceived(app, new OSNotificationReceivedEvent(shown[0]) {
            @Override
            public void complete(OSNotification notification) {
                shown[0] = notification;
            }
        });
        return shown[0] != null;
    }

    @Test
    public void oneSignalDropsPushesForOldVersionsAndWhenSwitchedOff() throws Exception {
        // 1.0 is dropped while 2.0 is shown, so the offered code is weighed against the installed
        // version. Once the switch is saved as false, even 2.0 is dropped.
        assertFalse(oneSignalShows("1.0"));
        assertTrue(oneSignalShows("2.0"));
        AdPrefs.getInstance(app).putBoolean("pref_notification_on_off", false);
        assertFalse(oneSignalShows("2.0"));
    }

    @Test
    public void oneSignalShowsPushesWithoutDataAndForTwoDigitMinorVersions() throws Exception {
        // A push whose additional data is null must still be shown, not treated as an old version.
        assertTrue(oneSignalShows((JSONObject) null));
        // With the installed version at 1.9, "1.10" must count as newer. Read as a decimal, 1.10
        // equals 1.1, which is below 1.9, so the comparison has to work part by part.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        assertTrue(oneSignalShows("1.10"));
    }

    @Test
    public void theAppStartSchedulesTheDailyAlarmAtTheSavedTime() {
        // The test itself starts no service, so the first one recorded was started during
        // application start-up.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
        // The time is saved before handleIntent runs, so the alarm is computed from 07:30.
        AdPrefs.getInstance(app).putString("tag_pixpoz_application_open_notification_show_time", "07:30");
        // handleIntent runs the IntentService's work on the test thread.
        Robolectric.buildIntentService(AlarmService.class, started).handleIntent();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // The alarm must repeat once a day and fire a broadcast at MyBroadcastReceiver.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(MyBroadcastReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theAlarmPostsTheDailyNotificationWhenSwitchedOn() throws Exception {
        // The saved message contains HTML, and the title assertion below expects the tags stripped
        // to "Make a video".
        AdPrefs.getInstance(app).putString("tag_pixpoz_application_open_notification_message", "<b>Make</b> a video");
        new MyBroadcastReceiver().onReceive(app, new Intent());
        Notification daily = null;
        // Posting may happen after onReceive returns. The loop therefore polls up to 100 times at
        // 50 ms, about five seconds, running main-looper tasks each round until notification id 0
        // appears.
        for (int i = 0; i < 100 && daily == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            daily = shadowOf(notifications).getNotification(0);
        }
        assertEquals("Make a video", shadowOf(daily).getContentTitle().toString());
        // The tap intent must carry the boolean extra isAlaram set to true.
        assertTrue(tapIntent(daily).getBooleanExtra("isAlaram", false));
        assertEquals(SplashScreen.class.getName(), tapIntent(daily).getComponent().getClassName());
        // The SplashScreen is built but never created, so only handleIntentExtras runs, not the
        // screen's normal start-up.
        Robolectric.buildActivity(SplashScreen.class, tapIntent(daily)).get().handleIntentExtras();
        assertTrue(MyApplication.getInstance().alarmPending); // what the full-screen home's alarm flow reads
    }
}
