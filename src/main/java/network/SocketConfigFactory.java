package network;

import io.socket.client.IO;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/** The socket options binding: the client built from the builder and the interceptor. */
public final class SocketConfigFactory {
    private SocketConfigFactory() {
    }

    public static IO.Options provide(NetworkModule module, OkHttpClient.Builder builder, Interceptor interceptor) {
        return module.buildOptions(builder, interceptor);
    }
}
