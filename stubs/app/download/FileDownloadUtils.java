// Stand-in for the file downloader library's entry point under the name DownloadJob uses (library not served);
// the downloads themselves run in app.download.request.DownloadRequest.
package app.download;

import app.download.request.DownloadRequestBuilder;

public final class FileDownloadUtils {
    private FileDownloadUtils() {
    }

    /** Starts describing a download of url into dirPath/fileName. */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
