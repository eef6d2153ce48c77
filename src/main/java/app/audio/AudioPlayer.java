/*
 * Wraps one Android MediaPlayer that plays a single Uri. setSourceUri stores the source, and
 * prepare builds a fresh player that starts itself once ready and rebuilds itself when playback
 * completes. The other methods act on whatever player exists. Every control and query first checks
 * the mediaPlayer field, so calls made before prepare or after release do nothing, or report 0 or
 * false.
 */
package app.audio;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

public class AudioPlayer {

    public Uri sourceUri = null;
    public Context context;
    public AssetManager assets;
    public MediaPlayer mediaPlayer;

    public AudioPlayer(Context context) {
        this.context = context;
        assets = context.getAssets();
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    /**
     * Yields the position in milliseconds, or 0 when no player exists or the query throws.
     */
    public int getPosition() {
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    public void play() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Stops and frees the player, and nulling the field turns later calls into no-ops until
     * prepare runs again. If stop throws IllegalStateException, release is never reached and the
     * field keeps its player.
     */
    public void release() {
        if (mediaPlayer != null) {
            try {
                Log.e("releseMediaPlayer", "releseing");
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;

                Log.e("releseMediaPlayer", "relese Done");

            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Values of -1 or lower are ignored; all others are narrowed to int before seeking.
     */
    public void seekTo(long position) {
        if (mediaPlayer != null && position > -1l)
            mediaPlayer.seekTo((int) position);
    }

    public void setSourceUri(Uri uri) {
        sourceUri = uri;
    }

    /**
     * Needs setSourceUri to have been called first. Any previous player is reset and released
     * before a new one is built, so only one instance is held at a time. Playback begins in
     * onPrepared without any call to play, and exceptions are printed and swallowed.
     */
    public void prepare() {

        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(context, sourceUri);

            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            if (mediaPlayer != null) {
                // Start over from the beginning once playback completes.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        prepare();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void stop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }
}
