/*
 * Downloads a theme's files and, once done, records the theme in the downloaded-themes JSON list.
 * Construction starts the work at once. If the file at the clip's author path exists, only the
 * bundle from getKey is fetched; otherwise the file from getLanguage is first fetched into the
 * song dir, and its completion starts the bundle download. Progress reaches the host
 * FullScreenUnityPlayerActivity as 0 to 100 for a bundle-only download, or 0 to 50 then 50 to 100
 * across the two steps. On success the theme is saved to the JSON list, counted and stored through
 * MyApplication; any error clears isWatermarkFlag and is reported to the activity.
 */
package app.dialog;

import android.content.Context;
import android.util.Log;

import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.fullscreenunityplayer.activity.FullScreenUnityPlayerActivity;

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

public class ThemeDownloader {
    public FileUtils pathStore;
    public Clip theme;
    public Context context;
    public FullScreenUnityPlayerActivity activity;
    public String catName;

    /**
     * context must be a FullScreenUnityPlayerActivity, or the cast throws before any download
     * starts. Whether the getAuthor path exists decides if the song step is skipped.
     */
    public ThemeDownloader(Clip clip, Context context, String catName) {
        this.theme = clip;
        this.pathStore = new FileUtils();
        this.context = context;
        activity = (FullScreenUnityPlayerActivity) context;
        this.catName = catName;
        File themeFile = new File(clip.getSubtitle());

        File languageFile = new File(clip.getAuthor());
        if (languageFile.exists()) {
            syncTheme(true);
        } else {
            downloadTheme();
        }
    }

    /**
     * Overwrites fileName with data; a failure is printed and not passed on to the caller.
     */
    public static void writeFile(String data, String fileName) {
        try {
            FileWriter file = new FileWriter(fileName);
            file.write(data);
            file.flush();
            file.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the bundle from getKey into the data dir. allReadyDownloaded true means this is
     * the only step, so it sends the start event and maps progress to 0 to 100. False means the
     * song step already ran, so no second start event is sent and progress maps to 50 to 100.
     */
    public final void syncTheme(boolean allReadyDownloaded) {
        DownloadBuilder.download(theme.getKey(), pathStore.getDataDir(), MyApplication.getFileNameFromPath(theme.getKey())).build().setOnStartListener(new OnStartListener() {
            @Override
            public void onStart() {
                if (allReadyDownloaded) {
                    if (activity != null) {
                        activity.onDripDownloadStarted(theme.getThumbnail());
                    }
                }
            }
        }).setOnPauseListener(new OnPauseListener() {
            @Override
            public void onPause() {
            }
        }).setOnCancelListener(new OnCancelListener() {
        }).setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(DownloadProgress progress) {
                // Skips updates with an unknown or zero total, which also keeps the divisions
                // below from dividing by zero.
                if (progress.totalBytes <= 0) {
                    return;
                }

                long mProgress = 0l;
                if (allReadyDownloaded) {
                    // For example, 30 of 60 bytes gives 50% alone, or 75% in the second half.
                    mProgress = progress.currentBytes * 100L / progress.totalBytes;
                } else {
                    // the song download filled the first half of the progress
                    mProgress = (progress.currentBytes * 50L) / progress.totalBytes;
                    mProgress += 50;
                }
                if (activity != null) {
                    // The long is narrowed to int; it stays within 0 to 100 as long as
                    // currentBytes does not exceed totalBytes.
                    activity.onDripDownloadProgress(theme.getThumbnail(), (int) mProgress);
                }
            }
        }).start(new OnDownloadListener() {
            @Override
            public void onError(DownloadError error) {
                Log.e("OnProgressListener", "Error");
                // The watermark flag is cleared on both outcomes, error and completion.
                MyApplication.getInstance().isWatermarkFlag = false;
                if (activity != null) {
                    activity.onDripDownloadError(theme.getThumbnail());
                }
            }


            @Override
            public void onDownloadComplete() {
                MyApplication.getInstance().isWatermarkFlag = false;
                // saveThemeInfo writes on its own thread, so the JSON file may still be being
                // written when the activity hears the download is complete.
                saveThemeInfo(theme);
                if (activity != null) {
                    activity.onDripDownloadComplete(theme.getThumbnail());
                }
                // The counter is updated with the clip's width value, and the record is stored
                // with the context given to the constructor.
                MyApplication.getInstance().updateThemeCounter(theme.getWidth());
                MyApplication.getInstance().insertOrUpdateData(theme, context);
                Log.e("OnProgressListener", "Complete");
            }
        });
    }

    /**
     * First step when the author-path file is missing: fetches the getLanguage URL into the song
     * dir, under the name getFileNameFromPath returns.
     */
    public final void downloadTheme() {
        Log.e("downloadSong", "start");
        DownloadBuilder.download(theme.getLanguage(), pathStore.getSongDir(), MyApplication.getFileNameFromPath(theme.getLanguage())).build().setOnStartListener(new OnStartListener() {
            @Override
            public void onStart() {
                if (activity != null) {
                    activity.onDripDownloadStarted(theme.getThumbnail());
                }
            }
        }).setOnPauseListener(new OnPauseListener() {
            @Override
            public void onPause() {
            }
        }).setOnCancelListener(new OnCancelListener() {
        }).setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(DownloadProgress progress) {
                if (progress.totalBytes <= 0) {
                    return;
                }


                // For example, 40 of 80 bytes gives 25.
                long mProgress = (progress.currentBytes * 50L) / progress.totalBytes;
                if (activity != null) {
                    activity.onDripDownloadProgress(theme.getThumbnail(), (int) mProgress);
                }
            }
        }).start(new OnDownloadListener() {
            @Override
            public void onError(DownloadError error) {

                // Unlike the error path in syncTheme, this one logs the connection and server
                // details.
                Log.e("OnProgressListener", "getConnectionException : " + error.getConnectionException());
                Log.e("OnProgressListener", "getServerErrorMessage : " + error.getServerErrorMessage());
                MyApplication.getInstance().isWatermarkFlag = false;
                if (activity != null) {
                    activity.onDripDownloadError(theme.getThumbnail());
                }
            }

            @Override
            public void onDownloadComplete() {

                // Only success here starts the bundle download; an error in this step ends the
                // flow without requesting the bundle.
                syncTheme(false);
                Log.e("OnProgressListener", "Complete");
            }
        });
    }

    /**
     * Reads the file as text in the platform default charset, sizing the buffer from available()
     * and doing a single read. Returns "" on an I/O error, which saveThemeInfo treats the same as
     * a missing file.
     */
    public final String readFile(File file) {
        //Read text from file
        String text = "";

        try {
            text = "";
            FileInputStream fis = new FileInputStream(file);
            int size = fis.available();
            byte[] buffer = new byte[size];
            fis.read(buffer);
            fis.close();
            text = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Puts c first in the downloaded-themes JSON array and keeps up to four earlier entries after
     * it, so the file holds at most five, newest first. Entries are not checked for duplicates, so
     * downloading the same theme again adds another copy. Each call runs on a new thread.
     */
    public final void saveThemeInfo(Clip c) {
        (new Thread() {
            @Override
            public void run() {
                File themeFile = new File(FileUtils.getDownloadedJsonPath());
                JSONArray jArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Theme_Name", c.getThumbnail());
                    if (c.isEnabled()) {
                        // Premium is stored as the string "1" or "0" taken from isEnabled, not as
                        // a JSON boolean.
                        jsonObject.put("Is_Preimum", "1");
                    } else {
                        jsonObject.put("Is_Preimum", "0");
                    }
                    jsonObject.put("Theme_Bundle", c.getKey());
                    jsonObject.put("Theme_Info", c.getLanguage());
                    jsonObject.put("Thumnail_Small", c.getDescription());
                    jsonObject.put("App_Version", c.getRatio());
                    jsonObject.put("GameobjectName", c.getUid());
                    jsonObject.put("songLoclePath", c.getAuthor());
                    jsonObject.put("bundleLoclePath", c.getSubtitle());
                    Log.e("saveFileToDownload", catName);
                    jsonObject.put("catName", catName);
                    jArray.put(jsonObject);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (themeFile.exists()) {
                    String m = readFile(themeFile);
                    if (!m.equals("")) {
                        JSONArray menuitemArray = null;
                        try {
                            menuitemArray = new JSONArray(m);
                            for (int i = 0; i < menuitemArray.length(); i++) {
                                // Example: with 7 stored entries, the new one plus the first 4 old
                                // ones are kept and the last 3 are dropped; the loop still visits
                                // all 7 but adds nothing once the array holds 5.
                                if (jArray.length() < 5) {
                                    jArray.put(menuitemArray.getJSONObject(i));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The whole file is rewritten every time, including when the old file was missing,
                // empty or unreadable.
                writeFile(jArray.toString(), themeFile.getAbsolutePath());
            }
        }).start();
    }
}
