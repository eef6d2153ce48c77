/* Stands for PRDownloader's OnDownloadListener (not served). */
package downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(DownloadError error);
}
