package app.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.download.request.DownloadRequest;
import com.sun.net.httpserver.HttpServer;
import downloader.Downloader;
import downloader.DownloaderConfig;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDownloadUtilsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final byte[] media = new byte[200_000];
    private HttpServer server;
    private String base;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        new Random(1).nextBytes(media);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/media/clip.mp4", exchange -> {
            exchange.sendResponseHeaders(200, media.length);
            exchange.getResponseBody().write(media);
            exchange.close();
        });
        server.createContext("/media/slow.png", exchange -> {
            exchange.sendResponseHeaders(200, 10);
            try { Thread.sleep(1000); } catch (InterruptedException ignored) { }
            exchange.getResponseBody().write(new byte[10]);
            exchange.close();
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/media/";
        Downloader.initialize(RuntimeEnvironment.getApplication(), DownloaderConfig.newBuilder()
                .setDatabaseEnabled(true).setReadTimeout(300).setConnectTimeout(300).build());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Object download(String name, File folder) throws Exception {
        events.clear();
        int id = FileDownloadUtils.download(base + name, folder.getPath(), name).build()
                .setProgressListener(progress -> record(progress))
                .start(new DownloadListener() {
                    @Override
                    public void onDownloadComplete(DownloadRequest request) {
                        record(request);
                    }

                    @Override
                    public void onError(DownloadError error, DownloadRequest request) {
                        record(error);
                        assertEquals(base + name, request.getUrl());
                    }
                });
        for (int i = 0; i < 500 && !(last() instanceof DownloadRequest || last() instanceof DownloadError); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (last() instanceof DownloadRequest) {
            assertEquals(id, ((DownloadRequest) last()).getDownloadId());
        }
        assertFalse(new File(folder, name + ".temp").exists());
        return last();
    }

    private void record(Object event) {
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        events.add(event);
    }

    private Object last() {
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    @Test
    public void downloadsIntoFolderReportingProgressThenCompletion() throws Exception {
        File folder = new File(tmp.getRoot(), "SampleDigitalMenuZip");
        assertTrue(download("clip.mp4", folder) instanceof DownloadRequest);
        assertArrayEquals(media, Files.readAllBytes(new File(folder, "clip.mp4").toPath()));
        Progress progress = (Progress) events.get(events.size() - 2);
        assertEquals(media.length, progress.currentBytes);
        assertEquals(media.length, progress.totalBytes);
    }

    @Test
    public void httpErrorIsServerErrorAndTimeoutIsNot() throws Exception {
        File folder = tmp.getRoot();
        assertTrue(((DownloadError) download("missing.png", folder)).isServerError());
        assertFalse(new File(folder, "missing.png").exists());
        assertFalse(((DownloadError) download("slow.png", folder)).isServerError());
        assertFalse(new File(folder, "slow.png").exists());
    }
}
