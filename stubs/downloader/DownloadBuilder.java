/* Stands for PRDownloader (com.mindorks.android:prdownloader), which the registry does not serve:
 * PRDownloader.download(url, dir, fileName).build() as the tree names it. A small working
 * replacement: a real HTTP download to dir/fileName on a background thread, every callback on the
 * main looper. */
package downloader;

public class DownloadBuilder {
    private final String url, dirPath, fileName;

    private DownloadBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public static DownloadBuilder download(String url, String dirPath, String fileName) {
        return new DownloadBuilder(url, dirPath, fileName);
    }

    /**
     * The builder offers only build, while PRDownloader's also sets headers, tag, priority and
     * timeouts.
     */
    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
