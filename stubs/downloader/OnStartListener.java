/* Stands for PRDownloader's OnStartListener (not served). */
package downloader;

public interface OnStartListener {
    void onStart();
}
