package interceptor;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

/** The interceptor that the socket connection's HTTP client logs its traffic with. */
public class InterceptorModule {
    public Interceptor provideInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }
}
