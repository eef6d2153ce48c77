/*
 * Downloads a theme for the full-screen preview. When the bundle is in place, it records the theme
 * and asks FullScreenPreviewActivity to reload it. The constructor chooses a song-then-bundle
 * chain when the file at getAuthor() is missing, and a bundle-only download otherwise. Neither
 * start callback touches the activity. A failure in either step calls onPreviewShown. On bundle
 * completion saveThemeInfo puts the theme first in the JSON list of at most five entries, on its
 * own thread, and the theme counter and database record are updated.
 */
package app.dialog;

import android.content.Context;
import android.util.Log;

import com.example.imagebackgroundremove.activity.FullScreenPreviewActivity;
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

public class PreviewThemeDownloader {

    private Clip theme;
    /**
     * Filled by casting the constructor's context, which throws ClassCastException for any other
     * non-null type. A null context leaves it null, and both error and completion handlers check
     * for that.
     */
    private FullScreenPreviewActivity activity;
    private Context context;
    private FileUtils pathResolver;
    /**
     * Saved with each JSON entry under the key catName.
     */
    String catName;

    public PreviewThemeDownloader(Clip t, Context context, String cat) {
        theme = t;
        pathResolver = new FileUtils();
        this.context = context;
        activity = (FullScreenPreviewActivity) context;
        this.catName = cat;

        File f = new File(theme.getSubtitle());
        // A missing song file means downloadSong runs first and then chains into
        // downloadTheme(false); an existing one goes straight to downloadTheme(true).
        if (!new File(theme.getAuthor()).exists()) {
            downloadSong();
        } else {
            downloadTheme(true);
        }
    }

    /**
     * Fetches getKey() into the data directory under the name MyApplication derives from it.
     * isUpdate only changes the scale inside onProgress: 0–100 when true, 0–50 when false.
     */
    private void downloadTheme(boolean isUpdate) {
        DownloadBuilder.download(theme.getKey(), pathResolver.getDataDir(), MyApplication.getFileNameFromPath(theme.getKey())).build().
                setOnStartListener(new OnStartListener() {
                    @Override
                    public void onStart() {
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
                        // Returns early on a non-positive total so the division cannot throw.
                        if (downloadProgress.totalBytes <= 0) {
                            return;
                        }
                        // The value is computed but never passed on.
                        long currentProgress = isUpdate ? downloadProgress.currentBytes * 100L / downloadProgress.totalBytes : downloadProgress.currentBytes * 50L / downloadProgress.totalBytes;
                    }
                }).start(new OnDownloadListener() {
            @Override
            public void onError(DownloadError downloadError) {
                Log.e("OnProgressListener", "Error");
                // Clears the app-wide isWatermarkFlag on failure, matching the completion path.
                MyApplication.getInstance().isWatermarkFlag = false;
                if (activity != null) {
                    // Song and bundle failures both end in this same call.
                    activity.onPreviewShown();
                }
            }

            @Override
            public void onDownloadComplete() {
                MyApplication.getInstance().isWatermarkFlag = false;
                // saveThemeInfo writes on its own thread, so the JSON file may not hold this theme
                // yet when reloadCurrentTheme runs.
                saveThemeInfo(theme);
                if(activity != null){
                    activity.reloadCurrentTheme(theme);
                }
                // The counter and database are updated once, on bundle completion, whether or not
                // a song download came first.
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
                        // Example: 300 of 900 bytes gives 300*50/900 = 16 (16.67 truncated).
                        long currentProgress = downloadProgress.currentBytes * 50L / downloadProgress.totalBytes;
                    }
                }).start(new OnDownloadListener() {
            @Override
            public void onError(DownloadError downloadError) {
                // Unlike the bundle step, this handler logs the connection exception and the
                // server message from DownloadError.
                Log.e("OnProgressListener", "getConnectionException : " + downloadError.getConnectionException());
                Log.e("OnProgressListener", "getServerErrorMessage : " + downloadError.getServerErrorMessage());
                MyApplication.getInstance().isWatermarkFlag = false;
                if (activity != null) {
                    activity.onPreviewShown();
                }
            }

            @Override
            public void onDownloadComplete() {
                // Chains into the bundle with isUpdate false. The theme is saved and the activity
                // told only when that second download succeeds.
                downloadTheme(false);
                Log.e("OnProgressListener", "Complete");
            }
        });
    }


    /**
     * The parameter shadows the theme field, and the only caller passes that field. File work runs
     * on a new thread, so the method returns before the file is written.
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
                    // Is_Preimum holds the string "1" when isEnabled() is true and "0" otherwise.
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
                    // If a put throws, filearray stays empty and only earlier entries are written
                    // back.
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
                                // Example: with the new entry first and 3 stored entries, all 3
                                // are copied, giving 4; with 6 stored, only the first 4 are
                                // copied. Nothing removes an earlier entry for the same theme. A
                                // JSONException stops copying at that point.
                                if (filearray.length() < 5) {
                                    filearray.put(arr.getJSONObject(i));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The file is overwritten in every case, including after a failed read.
                writeFile(filearray.toString(), file.getAbsolutePath());
            }
        };
        saveThread.start();
    }

    /**
     * FileWriter truncates the target and writes with the default charset. Exceptions are printed
     * and swallowed, so callers cannot tell a failed write.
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
     * Reads the whole file with a buffer sized from available() and decodes it with the default
     * charset. An IOException yields an empty string, which the caller treats as no earlier
     * entries.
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
