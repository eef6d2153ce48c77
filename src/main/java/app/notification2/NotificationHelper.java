/*
 * Builds and posts app notifications that open SplashScreen when tapped. showNotificationMessage
 * is the entry point: it skips empty messages, then either posts a plain notification and plays a
 * sound separately, or downloads an image and posts a big-picture notification, falling back to
 * the plain one when the download fails. Both posting methods share the channel
 * my_package_channel_1, created on demand from API 26, and notification id 1002, so each new
 * notification replaces the previous one. The posts themselves are silent; only
 * playNotificationSound makes a sound.
 */
package app.notification2;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;

import com.example.imagebackgroundremove.activity.SplashScreen;

import app.res.ColorIds;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

public class NotificationHelper {
    public static String logTag = "a";
    public Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Removes every notification this app has posted, not only id 1002.
     */
    public static void cancelAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService("notification")).cancelAll();
    }

    /**
     * Starts as true and turns false once any process at foreground importance (100,
     * IMPORTANCE_FOREGROUND) lists this app's package; processes at any other importance leave it
     * true.
     */
    public static boolean isAppInBackground(Context context) {
        boolean inBackground = true;
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses()) {
            if (runningAppProcessInfo.importance == 100) {
                for (String packageName : runningAppProcessInfo.pkgList) {
                    if (packageName.equals(context.getPackageName())) {
                        inBackground = false;
                    }
                }
            }
        }
        return inBackground;
    }

    public void showBigPictureNotification(Bitmap bitmap, NotificationCompat.Builder builder, int iconId, String title, String message, PendingIntent pendingIntent, Uri uri) {
        // The expanded view shows the bitmap with the title and an HTML-stripped summary, while
        // the collapsed text keeps the message as given, tags included.
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.setBigContentTitle(title);
        style.setSummaryText(Html.fromHtml(message).toString());
        style.bigPicture(bitmap);
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService("notification");
        PendingIntent activity;
        Intent intent;
        // From API 26 a notification needs a channel; it is created once with high importance and
        // then kept, and Android does not let the app change these settings afterwards.
        if (Build.VERSION.SDK_INT >= 26) {
            if (notificationManager.getNotificationChannel("my_package_channel_1") == null) {
                NotificationChannel channel = new NotificationChannel("my_package_channel_1",  "my_package_channel", NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("my_package_first_channel");
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{0L});
                notificationManager.createNotificationChannel(channel);
            }
            // A fresh builder is made here, so the notification's contents come entirely from the
            // chain below.
            builder = new NotificationCompat.Builder(this.context, "my_package_channel_1");
            intent = new Intent(this.context, com.example.imagebackgroundremove.activity.SplashScreen.class);
            // CLEAR_TOP together with SINGLE_TOP reuses a SplashScreen already on top of the task
            // instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Apps on API 31 and later must state mutability; request code 0 with
            // FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its extras each time.
            if (Build.VERSION.SDK_INT >= 31) {
                activity = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                activity = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // setSound(null) keeps the post silent, setColor(-1) is opaque white, and the large
            // icon is decoded from iconId.
            builder.setContentTitle(title).setContentText(message).setSmallIcon(ColorIds.smallIconId).setColor(-1).setAutoCancel(true).setContentIntent(activity).setStyle(style).setSound(null).setWhen(Calendar.getInstance().getTimeInMillis()).setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), iconId)).setVibrate(new long[]{0L});
        } else {
            // Before API 26 the channel id is ignored, and setPriority(1), PRIORITY_HIGH, plays
            // the role of the channel's high importance.
            builder = new NotificationCompat.Builder(this.context, "my_package_channel_1");
            intent = new Intent(this.context, com.example.imagebackgroundremove.activity.SplashScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            if (Build.VERSION.SDK_INT >= 31) {
                activity = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                activity = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            builder.setContentTitle(title).setContentText(message).setSmallIcon(ColorIds.smallIconId).setColor(-1).setAutoCancel(true).setStyle(style).setContentIntent(activity).setSound(null).setWhen( Calendar.getInstance().getTimeInMillis()).setLargeIcon( BitmapFactory.decodeResource(this.context.getResources(), iconId)).setVibrate(new long[]{0L}).setPriority( 1);
        }
        // Id 1002 is shared with showSimpleNotification, so either kind replaces whatever this
        // helper posted before.
        notificationManager.notify(1002, builder.build());
    }

    /**
     * Follows the same flow as showBigPictureNotification, without the picture style: a channel on
     * API 26 and later, an intent to SplashScreen, and a silent post under id 1002.
     */
    public void showSimpleNotification(NotificationCompat.Builder builder, int iconId, String title, String message, PendingIntent pendingIntent, Uri uri) {
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService("notification");
        PendingIntent activity;
        Intent intent;
        if (Build.VERSION.SDK_INT >= 26) {
            if (notificationManager.getNotificationChannel("my_package_channel_1") == null) {
                NotificationChannel channel = new NotificationChannel("my_package_channel_1",  "my_package_channel", NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("my_package_first_channel");
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{0L});
                notificationManager.createNotificationChannel(channel);
            }
            builder = new NotificationCompat.Builder(this.context, "my_package_channel_1");
            intent = new Intent(this.context, com.example.imagebackgroundremove.activity.SplashScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            if (Build.VERSION.SDK_INT >= 31) {
                activity = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                activity = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            builder.setContentTitle(title).setContentText(message).setSmallIcon(ColorIds.smallIconId).setColor(-1).setAutoCancel(true).setContentIntent(activity).setSound(null).setWhen(Calendar.getInstance().getTimeInMillis()).setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), iconId)).setVibrate(new long[]{0L});
        } else {
            builder = new NotificationCompat.Builder(this.context, "my_package_channel_1");
            intent = new Intent(this.context, com.example.imagebackgroundremove.activity.SplashScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Below API 26 no mutability flag is required, so FLAG_UPDATE_CURRENT alone is used.
            activity = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentTitle(title).setContentText( message).setSmallIcon(ColorIds.smallIconId).setColor(-1).setAutoCancel(true).setContentIntent(activity).setSound(null).setWhen(Calendar.getInstance().getTimeInMillis()).setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), iconId)).setVibrate(new long[]{0L}).setPriority( 1);
        }
        notificationManager.notify(1002, builder.build());
    }

    /**
     * Fetches imageUrl over HttpURLConnection and decodes the body on the calling thread. It must
     * run off the main thread, where Android throws NetworkOnMainThreadException, which is not
     * caught here. Returns null when the body is not a decodable image or when any IOException
     * occurs, including a malformed URL.
     */
    public Bitmap downloadBitmap(String imageUrl) {
        String tag = "NNN";
        Log.d(tag, "getBitmapFromURL() called");
        HttpURLConnection httpURLConnection;
        try {
            URL url = new URL(imageUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();
            // decodeStream returns null rather than throwing when the data is not an image.
            Bitmap decodeStream = BitmapFactory.decodeStream(httpURLConnection.getInputStream());
            Log.d(tag, "OK Bmp Created...");
            if (decodeStream == null) {
                Log.d(tag, "myBitmap == null");
            } else {
                Log.d(tag, "myBitmap != null");
            }
            return decodeStream;
        } catch (IOException e) {

            e.printStackTrace();
            StringBuilder errorMessage = new StringBuilder();
            errorMessage.append("Err Gen Bitmap:");
            errorMessage.append(e.getMessage());
            Log.d(tag, errorMessage.toString());
            return null;
        }
    }

    public void playNotificationSound() {
        try {
            // Plays res/raw/notification through the Ringtone API; any exception is printed and
            // swallowed, so the caller carries on.
            Ringtone ringtone = RingtoneManager.getRingtone(context, Uri.parse("android.resource://" + context.getPackageName() + "/raw/notification"));
            ringtone.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a text-only notification with sound by passing a null image URL.
     */
    public void showMessage(String title, String message, Intent intent) {
        showNotificationMessage(title, message, intent, null);
    }

    public void showNotificationMessage(String title, String message, Intent intent, String imageUrl) {
        Intent targetIntent = intent;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("showNotificationMessage Call : ");
        stringBuilder.append(message);
        Log.d(logTag, stringBuilder.toString());
        // Nothing is posted when message is null or empty.
        if (!TextUtils.isEmpty(message)) {
            int smallIconId = ColorIds.smallIconId;
            Bitmap downloadBitmap;
            PendingIntent activity;
            // targetIntent is the same object as intent, so these flags reach the PendingIntent
            // built from intent below.
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            if (Build.VERSION.SDK_INT >= 31) {
                activity = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                activity = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
            // Points at res/raw/notification, the same sound that playNotificationSound uses.
            Uri parse = Uri.parse("android.resource://" + this.context.getPackageName() + "/raw/notification");
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("showNotificationMessage Title : ");
            stringBuilder2.append(title);
            Log.d(logTag, stringBuilder2.toString());
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append("imageUrl = >>");
            stringBuilder3.append(imageUrl);
            stringBuilder3.append("<<");
            Log.d("NNN", stringBuilder3.toString());
            // There are three outcomes. An empty or null imageUrl gives a plain notification plus
            // sound. A value of four characters or fewer, or one that Patterns.WEB_URL rejects,
            // posts nothing. Any other value is downloaded; for example, "abc" has length 3 and
            // lands in the second branch, so no notification appears.
            if (TextUtils.isEmpty(imageUrl)) {
                Log.d("NNN", "In ELSE Step 1");
                showSimpleNotification(builder, smallIconId, title, message, activity, parse);
                playNotificationSound();
            } else if (imageUrl == null || imageUrl.length() <= 4 || !Patterns.WEB_URL.matcher(imageUrl).matches()) {
                Log.d("NNN", "In ELSE Step 2");
            } else {
                Log.d("NNN", "In IF Step 2");
                downloadBitmap = downloadBitmap(imageUrl);
                if (downloadBitmap != null) {
                    Log.d("NNN", "bitmap != null");
                    // A decoded bitmap gives the big-picture notification, and no sound is played
                    // on this path.
                    showBigPictureNotification(downloadBitmap, builder, smallIconId, title, message, activity, parse);
                    return;
                }
                Log.d("NNN", "bitmap == null");
                // A failed download falls back to the plain notification, also without calling
                // playNotificationSound.
                showSimpleNotification(builder, smallIconId, title, message, activity, parse);
            }
        }
    }
}
