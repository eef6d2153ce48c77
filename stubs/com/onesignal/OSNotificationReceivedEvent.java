// Stand-in for the OneSignal push SDK (com.onesignal:OneSignal, not served by Maven Central): the
// arrival of a push. The handler completes it with the notification to show, or with null to drop
// it; left uncompleted, the SDK shows the push as it came. There is no push display here: the
// answer is logged.
package com.onesignal;

import android.util.Log;

public class OSNotificationReceivedEvent {
    private final OSNotification notification;

    public OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    public void complete(OSNotification notification) {
        Log.i("OneSignal", notification == null ? "push dropped" : "push shown");
    }
}
