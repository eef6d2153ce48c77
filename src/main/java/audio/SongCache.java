/*
 * Holds a fresh PlaybackState and a Handler; the no-argument Handler binds to the creating
 * thread's Looper, so build instances on a thread that has one.
 */
package audio;

import android.os.Handler;

public class SongCache {
    public PlaybackState themeLoader = new PlaybackState();
    public Handler handler = new Handler();
}
