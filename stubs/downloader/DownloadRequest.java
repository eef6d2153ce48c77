/* Stands for PRDownloader's DownloadRequest (not served): downloads url into dirPath/fileName over
 * HTTP on a background thread, to a temporary file renamed on completion; start, progress, complete
 * and error are posted to the main looper. Nothing pauses or cancels a download, so the pause and
 * cancel listeners are never due. */
package downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url, dirPath, fileName;
    private OnStartListener onStart;
    private OnProgressListener onProgress;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartListener(OnStartListener l) { onStart = l; return this; }

    public DownloadRequest setOnPauseListener(OnPauseListener l) { return this; }

    public DownloadRequest setOnCancelListener(OnCancelListener l) { return this; }

    public DownloadRequest setOnProgressListener(OnProgressListener l) { onProgress = l; return this; }

    public int start(OnDownloadListener listener) {
        if (onStart != null) MAIN.post(onStart::onStart);
        new Thread(() -> run(listener), "download " + fileName).start();
        // This id comes from the url alone, so two requests for one url share an id; PRDownloader
        // also hashes the directory and file name into it.
        return url.hashCode();
    }

    private void run(OnDownloadListener listener) {
        File dir = new File(dirPath);
        File target = new File(dir, fileName), temp = new File(dir, fileName + ".temp");
        HttpURLConnection conn = null;
        try {
            dir.mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                post(listener, new DownloadError(false, true, code, conn.getResponseMessage(), null));
                return;
            }
            long total = conn.getContentLengthLong(), current = 0;
            // The temp file is always rewritten from the start, while PRDownloader resumes a
            // partial temp file.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    current += n;
                    DownloadProgress p = new DownloadProgress(current, total);
                    if (onProgress != null) MAIN.post(() -> onProgress.onProgress(p));
                }
            }
            if (!temp.renameTo(target)) throw new java.io.IOException("rename failed: " + target);
            MAIN.post(listener::onDownloadComplete);
        } catch (Exception e) {
            temp.delete();
            post(listener, new DownloadError(true, false, 0, e.getMessage(), e));
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private static void post(OnDownloadListener listener, DownloadError error) {
        MAIN.post(() -> listener.onError(error));
    }
}
