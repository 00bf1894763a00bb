/*
 * Runs the media download job as the app schedules it, against an HttpServer on loopback that
 * serves the bytes in served under /media/ and answers 404 for any other path. The socket inside
 * the app's SocketEventSender is swapped by reflection for one that records each emit in emitted
 * instead of sending it. Each test inserts pending DownloadURL rows, schedules the job, runs it
 * with JobRunner.runPending, and polls with await until the files and rows settle. It then checks
 * the media folder, each row's status, and the progress and status events. Job state is reset
 * before the class and after every test.
 */
package app.job;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.db.dao.DownloadUrlDao;
import app.socket.SocketEventSender;
import com.drasafen.screen.AppController;
import com.drasafen.screen.model.db.DownloadURL;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRunner;
import com.sun.net.httpserver.HttpServer;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import utils.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The download job as android-job runs it in the app, against a local media server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    /**
     * A concurrent map, because the server's handler thread reads it while tests add bodies.
     */
    private final Map<String, byte[]> served = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, because emits can come from the job's threads while the test iterates over
     * the list.
     */
    private final List<Object[]> emitted = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;
    private AppController app;
    private DownloadUrlDao dao;

    @BeforeClass
    public static void forgetEarlierJobManager() {
        JobRunner.reset();
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/media/", exchange -> {
            byte[] body = served.get(exchange.getRequestURI().getPath());
            // For HttpServer, a length of -1 means no body; a 404 sends nothing.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/media/";
        app = AppController.getInstance();
        dao = app.getDatabase().downloadUrlDao();
        // downloadedUrls is static and outlives each test instance, so it is emptied before each
        // run.
        DownloadJob.downloadedUrls.clear();
        // The app's event sender (the one its job creator holds) emits on a connected socket that records.
        Field repository = AppController.class.getDeclaredField("repository");
        repository.setAccessible(true);
        Field socket = SocketEventSender.class.getDeclaredField("socket");
        socket.setAccessible(true);
        socket.set(repository.get(app), new Socket(new Manager(), "/", null) {
            @Override
            public String id() {
                return "socket-1";
            }

            @Override
            public Emitter emit(String event, Object... args) {
                // Only the event name and its first argument are kept; emitted(String) later reads
                // that argument as a JSONObject.
                emitted.add(new Object[]{event, args[0]});
                return this;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Drops any job a test left scheduled, such as the one rescheduled in the retry test, so
        // it cannot run in the next test.
        JobRunner.reset();
    }

    private void insert(String url) {
        // Each row starts as not yet downloaded ("0") for schedule 7 and screen 101.
        DownloadURL row = new DownloadURL();
        row.setImage_html_path(url);
        row.setScheduleId("7");
        row.setAccountDeviceScreensId("101");
        row.setIsCompletedDownload("0");
        dao.insert(row);
    }

    private List<JSONObject> emitted(String event) {
        List<JSONObject> list = new ArrayList<>();
        for (Object[] e : emitted) if (e[0].equals(event)) list.add((JSONObject) e[1]);
        return list;
    }

    private List<String> percents() {
        List<String> list = new ArrayList<>();
        // Progress is read as text, so an event carrying 50 gives "50".
        for (JSONObject e : emitted("CALL_BACK_EVENT_IMAGE_HTML_DOWNLOAD")) list.add(e.optString("downloading_percent"));
        return list;
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each round so work the job posts to
     * it gets to run.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean pendingJob() {
        // True while any job request tagged JOB_DOWNLOAD is scheduled.
        return !JobManager.instance().getAllJobRequestsForTag("JOB_DOWNLOAD").isEmpty();
    }

    @Test
    public void scheduledJobFetchesPendingMediaUnpacksZipsAndReportsProgress() throws Exception {
        // 40,000 bytes of the value 7, large enough that the copy on disk is checked byte for
        // byte.
        byte[] image = new byte[40_000];
        Arrays.fill(image, (byte) 7);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html>menu</html>".getBytes(StandardCharsets.UTF_8));
        }
        served.put("/media/welcome.jpg", image);
        served.put("/media/spring.menu.zip", zip.toByteArray());
        insert(base + "welcome.jpg");
        insert(base + "spring.menu.zip");

        DownloadJob.scheduleDownload();
        // Exactly one scheduled job must run.
        assertEquals(1, JobRunner.runPending(app));

        File folder = AppUtils.getStorageDirectory(app);
        // the players look for the zip's page in <folder>/<name without ".zip">/index.html
        File page = new File(folder, "spring.menu/index.html");
        // Waits until the zip is unpacked and the zip file itself is gone.
        await(() -> page.exists() && !new File(folder, "spring.menu.zip").exists());
        assertArrayEquals(image, Files.readAllBytes(new File(folder, "welcome.jpg").toPath()));
        assertEquals("<html>menu</html>", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
        // No row is left pending, yet both rows remain and are marked done, as the loop below
        // checks.
        assertTrue(dao.getDownloadUrls().isEmpty());
        for (String name : new String[]{"welcome.jpg", "spring.menu.zip"}) {
            DownloadURL row = dao.getByUrl(base + name).get(0);
            assertEquals(2, row.getDownload_status());
            assertEquals("1", row.getIsCompletedDownload());
        }
        assertEquals(3, emitted("DEVICE_SCHEDULE_STATUS").get(0).optInt("schedule_status"));
        // Two files, so each finished download adds half: "50", then "100".
        assertEquals(Arrays.asList("50", "100"), percents());
    }

    @Test
    public void failedDownloadIsPendingAgainAndRetried() throws Exception {
        // An HTTP error: marked pending (0 % done), no new job; the next run fetches it.
        String late = base + "late";
        // Nothing is served at this path yet, so the request gets a 404.
        insert(late);
        DownloadJob.scheduleDownload();
        JobRunner.runPending(app);
        await(() -> percents().size() == 1);
        assertEquals("0", percents().get(0));
        assertEquals(0, dao.getByUrl(late).get(0).getDownload_status());
        // An HTTP error leaves the row pending without scheduling another job.
        assertFalse(pendingJob());

        served.put("/media/late", new byte[]{1, 2, 3});
        DownloadJob.scheduleDownload();
        assertEquals(1, JobRunner.runPending(app));
        await(() -> dao.getDownloadUrls().isEmpty());
        // The file is stored under the URL's last path segment, "late".
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(AppUtils.getStorageDirectory(app), "late").toPath()));

        // Server unreachable while the device is online: the job schedules itself again.
        int port;
        // The port is free once the socket closes, so connecting to it is refused, unlike the 404
        // case above.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        String gone = "http://127.0.0.1:" + port + "/media/gone.jpg";
        insert(gone);
        DownloadJob.scheduleDownload();
        JobRunner.runPending(app);
        // Here the job schedules itself again, and the row goes back to pending.
        await(DownloadJobTest::pendingJob);
        assertEquals(0, dao.getByUrl(gone).get(0).getDownload_status());
    }
}
