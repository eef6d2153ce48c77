/*
 * Downloads a theme from the home screen and reports each stage to HomeScreenActivity, passing the
 * Clip itself. If the file at getAuthor() is missing, the song at getLanguage() is fetched first
 * and its success chains into the bundle at getKey(); otherwise only the bundle is fetched.
 * Progress runs 0–50 for the song and 50–100 for a chained bundle, or 0–100 for a bundle alone.
 * Nothing here writes the downloaded-themes JSON file.
 */
package app.dialog;

import android.content.Context;
import android.util.Log;

import com.example.imagebackgroundremove.activity.HomeScreenActivity;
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

public class HomeThemeDownloader {

    private Clip theme;
    private HomeScreenActivity activity;
    private Context context;
    private FileUtils pathResolver;

    public HomeThemeDownloader(Clip t, Context context) {
        theme = t;
        pathResolver = new FileUtils();
        this.context = context;
        // Throws ClassCastException if the context is not HomeScreenActivity; a null context
        // leaves this null, which each callback checks.
        activity = (HomeScreenActivity) context;

        File f = new File(theme.getSubtitle());
        // A missing song file starts the two-step chain; otherwise the bundle alone runs with
        // isUpdate true.
        if (!new File(theme.getAuthor()).exists()) {
            downloadSong();
        } else {
            downloadTheme(true);
        }
    }

    /**
     * isUpdate true means addToLoadingItems is called here and progress spans 0–100. False means
     * downloadSong already added the item, so only the 50–100 range applies.
     */
    private void downloadTheme(boolean isUpdate) {
        DownloadBuilder.download(theme.getKey(), pathResolver.getDataDir(), MyApplication.getFileNameFromPath(theme.getKey())).build().
                setOnStartListener(new OnStartListener() {
                    @Override
                    public void onStart() {
                        if (isUpdate && activity != null) activity.addToLoadingItems(theme);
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
                        // Skips the update when the total is unknown or zero, which avoids
                        // dividing by zero.
                        if (downloadProgress.totalBytes <= 0) {
                            return;
                        }
                        // after a song download the bundle fills the second half of the progress
                        long currentProgress = isUpdate ? downloadProgress.currentBytes * 100L / downloadProgress.totalBytes : 50L + downloadProgress.currentBytes * 50L / downloadProgress.totalBytes;
                        // Example: 450 of 900 bytes reports 50 alone, or 50 + 450*50/900 = 75 when
                        // chained.
                        if (activity != null) activity.updateProgress(theme, (int) currentProgress);
                    }
                }).start(new OnDownloadListener() {
            @Override
            public void onError(DownloadError downloadError) {
                Log.e("OnProgressListener", "Error");
                // Resets the app-wide isWatermarkFlag on failure, as completion does.
                MyApplication.getInstance().isWatermarkFlag = false;
                if (activity != null) activity.onDownloadFailed(theme);
            }

            @Override
            public void onDownloadComplete() {
                MyApplication.getInstance().isWatermarkFlag = false;
                // Here the counter and database update run on bundle completion, both when the
                // bundle is fetched alone and when it follows a song.
                if (activity != null) activity.onDownloadComplete(theme);
                Log.e("OnProgressListener", "Complete");
                MyApplication.getInstance().updateThemeCounter(theme.getWidth());
                MyApplication.getInstance().insertOrUpdateData(theme, context);
            }
        });
    }

    private void downloadSong() {
        Log.e("downloadSong", "start");
        DownloadBuilder.download(theme.getLanguage(), pathResolver.getSongDir(), MyApplication.getFileNameFromPath(theme.getLanguage())).build().
                setOnStartListener(new OnStartListener() {
                    @Override
                    public void onStart() {
                        if (activity != null) activity.addToLoadingItems(theme);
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
                        // Example: 100 of 400 bytes reports 100*50/400 = 12 (12.5 truncated).
                        long currentProgress = downloadProgress.currentBytes * 50L / downloadProgress.totalBytes;
                        if (activity != null)
                            activity.updateProgress(theme, (int) currentProgress);
                    }
                }).start(new OnDownloadListener() {
            @Override
            public void onError(DownloadError downloadError) {
                Log.e("OnProgressListener", "Error");
                MyApplication.getInstance().isWatermarkFlag = false;
                if (activity != null) activity.onDownloadFailed(theme);
            }

            @Override
            public void onDownloadComplete() {
                // Song completion only starts the bundle. The activity hears of success when that
                // second download ends, and a bundle failure still reaches onDownloadFailed.
                downloadTheme(false);
                Log.e("OnProgressListener", "Complete");
            }
        });
    }

}
