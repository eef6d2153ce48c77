/*
 * The constructor drives everything: it marks the theme as downloading in the host's sheet, then
 * chains one or two downloads through download(), whose completion runnable starts the next step.
 * Both files report progress onto one 0–100 bar. When the song is fetched it takes 0–50 and the
 * bundle 50–100; otherwise the bundle takes the whole bar. Success runs downloadBundle's finish
 * block, ending in saveThemeInfo. Any error clears isWatermarkFlag, calls setThemeDialogPath for
 * the theme, and ends the chain.
 */
package app.dialog;

import android.content.Context;
import android.util.Log;

import com.example.imagebackgroundremove.activity.UnityPlayerActivity;
import com.example.imagebackgroundremove.app.MyApplication;

import app.media.FileUtils;
import app.media2.Clip;
import downloader.DownloadBuilder;
import downloader.DownloadError;
import downloader.DownloadProgress;
import downloader.OnDownloadListener;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The editor's theme-sheet download, started by its constructor: the song (when not on disk yet)
 * to the song folder, then the bundle to the data folder. Progress goes to the sheet of the host
 * UnityPlayerActivity by the theme's name; the finished theme is counted and put first in the
 * downloaded-themes list.
 */
public class UnityThemeDownloader {
    private final Clip theme;
    private final Context context;
    private final UnityPlayerActivity host;
    private final FileUtils paths = new FileUtils();

    public UnityThemeDownloader(Clip theme, Context context) {
        this.theme = theme;
        this.context = context;
        // Without a UnityPlayerActivity context there is no sheet to update, so every host call
        // below is guarded by a null check.
        host = context instanceof UnityPlayerActivity ? (UnityPlayerActivity) context : null;
        if (host != null) host.setThemeDialogState(theme.getThumbnail());
        // getAuthor() is the local song path checked here and saved as songLoclePath; when that
        // file exists, only the bundle is fetched.
        if (!new File(theme.getAuthor()).exists()) {
            download(theme.getLanguage(), paths.getSongDir(), 0, 50, () -> downloadBundle(50));
        } else {
            downloadBundle(0);
        }
    }

    private void downloadBundle(int from) {
        // from is 50 after a song download, so the span 100 - from gives the bundle the upper
        // half; with the song already present, from 0 gives it the whole bar.
        download(theme.getKey(), paths.getDataDir(), from, 100 - from, () -> {
            MyApplication.getInstance().isWatermarkFlag = false;
            if (host != null && host.themeSheet != null) host.themeSheet.selectTheme(theme.getThumbnail());
            MyApplication.getInstance().updateThemeCounter(theme.getWidth());
            MyApplication.getInstance().insertOrUpdateData(theme, context);
            saveThemeInfo();
        });
    }

    private void download(String url, String dir, int from, int span, Runnable done) {
        DownloadBuilder.download(url, dir, MyApplication.getFileNameFromPath(url)).build()
                .setOnProgressListener((DownloadProgress p) -> {
                    // For example, with from 50 and span 50, 3 MB of 6 MB gives 50 + 3*50/6 = 75.
                    // Multiplying before dividing keeps the integer result from truncating to 0,
                    // and totalBytes > 0 avoids dividing by zero when the size is unknown.
                    if (host != null && p.totalBytes > 0)
                        host.setThemeDialogProgress(theme.getThumbnail(), (int) (from + p.currentBytes * span / p.totalBytes));
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // Completion runs the next step; for the bundle, that step is the finish
                        // block that counts, records and saves the theme.
                        done.run();
                    }

                    @Override
                    public void onError(DownloadError error) {
                        // An error never runs done, so the file after this one is never requested.
                        Log.e("UnityThemeDownloader", "Error " + error.getServerErrorMessage());
                        MyApplication.getInstance().isWatermarkFlag = false;
                        if (host != null) host.setThemeDialogPath(theme.getThumbnail());
                    }
                });
    }

    /** Puts this theme first in the downloaded-themes JSON, keeping at most five entries. */
    private void saveThemeInfo() {
        try {
            File file = new File(FileUtils.getDownloadedJsonPath());
            JSONArray list = new JSONArray();
            list.put(new JSONObject().put("Theme_Name", theme.getThumbnail()).put("Is_Preimum", theme.isEnabled() ? "1" : "0")
                    .put("Theme_Bundle", theme.getKey()).put("Theme_Info", theme.getLanguage())
                    .put("Thumnail_Small", theme.getDescription()).put("App_Version", theme.getRatio())
                    .put("GameobjectName", theme.getUid()).put("songLoclePath", theme.getAuthor())
                    .put("bundleLoclePath", theme.getSubtitle()).put("catName", "Trending"));
            // A missing file starts an empty history. A file that fails to parse throws into the
            // catch, so nothing is written and the old history stays.
            JSONArray old = file.exists() ? new JSONArray(new String(Files.readAllBytes(file.toPath()))) : new JSONArray();
            // Old entries follow the new one until five are held, so the oldest drop off. For
            // example, with five saved, the new theme plus the first four remain.
            for (int i = 0; i < old.length() && list.length() < 5; i++) list.put(old.getJSONObject(i));
            Files.write(file.toPath(), list.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
