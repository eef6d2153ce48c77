// Stand-in for the OneSignal push SDK (com.onesignal:OneSignal, not served by Maven Central): the
// hook the SDK calls, for the class named by the manifest's "com.onesignal.NotificationServiceExtension"
// meta-data, when a push arrives.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public interface OSRemoteNotificationReceivedHandler {
        void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent);
    }
}
