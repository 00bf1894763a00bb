package app.network;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static Retrofit.Builder retrofitBuilder = null;

    /**
     * Built on first call and reused afterwards, so any change made through the public field
     * affects every later caller.
     */
    public static Retrofit.Builder getRetrofitBuilder() {
        if (retrofitBuilder == null) {
            retrofitBuilder = new Retrofit.Builder()
                    .baseUrl(System.getProperty("server.api.url", "https://console.player.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(createHttpClient())
                    // Callbacks on the main thread, as Retrofit's Android platform delivers them;
                    // on a plain JVM host it would otherwise use OkHttp's threads.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post);
        }
        return retrofitBuilder;
    }

    private static OkHttpClient createHttpClient() {
        try {
            // Create an OkHttpClient.Builder with the default certificate and hostname checks
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // Logging interceptor is configured but not attached to the client
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            // Set timeouts
            builder.readTimeout(120, TimeUnit.SECONDS);
            builder.connectTimeout(120, TimeUnit.SECONDS);
            builder.writeTimeout(120, TimeUnit.SECONDS);

            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static ApiService createApiService() {
        return getRetrofitBuilder().build().create(ApiService.class);
    }
}
