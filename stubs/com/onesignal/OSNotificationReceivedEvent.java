package com.onesignal;

/**
 * Stand-in (see OneSignal): the arrival of a push. The handler completes it with the notification
 * to show, or with null to drop it; left uncompleted, the SDK shows the push as it came.
 */
public class OSNotificationReceivedEvent {
    private final OSNotification notification;
    private boolean completed;
    private OSNotification shown;

    public OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    public void complete(OSNotification notification) {
        completed = true;
        shown = notification;
    }

    /** Whether the SDK goes on to display the push. */
    public boolean isDisplayed() {
        return !completed || shown != null;
    }
}
