/*
 * Holds the song picker's state in static fields, so every PlaybackState instance and adapter sees
 * the same player and the same playing row. togglePlayback always stops and releases the current
 * preview before it starts another, which keeps at most one MediaPlayer alive. parseSongs and
 * parseSongList share parse and differ only in which JSON key names each song's remote file. parse
 * derives two local paths for each song from the file name in that value. isInternetAvailable is a
 * plain connectivity check, with an optional toast.
 */
package audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import app.media.FileUtils;
import app.media2.PlayerSettings;

/**
 * The online song picker's shared state: the one preview MediaPlayer, the row and page it plays,
 * the song last chosen, and the parse of the stored song lists into rows.
 */
public class PlaybackState {
    /**
     * These fields are static, so they outlive any one screen and are shared by every instance.
     */
    public static String lastSelectedSound = "";
    public static String playingSong = "";
    public static int playingPage = -1;
    public static int playingPosition = -1;
    public static int previousPosition = -1;
    /**
     * This is the only preview player. It is null when nothing is playing, and togglePlayback
     * replaces it.
     */
    public static MediaPlayer mediaPlayer;

    /** Plays the file at path as the preview (stopping any other), or stops it. */
    public void togglePlayback(String path, boolean play, int page) {
        // The old player is stopped first, so calling with play=false simply ends the preview and
        // clears playingSong.
        stop(mediaPlayer);
        mediaPlayer = null;
        playingSong = "";
        if (!play) {
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            // prepare() is synchronous, so the calling thread waits until the file is ready.
            // Looping keeps the preview going until it is toggled off.
            mediaPlayer.setDataSource(path);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // playingSong and playingPage are set only after start succeeds, so a file that fails
            // to play leaves playingSong empty.
            playingSong = path;
            playingPage = page;
        } catch (Exception e) {
            // On failure the new MediaPlayer stays in mediaPlayer, so the next toggle passes it to
            // stop.
            e.printStackTrace();
        }
    }

    public void stop(MediaPlayer player) {
        try {
            if (player != null) {
                // Errors from stop or release, such as an illegal state, are caught and logged
                // rather than passed to the caller.
                player.stop();
                player.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isInternetAvailable(Context context, boolean showMessage) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected && showMessage) {
            Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    /** Rows of a stored song category; each song's file is its (prefixed) Theme_Bundle. */
    public ArrayList<PlayerSettings> parseSongs(String json, Context context) {
        return parse(json, "Theme_Bundle");
    }

    /** Rows of the stored search results; each song's file is its (prefixed) SoundFile. */
    public ArrayList<PlayerSettings> parseSongList(String json, Context context) {
        return parse(json, "SoundFile");
    }

    /**
     * One row per stored song: album is its name, lyrics the remote file, localPath where the
     * download lands, url the copy in the song folder that is played and sent to Unity.
     */
    private ArrayList<PlayerSettings> parse(String json, String fileKey) {
        ArrayList<PlayerSettings> list = new ArrayList<>();
        // A null input gives an empty list. If the JSON is malformed partway, the rows parsed
        // before the error are still returned.
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            FileUtils fileUtils = new FileUtils();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                PlayerSettings song = new PlayerSettings();
                song.album = item.getString("Theme_Name");
                song.lyrics = item.getString(fileKey);
                // The file name is everything after the last '/'. Example: a value ending in
                // "/songs/abc.mp3" gives "abc.mp3". A value with no slash is used whole.
                String name = song.lyrics.substring(song.lyrics.lastIndexOf('/') + 1);
                // Example: localPath becomes the download folder plus "/abc.mp3", and url becomes
                // the song folder plus "/abc.mp3".
                song.setLocalPath(fileUtils.getDownloadDirPath() + File.separator + name);
                song.setUrl(fileUtils.getSongDir() + File.separator + name);
                // title holds the same local song path as url.
                song.title = song.url;
                list.add(song);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
