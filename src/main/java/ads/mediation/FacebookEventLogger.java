/*
 * Logs analytics events through the application singleton, only for the one placement id held in
 * fanIntAfterCreateVideoId, and only on load and close.
 */
package ads.mediation;

import android.content.Context;
import android.os.Bundle;

import com.example.imagebackgroundremove.app.MyApplication;

/**
 * The Facebook counterpart of InterstitialEventLogger: maps a Facebook placement id to a named
 * analytics event. An id that matches none of the fields logs nothing.
 */
public class FacebookEventLogger {
    public Context context;

    public FacebookEventLogger(Context context) {
        this.context = context;
    }

    public void logLoadEvent(String placementId) {
        // The null check comes first so a missing id is skipped rather than compared. The target
        // id is read from MyApplication on every call, so a changed id applies at once.
        if (placementId != null && placementId.equals(MyApplication.getInstance().fanIntAfterCreateVideoId)) {
            MyApplication.getInstance().logAnalyticsEvent("fb_int_load_after_video_creation", new Bundle());
        }
    }

    public void logCloseEvent(String placementId) {
        if (placementId != null && placementId.equals(MyApplication.getInstance().fanIntAfterCreateVideoId)) {
            MyApplication.getInstance().logAnalyticsEvent("fb_int_close_after_video_creation", new Bundle());
        }
    }
}
