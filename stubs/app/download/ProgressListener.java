// Stand-in for the file downloader library's progress callback (library not served); called on the main thread.
package app.download;

public interface ProgressListener {
    void onProgress(Progress progress);
}
