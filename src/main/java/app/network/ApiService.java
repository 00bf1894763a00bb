package app.network;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Every endpoint posts form fields to a path relative to the base URL set in ApiClient.
 */
public interface ApiService {

    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("digital2/syncDevice")
    yc.a_2<ResponseBody> syncDevice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("digital2/saveMediaRuntimeLog")
    yc.a_2<ResponseBody> saveMediaRuntimeLog(@FieldMap Map<String, String> params);

    /**
     * This call has no explicit Content-Type header and takes Object values, each of which is
     * converted to a string for the form body.
     */
    @FormUrlEncoded
    @POST("digital2/addCurrentWhatsPlaying")
    yc.a_2<ResponseBody> addCurrentWhatsPlaying(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("digital2/addDeviceInfoforLinkCode")
    yc.a_2<ResponseBody> addDeviceInfoForLinkCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("digital2/demoScheduleAppData")
    yc.a_2<ResponseBody> demoScheduleAppData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("digital2/migrateToNewVersion")
    yc.a_2<ResponseBody> migrateToNewVersion(@FieldMap Map<String, String> params);
}
