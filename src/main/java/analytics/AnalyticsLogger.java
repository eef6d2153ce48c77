/*
 * Writes per-key flags and positions into the private "video_playback" preferences under "played_"
 * and "position_" prefixes. apply() saves in the background, so nothing is returned or awaited.
 */
package analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, per video (keyed by its timestamp or id), whether it was played and where playback
 * stopped.
 */
public class AnalyticsLogger {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("video_playback", Context.MODE_PRIVATE);
    }

    public static void setPlayed(Context context, Boolean played, String key) {
        prefs(context).edit().putBoolean("played_" + key, played).apply();
    }

    public static void savePlaybackPosition(Context context, int position, String key) {
        prefs(context).edit().putInt("position_" + key, position).apply();
    }
}
