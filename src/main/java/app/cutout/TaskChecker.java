package app.cutout;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public abstract class TaskChecker {
    /**
     * True when any running task's base activity belongs to this package, checked
     * case-insensitively. Any such task counts, not only the one on top.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager m = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every task the system will report.
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = m.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfoList) {
            if (context.getPackageName().equalsIgnoreCase(runningTaskInfo.baseActivity.getPackageName()))
                return true;
        }
        return false;
    }
}
