// Stand-in for the file downloader library's error report (library not served): a server error is an HTTP
// error status; anything else (no connection, timeout, broken transfer) is a connection error.
package app.download;

public class DownloadError {
    private final boolean serverError;

    public DownloadError(boolean serverError) {
        this.serverError = serverError;
    }

    public boolean isServerError() {
        return serverError;
    }
}
