/*
 * Application entry point. After injection it passes the socket and event sender to
 * ConnectionStatus, then sets up preferences, the downloader and the job manager. The static
 * instance is assigned in onCreate, so both accessors return null before that.
 */
package com.drasafen.screen;

import android.content.Context;

import com.drasafen.screen.data.db.AppDatabase;

import downloader.Downloader;
import downloader.DownloaderConfig;
import app.job.DownloadJobCreator;
import androidx.multidex.MultiDex;
import app.socket.SocketEventSender;
import prefs.PrefsHelper;
import status.ConnectionStatus;

public class AppController extends HiltApplicationBase {
    private static AppController instance;
    io.socket.client.Socket socket;

    AppDatabase database;

    public static AppController getInstance() {
        return instance;
    }

    public static synchronized AppController getSharedInstance() {
        return instance;
    }

    SocketEventSender repository;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public AppDatabase getDatabase() {
        return database;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must follow super.onCreate(), which runs HiltApplicationBase's injection that fills
        // socket and repository.
        ConnectionStatus.init(this, socket, repository);
        // The built object is not kept; only the side effects of build() count here.
        new PrefsHelper.Builder()
                .setContext(this)
                .setMode(Context.MODE_PRIVATE)
                .setPrefsName(this.getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();

        DownloaderConfig config = DownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .setReadTimeout(30000)
                .setConnectTimeout(30000)
                .build();
        Downloader.initialize(getApplicationContext(), config);

        // The job creator gets the injected repository, so this step also relies on injection
        // having run.
        com.evernote.android.job.JobManager.create(this).addJobCreator(new DownloadJobCreator(repository));
    }
}
