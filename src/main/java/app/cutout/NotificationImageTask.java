/*
 * Downloads an optional picture for a local notification in the background, then on the main
 * thread posts a high-priority notification that opens SplashScreen. Nothing is posted or logged
 * unless TaskChecker reports that the app is not in the foreground. A decoded picture appears as
 * the large icon and in big-picture style; without one a plain notification is posted. Both kinds
 * use notification id 0, so each new one replaces the last, and each post logs a
 * Local_Notification_Show analytics event.
 */
package app.cutout;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.example.imagebackgroundremove.activity.SplashScreen;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.locanoti.MyBroadcastReceiver;

import app.device.NetworkUtil;
import app.res.DrawableRes;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

//Class is used to show Notification

public class NotificationImageTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * imageUrl may hold the literal text "null", which doInBackground treats as no image.
     */
    public String imageUrl, label;
    public static String channelName = "my_package_channel";
    /**
     * Used both to create the channel and by both builders; on API 26 and later a notification
     * whose channel id matches no created channel is not shown.
     */
    public static String channelId = "my_package_channel_1"; // The id of the channel.
    public Context context;

    public NotificationImageTask(Context context, String imageUrl, String label) {
        this.context = context;
        Log.d("MyBroadcastReceiver", "image url : "+imageUrl );
        this.imageUrl = imageUrl;
        this.label = label;
    }


    @Override
    public Bitmap doInBackground(String... args) {
        Log.d("MyBroadcastReceiver", "doInBackground");
        Bitmap bitmap;
        // Returns null without a network connection, for a "null" URL in any letter case, and on
        // malformed URLs or I/O errors. decodeStream also returns null for data it cannot decode,
        // and each of these null results leads to the plain notification.
        if (NetworkUtil.isNetworkAvailable(context) && !imageUrl.equalsIgnoreCase("null")) {
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                // Connection attempts give up after 5000 ms.
                connection.setConnectTimeout(5000);
                connection.connect();
                InputStream input = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);
                return bitmap;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        Log.d("MyBroadcastReceiver", "onPostExecute");
        boolean isrunning=TaskChecker.isAppInForeground(this.context);
        Log.e("MyBroadcastReceiver", "isrunning-->"+isrunning);
        if (!isrunning) {
            Log.e("MyBroadcastReceiver", "if isrunning-->"+isrunning);
            Intent contentIntent = new Intent(context, SplashScreen.class);
            contentIntent.putExtra("isAlaram", true);

            // Request code 0 with the same target intent means repeated calls reuse one
            // PendingIntent.
            PendingIntent contentPendingIntent = PendingIntent.getActivity(context, 0, contentIntent,
                    PendingIntent.FLAG_MUTABLE);


            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Create the NotificationChannel, but only on API 26+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Creating a channel whose id already exists leaves its importance and vibration
                // unchanged, so these settings take effect only the first time this id is created.
                NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                mChannel.enableLights(true);
                // Configure the notification channel.
                mChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
                mChannel.setShowBadge(true);
                // Alternates off and on durations in milliseconds, starting with a 100 ms wait.
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(mChannel);
            }

            // Both branches share the title, tap intent, priority, visibility and auto-cancel; the
            // picture branch only adds the large icon and big-picture style.
            if (result == null) {
                Notification notification = new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(DrawableRes.notificationSmallIcon)
                        .setContentTitle(MyBroadcastReceiver.aShortApplicationDescription)
                        .setContentIntent(contentPendingIntent)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setColor(-1)
                        .setAutoCancel(true)
                        .build();
                notificationManager.notify(0, notification);
            } else {
                Notification notification = new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(DrawableRes.notificationSmallIcon)
                        .setLargeIcon(result)
                        .setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(result))
                        .setContentTitle(MyBroadcastReceiver.aShortApplicationDescription)
                        .setContentIntent(contentPendingIntent)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setColor(-1)
                        .setAutoCancel(true)
                        .build();
                notificationManager.notify(0, notification);
            }


            Log.d("MyBroadcastReceiver", "Local_Notification_Show");
            MyApplication.getInstance().logAnalyticsEvent("Local_Notification_Show", new Bundle());
        }
    }
}
