/*
 * Keeps a weak reference to the last activity passed to onResumed; get() returns null once that
 * activity has been collected.
 */
package helper;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity that was resumed last, without keeping it alive.
 */
public class ActivityHelper {
    /**
     * Starts empty, so get() is null before the first resume.
     */
    public static WeakReference<Activity> resumedActivity = new WeakReference<>(null);

    public static void onResumed(Activity activity) {
        resumedActivity = new WeakReference<>(activity);
    }
}
