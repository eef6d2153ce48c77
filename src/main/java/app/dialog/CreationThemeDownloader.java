/*
 * Downloads a theme for the creation screen and reports loading, progress and completion to
 * MyCreationActivity, keyed by theme.getThumbnail(). The constructor checks the file at
 * theme.getAuthor(). If it is missing, downloadSong fetches getLanguage() into the song directory
 * and on success chains into downloadTheme(false). Otherwise downloadTheme(true) fetches only
 * getKey() into the data directory. A chained run reports 0–50 for the song and 50–100 for the
 * bundle, while a bundle alone reports 0–100. When the bundle finishes, saveThemeInfo puts the
 * theme first in a JSON list of at most five entries, on its own thread.
 */
package app.dialog;

import android.content.Context;
import android.util.Log;

import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.creation.MyCreationActivity;

import app.media.FileUtils;
import app.media2.Clip;

import downloader.DownloadBuilder;
import downloader.DownloadError;
import downloader.DownloadProgress;
import downloader.OnCancelListener;
import downloader.OnDownloadListener;
import downloader.OnPauseListener;
import downloader.OnProgressListener;
import downloader.OnStartListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Work starts inside the constructor, so building an instance begins the download; there is no
 * separate start call.
 */
public class CreationThemeDownloader {

    private Clip theme;
    /**
     * The constructor casts the given context to this type, so any other non-null context makes it
     * throw ClassCastException; a null context leaves this null, and every callback checks for
     * that.
     */
    private MyCreationActivity activity;
    private Context context;
    private FileUtils pathResolver;
    /**
     * Written into every saved JSON entry under the key catName and also logged before that.
     */
    String catName;

    public CreationThemeDownloader(Clip t, Context context, String name) {
        theme = t;
        pathResolver = new FileUtils();
        this.context = context;
        activity = (MyCreationActivity) context;
        this.catName = name;

        File f = new File(theme.getSubtitle());
        // Song presence picks the path: a missing file means the two-step song-then-bundle chain,
        // while an existing one goes straight to the bundle with isUpdate true, so the bundle
        // alone fills 0–100.
        if (!new File(theme.getAuthor()).exists()) {
            downloadSong();
        } else {
            downloadTheme(true);
        }
    }

    /**
     * When isUpdate is true the bundle is the only download, so it sets the loading state itself
     * and scales to 0–100. When false it was chained from downloadSong, whose onStart already set
     * loading, so it skips that and scales to 50–100.
     */
    private void downloadTheme(boolean isUpdate) {
        DownloadBuilder.download(theme.getKey(), pathResolver.getDataDir(), MyApplication.getFileNameFromPath(theme.getKey())).build().
                setOnStartListener(new OnStartListener() {
                    @Override
                    public void onStart() {
                        if (isUpdate && activity != null) activity.setItemLoadingById(theme.getThumbnail());
                    }
                }).
                setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                    }
                }).
                setOnCancelListener(new OnCancelListener() {
                }).
                setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(DownloadProgress downloadProgress) {
                        // Guards the divisions below: an unknown or zero total sends no update
                        // instead of throwing ArithmeticException.
                        if (downloadProgress.totalBytes <= 0) {
                            return;
                        }
                        // after a song download the bundle fills the second half of the progress
                        long currentProgress = isUpdate ? downloadProgress.currentBytes * 100L / downloadProgress.totalBytes : 50L + downloadProgress.currentBytes * 50L / downloadProgress.totalBytes;
                        // Example: 300 of 600 bytes gives 300*100/600 = 50 when isUpdate is true,
                        // and 50 + 300*50/600 = 75 when chained; integer division truncates, and
                        // the value stays within 0–100 while currentBytes does not exceed
                        // totalBytes.
                        if (activity != null) activity.setItemProgressById(theme.getThumbnail(), (int) currentProgress);
                    }
                }).start(new OnDownloadListener() {
            @Override
            public void onError(DownloadError downloadError) {
                Log.e("OnProgressListener", "Error");
                // isWatermarkFlag is cleared on failure as well as on success, so it is reset
                // however the bundle download ends.
                MyApplication.getInstance().isWatermarkFlag = false;
                if (activity != null) activity.clearItemLoadingById(theme.getThumbnail());
            }

            @Override
            public void onDownloadComplete() {
                // In this class updateThemeCounter and insertOrUpdateData run only in the song
                // step's completion, not here, so a bundle-only download records the theme only
                // through saveThemeInfo.
                MyApplication.getInstance().isWatermarkFlag = false;
                saveThemeInfo(theme);
                if (activity != null) activity.markItemPlayingById(theme.getThumbnail());
                Log.e("OnProgressListener", "Complete");
            }
        });
    }

    /**
     * First step when the song file is missing: it downloads getLanguage() into the song directory
     * under the file name MyApplication derives from that URL, and reports 0–50 so the bundle step
     * can continue from 50.
     */
    private void downloadSong() {
        Log.e("downloadSong", "start");
        DownloadBuilder.download(theme.getLanguage(), pathResolver.getSongDir(), MyApplication.getFileNameFromPath(theme.getLanguage())).build().
                setOnStartListener(new OnStartListener() {
                    @Override
                    public void onStart() {
                        if (activity != null) activity.setItemLoadingById(theme.getThumbnail());
                    }
                }).
                setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                    }
                }).
                setOnCancelListener(new OnCancelListener() {
                }).
                setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(DownloadProgress downloadProgress) {
                        if (downloadProgress.totalBytes <= 0) {
                            return;
                        }
                        // Example: 200 of 800 bytes gives 200*50/800 = 12 (12.5 truncated).
                        long currentProgress = downloadProgress.currentBytes * 50L / downloadProgress.totalBytes;
                        if (activity != null) activity.setItemProgressById(theme.getThumbnail(), (int) currentProgress);
                    }
                }).start(new OnDownloadListener() {
            @Override
            public void onError(DownloadError downloadError) {
                Log.e("OnProgressListener", "Error");
                MyApplication.getInstance().isWatermarkFlag = false;
                if (activity != null) activity.clearItemLoadingById(theme.getThumbnail());
            }

            @Override
            public void onDownloadComplete() {
                // Starts the bundle with isUpdate false, which skips a second loading call and
                // offsets its progress by 50. The counter and database updates below run as soon
                // as this call returns, not when the bundle finishes.
                downloadTheme(false);
                Log.e("OnProgressListener", "Complete");
                MyApplication.getInstance().updateThemeCounter(theme.getWidth());
                MyApplication.getInstance().insertOrUpdateData(theme, context);
            }
        });
    }


    /**
     * Reads the whole file into a String using the platform default charset, with the buffer sized
     * from available(). Any IOException yields an empty string, which saveThemeInfo treats as
     * having no earlier entries.
     */
    private String readFile(File file) {
        try {
            FileInputStream stream = new FileInputStream(file);
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            stream.close();
            return new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * The Clip parameter shadows the theme field; the only caller passes that field. Building the
     * entry and rewriting the file happen on a new thread, so this method returns at once.
     */
    private void saveThemeInfo(Clip theme) {
        Thread saveThread = new Thread() {
            @Override
            public void run() {

                File file = new File(FileUtils.getDownloadedJsonPath());
                JSONObject obj;
                JSONArray filearray = new JSONArray();
                obj = new JSONObject();
                try {
                    obj.put("Theme_Name", theme.getThumbnail());
                    // Is_Preimum is stored as the string "1" or "0", not as a JSON boolean.
                    if (theme.isEnabled()) {
                        obj.put("Is_Preimum", "1");
                    } else {
                        obj.put("Is_Preimum", "0");
                    }
                    obj.put("Theme_Bundle", theme.getKey());
                    obj.put("Theme_Info", theme.getOwner());
                    obj.put("Thumnail_Small", theme.getDescription());
                    obj.put("App_Version", theme.getRatio());
                    obj.put("GameobjectName", theme.getUid());
                    obj.put("songLoclePath", theme.getAuthor());
                    obj.put("bundleLoclePath", theme.getSubtitle());
                    Log.e("saveFileToDownload", catName);
                    obj.put("catName", catName);
                    // If any put throws, filearray stays empty and the file is rewritten with only
                    // the earlier entries.
                    filearray.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // keep the newest entry first, followed by earlier ones up to five in total
                if (file.exists()) {
                    String filedata = readFile(file);
                    if (!filedata.equals("")) {
                        try {
                            JSONArray arr = new JSONArray(filedata);
                            for (int i = 0; i < arr.length(); i++) {
                                // Example: with the new entry in place and 7 stored entries,
                                // stored entries 0–3 are copied, making 5; the loop still visits
                                // the rest but copies nothing. The same theme can appear twice,
                                // since nothing removes an earlier entry. A malformed file or a
                                // non-object element stops copying through the JSONException
                                // catch.
                                if (filearray.length() < 5) {
                                    filearray.put(arr.getJSONObject(i));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The file is always overwritten, even when reading failed, so an unreadable file
                // is replaced by the new array.
                writeFile(filearray.toString(), file.getAbsolutePath());
            }
        };
        saveThread.start();
    }

    /**
     * FileWriter truncates the file at path and writes data with the default charset. Any
     * exception is printed and swallowed, so callers get no sign of failure.
     */
    public static void writeFile(String data, String path) {
        try {
            FileWriter out = new FileWriter(path);
            out.write(data);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
