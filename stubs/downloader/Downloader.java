// Stand-in for the entry point of the file downloader library the app was built with (not served):
// keeps the configuration, and runs downloads over OkHttp on its own threads with callbacks on the main thread.
package downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class Downloader {
    private static DownloaderConfig config = DownloaderConfig.newBuilder().build();
    private static OkHttpClient client;
    private static ExecutorService executor;
    private static Handler mainHandler;

    private Downloader() {
    }

    public static synchronized void initialize(Context context, DownloaderConfig downloaderConfig) {
        config = downloaderConfig;
        client = null;
    }

    public static synchronized DownloaderConfig getConfig() {
        return config;
    }

    /** The HTTP client with the configured timeouts. */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }

    /** Runs a download on the downloader's threads. */
    public static synchronized void execute(Runnable download) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2 + 1, runnable -> {
                Thread thread = new Thread(runnable, "Downloader");
                thread.setDaemon(true);
                return thread;
            });
        }
        executor.execute(download);
    }

    /** Delivers a callback on the main thread. */
    public static synchronized void deliver(Runnable callback) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(callback);
    }
}
