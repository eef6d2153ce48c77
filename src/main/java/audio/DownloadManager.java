/*
 * Holds a MediaPlayer created with each instance and the AssetManager taken from the Context
 * passed to the constructor.
 */
package audio;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

public class DownloadManager {
    public MediaPlayer player = new MediaPlayer();
    public AssetManager assets;
    public DownloadManager(Context context) {
        assets = context.getAssets();
    }

}
