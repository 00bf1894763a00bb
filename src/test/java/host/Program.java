package host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.drasafen.screen.AppController;
import com.drasafen.screen.model.LinkDeviceResponse;
import com.drasafen.screen.ui.LinkDeviceActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import events.AppEventBus;
import events.DeviceLinkEvent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the tests share to reach the program as it joins itself: the stand-in's link response, a link
 * response saved by the program's own screens, and the main looper run as time passes.
 */
public final class Program {
    private Program() {
    }

    /** Runs the main looper, its clock moving on as time passes, until the condition holds (30 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The number of rows in a table of the program's database. */
    public static int rows(String table) {
        try (Cursor cursor = AppController.getInstance().getDatabase().query("SELECT COUNT(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /** stubs/server/data.json's link response, as the stand-in sends it on DEVICE_LINK. */
    public static JsonObject dataLink() throws IOException {
        return new Gson().fromJson(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath())),
                JsonObject.class).getAsJsonObject("link");
    }

    /**
     * The server's DEVICE_LINK as the started screens of the program get it: they upload the logs, save
     * the response and open the player, whose intent is returned.
     */
    public static Intent linkEvent(JsonObject response) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppEventBus.getInstance().post(new DeviceLinkEvent(new Gson().fromJson(response, LinkDeviceResponse.class)));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** A device linked with the response on the link screen, which is gone again afterwards. */
    public static Intent link(JsonObject response) throws InterruptedException {
        ActivityController<LinkDeviceActivity> screen = Robolectric.buildActivity(LinkDeviceActivity.class).setup();
        try {
            return linkEvent(response);
        } finally {
            screen.pause().stop().destroy();
        }
    }
}
