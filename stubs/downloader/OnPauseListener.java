/* Stands for PRDownloader's OnPauseListener (not served). */
package downloader;

public interface OnPauseListener {
    void onPause();
}
