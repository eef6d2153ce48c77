/* Stands for the FFmpeg-for-Android loader library's response handler (not served). */
package ffmpeg;

public interface DownloadCallback {
    void onSuccess();

    void onSuccess(String message);

    void onFailure();

    void onFailure(String message);

    void onFinish();
}
