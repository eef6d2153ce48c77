/*
 * Turns an interstitial ad id into a named analytics event, for load or close, by comparing it
 * with the per-screen ids held on MyApplication.
 */
package ads.mediation;

import android.content.Context;
import android.os.Bundle;

import com.example.imagebackgroundremove.app.MyApplication;
import util.AdLog;

public class InterstitialEventLogger {
    public Context context;

    public InterstitialEventLogger(Context context) {
        this.context = context;
    }

    /**
     * Compares the ids in order and logs only the first match. An id that matches none logs
     * nothing. adId must not be null, because equals is called on it.
     */
    public void logLoadEvent(String adId) {
        AdLog.logDebug("FirebaseEvent", "ID : " + adId);

        // Each id is read from MyApplication at call time, so the comparison uses the ids as they
        // stand now, not as they were when the ad loaded.
        if (adId.equals(MyApplication.getInstance().afterSaveVideoIntId)) {
            MyApplication.getInstance().logAnalyticsEvent("int_load_after_video_creation", new Bundle());
        } else if (adId.equals(MyApplication.getInstance().cropPhotoIntId)) {
            MyApplication.getInstance().logAnalyticsEvent("int_load_crop_photo_done", new Bundle());
        } else if (adId.equals(MyApplication.getInstance().homeThemeIntId)) {
            MyApplication.getInstance().logAnalyticsEvent("int_load_home_screen", new Bundle());
        } else if (adId.equals(MyApplication.getInstance().backFromPlayerIntId)) {
            MyApplication.getInstance().logAnalyticsEvent("int_load_back_from_player", new Bundle());
        } else if (adId.equals(MyApplication.getInstance().exitIntId)) {
            MyApplication.getInstance().logAnalyticsEvent("int_load_back_from_preview", new Bundle());
        } else if (adId.equals(MyApplication.getInstance().cropPhotoIntId)) {
            MyApplication.getInstance().logAnalyticsEvent("int_load_crop_photo", new Bundle());
        }


    }

    /**
     * Uses the same id order and null rule as logLoadEvent, with close event names. For example,
     * an id equal to homeThemeIntId, and to none of the ids checked before it, logs
     * int_close_home_screen.
     */
    public void logCloseEvent(String adId) {

        if (adId.equals(MyApplication.getInstance().afterSaveVideoIntId)) {
            MyApplication.getInstance().logAnalyticsEvent("int_close_after_video_creation", new Bundle());
        } else if (adId.equals(MyApplication.getInstance().cropPhotoIntId)) {
            MyApplication.getInstance().logAnalyticsEvent("int_close_crop_photo_done", new Bundle());
        } else if (adId.equals(MyApplication.getInstance().homeThemeIntId)) {
            MyApplication.getInstance().logAnalyticsEvent("int_close_home_screen", new Bundle());
        } else if (adId.equals(MyApplication.getInstance().backFromPlayerIntId)) {
            MyApplication.getInstance().logAnalyticsEvent("int_close_back_from_player", new Bundle());
        } else if (adId.equals(MyApplication.getInstance().exitIntId)) {
            MyApplication.getInstance().logAnalyticsEvent("int_close_back_from_preview", new Bundle());
        } else if (adId.equals(MyApplication.getInstance().cropPhotoIntId)) {
            MyApplication.getInstance().logAnalyticsEvent("int_close_crop_photo", new Bundle());
        }


    }

}
