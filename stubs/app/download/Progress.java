// Stand-in for the file downloader library's progress report (library not served).
package app.download;

public class Progress {
    public final long currentBytes;
    /** -1 when the server gives no length. */
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
