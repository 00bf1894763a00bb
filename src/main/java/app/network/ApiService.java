/*
 * Declares the Retrofit endpoints the app posts to under the digital2 path. Each method takes a
 * map of form fields, which Retrofit URL-encodes into the POST body. Each returns an unexecuted
 * Call whose raw ResponseBody is left for the caller to read and parse.
 */
package app.network;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiService {

    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("digital2/syncDevice")
    Call<ResponseBody> checkDeviceLinkStatus(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("digital2/saveMediaRuntimeLog")
    Call<ResponseBody> saveMediaRuntimeLog(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("digital2/addCurrentWhatsPlaying")
    Call<ResponseBody> uploadScreenshot(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("digital2/addDeviceInfoforLinkCode")
    Call<ResponseBody> addDeviceInfoForLinkCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("digital2/demoScheduleAppData")
    Call<ResponseBody> linkDevice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("digital2/migrateToNewVersion")
    Call<ResponseBody> migrateToNewVersion(@FieldMap Map<String, String> params);
}
