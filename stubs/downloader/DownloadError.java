/* Stands for PRDownloader's Error (not served): a connection failure or a server's non-2xx answer. */
package downloader;

public class DownloadError {
    private final boolean connectionError, serverError;
    private final int responseCode;
    private final String serverErrorMessage;
    private final Throwable connectionException;

    public DownloadError(boolean connectionError, boolean serverError, int responseCode, String message, Throwable cause) {
        this.connectionError = connectionError;
        this.serverError = serverError;
        this.responseCode = responseCode;
        this.serverErrorMessage = message;
        this.connectionException = cause;
    }

    public boolean isConnectionError() { return connectionError; }

    public boolean isServerError() { return serverError; }

    public int getResponseCode() { return responseCode; }

    public String getServerErrorMessage() { return serverErrorMessage; }

    public Throwable getConnectionException() { return connectionException; }
}
