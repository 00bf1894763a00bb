package com.drasafen.screen.ui.demo;

import static host.Program.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasafen.screen.AppController;
import com.drasafen.screen.service.SocketService;
import com.drasafen.screen.ui.LinkDeviceActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;

import host.ImageFileShadow;
import app.display.SlideshowActivity;
import app.network.ApiClient;
import display.planetpos.com.R;
import standin.StandInServer;
import utils.AppUtils;

/**
 * The try-now panel of the link screen against the server stand-in: the packages the server pushes
 * fill its list; picking one stores the package's schedule and opens the demo player, which plays it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImageFileShadow.class)
public class TryNowLayoutTest {
    private static StandInServer server;
    private ServiceController<SocketService> service;
    private ActivityController<LinkDeviceActivity> screen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.startForTests();
    }

    @AfterClass
    public static void stopServer() {
        // The REST client is kept across tests; the next test's server is elsewhere.
        ApiClient.retrofitBuilder = null;
        server.stop();
        System.clearProperty("server.socket.url");
        System.clearProperty("server.api.url");
    }

    private static StandInServer.Received received(String name) {
        synchronized (server.received()) {
            return server.received().stream().filter(r -> r.name.equals(name)).findFirst().orElse(null);
        }
    }

    @Test
    public void aPushedPackageIsPickedStoredAndPlayed() throws Exception {
        ApiClient.retrofitBuilder = null;
        service = Robolectric.buildService(SocketService.class).create().startCommand(0, 1);
        screen = Robolectric.buildActivity(LinkDeviceActivity.class).setup();
        LinkDeviceActivity link = screen.get();
        RecyclerView list = link.findViewById(R.id.recyclerViewTryNow);
        await(() -> received("UPDATE_SOCKET_ID") != null);

        server.command("push TRY_NOW_PACKAGES");
        await(() -> list.getChildCount() == 1);
        View item = list.getChildAt(0);
        assertEquals("Opening hours", ((TextView) item.findViewById(R.id.textViewTryDemoAdapter)).getText().toString());

        item.findViewById(R.id.buttonTryDemoAdapter).performClick();
        await(() -> shadowOf(link).peekNextStartedActivity() != null);
        Intent started = shadowOf(link).getNextStartedActivity();
        assertEquals(SlideshowActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", received("demoScheduleAppData").fields.get("schedule_id"));
        assertEquals(7, AppController.getInstance().getDatabase().scheduleDetailDao().getScheduleDetail().getScheduleId());

        // The download job has fetched the slide's image by the time the player shows it.
        Files.copy(new File("stubs/server/media/welcome.png").toPath(),
                new File(AppUtils.getStorageDirectory(link), "welcome.png").toPath());
        SlideshowActivity player = Robolectric.buildActivity(SlideshowActivity.class, started).setup().get();
        TextView text = player.findViewById(R.id.tv_text_on_media);
        await(() -> text.getText().toString().equals("Today's specials"));
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_image_switcher_container).getVisibility());
    }

    @After
    public void leaveTheServer() {
        service.destroy();
        // The link screen leaves the event bus, which later tests share: left there, it would save their
        // link responses too, and its clean-up pass would purge their tables while they are rebuilt.
        screen.pause().stop().destroy();
    }
}
