/*
 * Downloads a See All theme in one or two chained steps, starting from the constructor. The song
 * goes first when its file is missing; the bundle follows. Each step reports progress as its own
 * slice of a 0-100 total. Completion of the last step runs finished, which clears isWatermarkFlag,
 * tells the host's fragments, and reports the download to the server counter and the per-country
 * count. A failure at either step clears the flag and asks the fragments to reset, and no later
 * step runs.
 */
package app.media;

import android.content.Context;

import com.example.imagebackgroundremove.activity.NewSeeAllActivity;
import com.example.imagebackgroundremove.app.MyApplication;

import app.media2.Clip;
import downloader.DownloadBuilder;
import downloader.DownloadError;
import downloader.DownloadProgress;
import downloader.OnDownloadListener;
import downloader.OnProgressListener;
import downloader.OnStartListener;

import java.io.File;

/**
 * See All's theme download, started by its constructor: the song (when not on disk yet) to the
 * song folder, then the bundle to the data folder. The host's fragments follow it by the bundle's
 * file name: loading, percent, finished, or reset on failure.
 */
public class SeeAllSongDownloader {
    private final Clip theme;
    private final Context context;
    private final NewSeeAllActivity host;
    private final FileUtils paths = new FileUtils();

    public SeeAllSongDownloader(Clip theme, Context context) {
        this.theme = theme;
        this.context = context;
        // The context must be a NewSeeAllActivity, because the cast is done without a check.
        this.host = (NewSeeAllActivity) context;
        // The value of getAuthor is used as the song's local file path to decide whether the song
        // step is needed.
        boolean songMissing = !new File(theme.getAuthor()).exists();
        if (songMissing) {
            // With the song missing, the song takes 0-50 and the bundle 50-100. The bundle
            // download starts only from the song's onDownloadComplete.
            download(theme.getLanguage(), paths.getSongDir(), 0, 50, () -> download(theme.getKey(), paths.getDataDir(), 50, 50, this::finished));
        } else {
            download(theme.getKey(), paths.getDataDir(), 0, 100, this::finished);
        }
    }

    private void download(String url, String dir, int from, int span, Runnable next) {
        // The file is saved under the last path segment of its url, inside the given folder.
        DownloadBuilder.download(url, dir, MyApplication.getFileNameFromPath(url)).build()
                .setOnStartListener(new OnStartListener() {
                    @Override
                    public void onStart() {
                        // Only the step starting at 0 announces the start, so the fragments hear
                        // it once per theme even when two files are fetched.
                        if (from == 0) host.notifyFragmentsFilter(theme.getGenre());
                    }
                }).setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(DownloadProgress progress) {
                        // An unknown or empty total is skipped, which also avoids dividing by
                        // zero.
                        if (progress.totalBytes <= 0) {
                            return;
                        }
                        // Example: in the bundle step (from 50, span 50), 300 of 600 bytes gives
                        // 50 + 300*50/600 = 75. The integer division rounds down.
                        host.notifyFragmentsProgress(theme.getGenre(), from + progress.currentBytes * span / progress.totalBytes);
                    }
                }).start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        next.run();
                    }

                    @Override
                    public void onError(DownloadError error) {
                        // The failing step's next is never run, so finished and the counters are
                        // skipped.
                        MyApplication.getInstance().isWatermarkFlag = false;
                        host.notifyFragmentsUpdate(theme.getGenre());
                    }
                });
    }

    /**
     * finished runs only after the last file completes.
     */
    private void finished() {
        MyApplication.getInstance().isWatermarkFlag = false;
        host.notifyFragmentsSearch(theme.getGenre());
        MyApplication.getInstance().updateThemeCounter(theme.getWidth());
        MyApplication.getInstance().insertOrUpdateData(theme, context);
    }
}
