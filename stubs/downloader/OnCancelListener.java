/* Stands for PRDownloader's OnCancelListener (not served). */
package downloader;

/**
 * Unlike PRDownloader's OnCancelListener, this one declares no onCancel method.
 */
public interface OnCancelListener {
}
