// Stand-in for the file downloader library's completion callback (library not served); called on the main thread.
package app.download;

import app.download.request.DownloadRequest;

public interface DownloadListener {
    void onDownloadComplete(DownloadRequest request);

    void onError(DownloadError error, DownloadRequest request);
}
