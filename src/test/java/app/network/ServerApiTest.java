/*
 * Checks that a REST answer with STATUS 501 reaches ResponseHandler's callback as an unsuccessful
 * result, once right away and once more after thirty seconds of main-looper time. The request goes
 * through ApiClient to the StandInServer, which a command tells to answer with that status.
 * Retrofit's callback passes the response to ResponseHandler, and every outcome is recorded as a
 * string for the assertions.
 */
package app.network;

import static host.Program.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.StandInServer;

/** A REST answer with STATUS 501 (session out) against the server stand-in, through ResponseHandler. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
    /**
     * Assigned inside the test and stopped in tearDown.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("server.socket.url");
        System.clearProperty("server.api.url");
        // Nulled here as it is at the start of the test, so no builder made in this test carries
        // over into later ones.
        ApiClient.retrofitBuilder = null;
    }

    @Test
    public void sessionOutIsReportedNowAndAgainAfterThirtySeconds() throws Exception {
        server = StandInServer.startForTests();
        ApiClient.retrofitBuilder = null;
        server.command("status 501");
        // The callbacks write this list and the test thread reads it, so all access goes through a
        // synchronized wrapper.
        List<String> outcomes = Collections.synchronizedList(new ArrayList<>());
        ApiClient.createApiService().checkDeviceLinkStatus(RequestParams.devicePrimaryParams()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, Response<ResponseBody> response) {
                ResponseHandler.handleResponse(response, new ResponseHandler.ResponseCallback() {
                    @Override
                    public void onResult(JSONObject json, boolean isSuccess) {
                        outcomes.add(isSuccess + " " + json.optInt("STATUS"));
                    }

                    @Override
                    public void onError(String error) {
                        outcomes.add("error " + error);
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> c, Throwable t) {
                outcomes.add("failure " + t);
            }
        });
        // await polls until the first outcome arrives. The exact-list assertion then requires that
        // no second report has come before the looper is advanced.
        await(() -> !outcomes.isEmpty());
        assertEquals(List.of("false 501"), outcomes);

        // Advancing the paused main looper by thirty seconds runs what was posted for that delay.
        // The second "false 501" must come through the same ResponseHandler callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(List.of("false 501", "false 501"), outcomes);
    }
}
