package app.network;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

public class ApiClient {

    public static Retrofit.Builder retrofitBuilder = null;

    /**
     * Built on first call and reused afterwards, so any change made through the public field
     * affects every later caller.
     */
    public static Retrofit.Builder getRetrofitBuilder() {
        if (retrofitBuilder == null) {
            retrofitBuilder = new Retrofit.Builder()
                    .baseUrl("https://console.player.example/")
                    .a(zc.a_2.f())
                    .f(createHttpClient());
        }
        return retrofitBuilder;
    }

    private static OkHttpClient createHttpClient() {
        try {
            // Create an OkHttpClient.Builder with the default certificate and hostname checks
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // Logging interceptor is configured but not attached to the client
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.e(HttpLoggingInterceptor.Level.BODY);

            // Set timeouts
            builder.L(120, TimeUnit.SECONDS);
            builder.d(120, TimeUnit.SECONDS);
            builder.N(120, TimeUnit.SECONDS);

            return builder.b();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static ApiService createApiService() {
        return getRetrofitBuilder().d().create(ApiService.class);
    }
}
