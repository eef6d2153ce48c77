/*
 * Downloads a theme for the share video player and reports loading, progress, failure and
 * completion to ShareVideoPlayerActivity, keyed by getThumbnail(). If the file at getAuthor() is
 * missing, the song at getLanguage() downloads first into the song directory and chains into the
 * bundle at getKey(); otherwise only the bundle downloads into the data directory. Progress is
 * 0–50 for the song, then 50–100 for a chained bundle, or 0–100 for a bundle alone. On bundle
 * completion, saveThemeInfo puts the theme first in a JSON list capped at five entries, on its own
 * thread. The counter and database record are also updated then.
 */
package app.dialog;

import android.content.Context;
import android.util.Log;

import com.example.imagebackgroundremove.activity.ShareVideoPlayerActivity;
import com.example.imagebackgroundremove.app.MyApplication;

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
 * An instance starts its download from the constructor; there is no separate start call.
 */
public class ShareVideoThemeDownloader {

    private Clip theme;
    /**
     * Set by casting the constructor's context, which throws ClassCastException for any other
     * non-null type. A null context leaves it null, and each callback checks for that.
     */
    private ShareVideoPlayerActivity activity;
    private Context context;
    private FileUtils pathResolver;
    /**
     * Stored with each saved JSON entry under the key catName.
     */
    String catName;

    public ShareVideoThemeDownloader(Clip t, Context context, String cat) {
        theme = t;
        pathResolver = new FileUtils();
        this.context = context;
        activity = (ShareVideoPlayerActivity) context;
        this.catName = cat;

        File f = new File(theme.getSubtitle());
        // A missing song file starts the two-step chain; otherwise only the bundle runs, with
        // isUpdate true.
        if (!new File(theme.getAuthor()).exists()) {
            downloadSong();
        } else {
            downloadTheme(true);
        }
    }

    /**
     * isUpdate true means this is the only download: it adds the loading item itself and spans
     * 0–100. False means it follows downloadSong, which already added the item, so progress
     * continues from 50.
     */
    private void downloadTheme(boolean isUpdate) {
        DownloadBuilder.download(theme.getKey(), pathResolver.getDataDir(), MyApplication.getFileNameFromPath(theme.getKey())).build().
                setOnStartListener(new OnStartListener() {
                    @Override
                    public void onStart() {
                        if (isUpdate && activity != null) activity.addToLoadingItems(theme.getThumbnail());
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
                        // Returns early on an unknown or zero total, so the division below cannot
                        // throw.
                        if (downloadProgress.totalBytes <= 0) {
                            return;
                        }
                        // after a song download the bundle fills the second half of the progress
                        long currentProgress = isUpdate ? downloadProgress.currentBytes * 100L / downloadProgress.totalBytes : 50L + downloadProgress.currentBytes * 50L / downloadProgress.totalBytes;
                        // Example: 250 of 500 bytes reports 50 alone, or 50 + 250*50/500 = 75 when
                        // chained; the result is truncated before the int cast.
                        if (activity != null) activity.updateProgress(theme.getThumbnail(), (int) currentProgress);
                    }
                }).start(new OnDownloadListener() {
            @Override
            public void onError(DownloadError downloadError) {
                Log.e("OnProgressListener", "Error");
                // isWatermarkFlag is cleared on failure too, so it is reset however the download
                // ends.
                MyApplication.getInstance().isWatermarkFlag = false;
                if (activity != null) activity.onDownloadFailed(theme.getThumbnail());
            }

            @Override
            public void onDownloadComplete() {
                MyApplication.getInstance().isWatermarkFlag = false;
                // saveThemeInfo returns before the file is written, so onDownloadComplete can run
                // before the JSON file holds this theme.
                saveThemeInfo(theme);
                if (activity != null) activity.onDownloadComplete(theme.getThumbnail());
                // The counter and database update run once per successful bundle, whether or not a
                // song preceded it.
                MyApplication.getInstance().updateThemeCounter(theme.getWidth());
                MyApplication.getInstance().insertOrUpdateData(theme, context);
                Log.e("OnProgressListener", "Complete");
            }
        });
    }

    private void downloadSong() {
        Log.e("downloadSong", "start");
        DownloadBuilder.download(theme.getLanguage(), pathResolver.getSongDir(), MyApplication.getFileNameFromPath(theme.getLanguage())).build().
                setOnStartListener(new OnStartListener() {
                    @Override
                    public void onStart() {
                        if (activity != null) activity.addToLoadingItems(theme.getThumbnail());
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
                        // Example: 120 of 480 bytes reports 120*50/480 = 12 (12.5 truncated).
                        long currentProgress = downloadProgress.currentBytes * 50L / downloadProgress.totalBytes;
                        if (activity != null)
                            activity.updateProgress(theme.getThumbnail(), (int) currentProgress);
                    }
                }).start(new OnDownloadListener() {
            @Override
            public void onError(DownloadError downloadError) {
                Log.e("OnProgressListener", "Error");
                MyApplication.getInstance().isWatermarkFlag = false;
                if (activity != null) activity.onDownloadFailed(theme.getThumbnail());
            }

            @Override
            public void onDownloadComplete() {
                // Starting the bundle with isUpdate false avoids a second addToLoadingItems and
                // shifts its progress to 50–100.
                downloadTheme(false);
                Log.e("OnProgressListener", "Complete");
            }
        });
    }


    /**
     * The Clip parameter shadows the theme field, and the only caller passes that field.
     * Everything runs on a new thread, so this method returns immediately.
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
                    // Is_Preimum is written as the string "1" or "0" from isEnabled().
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
                    // If a put throws, filearray stays empty and the file gets only the earlier
                    // entries.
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
                                // Example: with 5 stored entries, stored entries 0–3 follow the
                                // new one and entry 4 is dropped, keeping 5. Duplicates of the
                                // same theme are kept. A JSONException, such as from a malformed
                                // file, stops copying.
                                if (filearray.length() < 5) {
                                    filearray.put(arr.getJSONObject(i));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Overwrites the file unconditionally, so a failed read leaves only the entries
                // gathered so far.
                writeFile(filearray.toString(), file.getAbsolutePath());
            }
        };
        saveThread.start();
    }

    /**
     * FileWriter truncates and writes with the default charset. Exceptions are printed and
     * swallowed.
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
    /**
     * Reads the whole file using an available()-sized buffer and the default charset. Returns an
     * empty string on IOException, which saveThemeInfo treats as no earlier entries.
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
}
