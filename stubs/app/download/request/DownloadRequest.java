// Stand-in for the file downloader library's download request (library not served): fetches the URL over OkHttp
// with the timeouts given to downloader.Downloader into dirPath/fileName (through a ".temp" file, so that the
// final name appears only when the file is whole), reporting progress, completion or error on the main thread.
package app.download.request;

import android.util.Log;

import app.download.DownloadError;
import app.download.DownloadListener;
import app.download.Progress;
import app.download.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import downloader.Downloader;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadRequest {
    private static final long PROGRESS_INTERVAL_NANOS = 100_000_000L;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final int downloadId;
    private volatile ProgressListener progressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        // Deletes the partial file, so a later start downloads the whole file again, whereas the
        // library, with its database enabled, keeps that file and resumes from it.
        this.downloadId = (url + File.separator + dirPath + File.separator + fileName).hashCode();
    }

    public int getDownloadId() {
        return downloadId;
    }

    public String getUrl() {
        return url;
    }

    public DownloadRequest setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    /** Starts the download on the downloader's threads and returns its id at once. */
    public int start(DownloadListener listener) {
        Downloader.execute(() -> run(listener));
        return downloadId;
    }

    private void run(DownloadListener listener) {
        File file = new File(dirPath, fileName);
        File temp = new File(dirPath, fileName + ".temp");
        try (Response response = Downloader.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                Log.w("Downloader", "HTTP " + response.code() + " for " + url);
                Downloader.deliver(() -> listener.onError(new DownloadError(true), this));
                return;
            }
            ResponseBody body = response.body();
            long total = body.contentLength();
            long done = 0;
            long reportedAt = System.nanoTime() - PROGRESS_INTERVAL_NANOS;
            new File(dirPath).mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    ProgressListener progress = progressListener;
                    long now = System.nanoTime();
                    if (progress != null && (now - reportedAt >= PROGRESS_INTERVAL_NANOS || done == total)) {
                        reportedAt = now;
                        Progress update = new Progress(done, total);
                        Downloader.deliver(() -> progress.onProgress(update));
                    }
                }
            }
            if (!temp.renameTo(file)) {
                throw new IOException("Cannot rename " + temp + " to " + file);
            }
            Downloader.deliver(() -> listener.onDownloadComplete(this));
        } catch (Exception e) {
            Log.w("Downloader", "Download failed: " + url, e);
            temp.delete();
            Downloader.deliver(() -> listener.onError(new DownloadError(false), this));
        }
    }
}
