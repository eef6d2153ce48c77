/* Stands for PRDownloader's Progress (not served): bytes so far and the total (-1 when unknown). */
package downloader;

public class DownloadProgress {
    public long currentBytes;
    public long totalBytes;

    public DownloadProgress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
