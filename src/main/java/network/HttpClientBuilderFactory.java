package network;

import okhttp3.OkHttpClient;

/** The HTTP client builder binding of the socket connection. */
public final class HttpClientBuilderFactory {
    private HttpClientBuilderFactory() {
    }

    public static OkHttpClient.Builder provide(NetworkModule module) {
        return module.createHttpClientBuilder();
    }
}
