/* Stands for the FFmpeg-for-Android loader library's "not supported" exception (not served). */
package ffmpegerror;

public class LibException extends Exception {
    public LibException(String message) {
        super(message);
    }
}
