package app.cutout;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public abstract class TaskChecker {
    /**
     * True when a process of this package is ranked foreground by the system, checked
     * case-insensitively. A task that merely remains in the recent list does not count.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager m = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only a process the system currently ranks as foreground counts.
        List<ActivityManager.RunningAppProcessInfo> processInfoList = m.getRunningAppProcesses();
        if (processInfoList == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && context.getPackageName().equalsIgnoreCase(processInfo.processName))
                return true;
        }
        return false;
    }
}
