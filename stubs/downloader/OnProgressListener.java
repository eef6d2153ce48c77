/* Stands for PRDownloader's OnProgressListener (not served). */
package downloader;

public interface OnProgressListener {
    void onProgress(DownloadProgress progress);
}
