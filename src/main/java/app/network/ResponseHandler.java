/*
 * Turns a raw Retrofit response into calls on a ResponseCallback. For a 200 response, the body is
 * parsed as JSON and its STATUS field decides the outcome. A status of 1 is success and 500 is
 * dropped silently. A status of 501 reports failure now and again 30 seconds later, and any other
 * status reports failure. Non-200 responses report their error body, and read or parse failures go
 * to onError.
 */
package app.network;

import android.os.Handler;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ResponseHandler {

    public interface ResponseCallback {
        void onResult(JSONObject object, boolean isSuccess);
        void onError(String error);
    }

    public static void handleResponse(Response<ResponseBody> response, ResponseCallback callback) {
        if (callback == null) return;
        try {
            if (response.code() == 200) {
                if (response.body() != null) {
                    String body = response.body().string();
                    try {
                        JSONObject json = new JSONObject(body);
                        // optInt yields 0 when STATUS is missing or non-numeric, which lands in
                        // the default failure branch.
                        int status = json.optInt("STATUS");
                        switch (status) {
                            case 1:
                                callback.onResult(json, true);
                                break;
                            case 500:
                                break;
                            case 501:
                                // new Handler() binds to the calling thread's Looper, so this
                                // needs a thread with one, and the second onResult arrives on that
                                // thread.
                                new Handler().postDelayed(() -> {
                                    deliverDelayed(callback, json);
                                }, 30000);
                                // falls through: the failure is also reported right away
                            default:
                                callback.onResult(json, false);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError("");
                    }
                } else {
                    callback.onError("Response body is empty!");
                }
            } else {
                // A non-200 response without an error body makes no callback at all.
                if (response.errorBody() != null) {
//            error body

                    callback.onError(response.errorBody().string());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e.getMessage());
        }
    }

    private static void deliverDelayed(ResponseCallback callback, JSONObject json) {
        callback.onResult(json, false);
    }

}
