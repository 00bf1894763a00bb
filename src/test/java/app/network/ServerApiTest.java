package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.drasafen.screen.model.db.ReportingLog;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import json.GsonHelper;
import okhttp3.ResponseBody;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import prefs.PrefsHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.StandInServer;

/** Each REST call against the server stand-in: the fields it sends and the branch its answer takes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerApiTest {
    private StandInServer server;
    private final List<String> outcomes = Collections.synchronizedList(new ArrayList<>());

    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/server"), "127.0.0.1", freePort(), freePort());
        server.start();
        System.setProperty("server.api.url", server.restUrl());
        ApiClient.retrofitBuilder = null;
        Application app = RuntimeEnvironment.getApplication();
        new PrefsHelper.Builder().setContext(app).setMode(0).setPrefsName(app.getPackageName())
                .setUseDefaultSharedPreference(true).build();
        PrefsHelper.putString("device_organization_id", "31");
        PrefsHelper.putString("account_id", "21");
        PrefsHelper.putString("device_account_id", "11");
        PrefsHelper.putString("device_unique_id", "dev-0001");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("server.api.url");
        ApiClient.retrofitBuilder = null;
    }

    /** Sends the call as the callers do: Retrofit callback, then ResponseHandler. */
    private void send(Call<ResponseBody> call) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, Response<ResponseBody> response) {
                ResponseHandler.handleResponse(response, new ResponseHandler.ResponseCallback() {
                    @Override
                    public void onResult(JSONObject json, boolean isSuccess) {
                        outcomes.add((isSuccess ? "success " : "status ") + json.optInt("STATUS") + " "
                                + json.optJSONObject("RESULT"));
                    }

                    @Override
                    public void onError(String error) {
                        outcomes.add("error " + error);
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> c, Throwable t) {
                outcomes.add("failure " + t.getClass().getSimpleName());
            }
        });
    }

    private Map<String, String> lastFields(String route) {
        StandInServer.Received last = server.received().get(server.received().size() - 1);
        assertEquals(route, last.name);
        return last.fields;
    }

    @Test
    public void aNewDeviceAsksForALinkCodeAndGetsIt() throws Exception {
        send(ApiClient.createApiService().addDeviceInfoForLinkCode(
                RequestParams.deviceRegistrationParams("", "10.0.0.5", "AA:BB:CC:DD:EE:FF", "Office")));
        await(() -> !outcomes.isEmpty());

        Map<String, String> fields = lastFields("addDeviceInfoforLinkCode");
        assertEquals("", fields.get("device_unique_id"));
        assertEquals("10.0.0.5", fields.get("ip_address"));
        assertEquals("AA:BB:CC:DD:EE:FF", fields.get("mac_address"));
        assertEquals("Office", fields.get("wifi_network"));
        assertEquals("Android", fields.get("device_os"));
        assertEquals("50", fields.get("app_version_code"));
        assertEquals("player.vendor.example", fields.get("app_package_name"));
        JSONObject result = new JSONObject(outcomes.get(0).substring("success 1 ".length()));
        assertEquals("0", result.getString("is_device_linked"));
        assertEquals(server.linkCode(), result.getString("device_link_code"));
        assertEquals(6, server.linkCode().length());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyRouteReachesItsEndpointWithItsFields() throws Exception {
        ApiService api = ApiClient.createApiService();
        ReportingLog log = new ReportingLog("7", "Opening hours", "71", "Every day", "711", "31", "Menu", "41",
                "Menu board", "911", "welcome.png", "0", "101", "Main", "2024-01-02", "10:00:00", "10:00:20", "20", "1");
        HashMap<String, Object> screenshot = RequestParams.accountParams();
        screenshot.put("screen_short_img", "iVBORw0KGgo=");
        screenshot.put("device_orientation", 0);
        Object[][] calls = {
                {api.checkDeviceLinkStatus(RequestParams.devicePrimaryParams()), "syncDevice", "device_unique_id", "dev-0001"},
                {api.migrateToNewVersion(RequestParams.deviceIdentityParams()), "migrateToNewVersion", "account_devices_id", "11"},
                {api.linkDevice(RequestParams.scheduleDemoParams("7")), "demoScheduleAppData", "is_demo", "yes"},
                {api.saveMediaRuntimeLog(RequestParams.mediaLogParams(new GsonHelper(), List.of(log))), "saveMediaRuntimeLog",
                        "media_logs", new GsonHelper().toJson(List.of(log))},
                {api.uploadScreenshot(screenshot), "addCurrentWhatsPlaying", "screen_short_img", "iVBORw0KGgo="},
        };
        for (Object[] call : calls) {
            outcomes.clear();
            send((Call<ResponseBody>) call[0]);
            await(() -> !outcomes.isEmpty());
            Map<String, String> fields = lastFields((String) call[1]);
            assertEquals(call[1] + " " + call[2], call[3], fields.get(call[2]));
            assertTrue(outcomes.get(0), outcomes.get(0).startsWith("success 1"));
        }
        // The screenshot goes without the common fields; the others carry them.
        assertNull(lastFields("addCurrentWhatsPlaying").get("device_os"));
        assertEquals("50", lastFields("addCurrentWhatsPlaying").get("app_version_code"));
    }

    @Test
    public void sessionOutIsReportedNowAndAgainAfterThirtySeconds() throws Exception {
        server.command("status 501");
        send(ApiClient.createApiService().checkDeviceLinkStatus(RequestParams.devicePrimaryParams()));
        await(() -> !outcomes.isEmpty());
        assertTrue(outcomes.get(0), outcomes.get(0).startsWith("status 501"));
        assertEquals(1, outcomes.size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(2, outcomes.size());
        assertTrue(outcomes.get(1).startsWith("status 501"));
    }

    @Test
    public void anUnreachableServerEndsInFailure() throws Exception {
        server.stop();
        send(ApiClient.createApiService().checkDeviceLinkStatus(RequestParams.devicePrimaryParams()));
        await(() -> !outcomes.isEmpty());
        assertEquals("failure ConnectException", outcomes.get(0));
        server.start();
    }
}
