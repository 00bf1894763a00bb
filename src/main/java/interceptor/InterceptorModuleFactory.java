package interceptor;

import okhttp3.Interceptor;

/** The interceptor binding of the application graph. */
public final class InterceptorModuleFactory {
    private InterceptorModuleFactory() {
    }

    public static Interceptor provide(InterceptorModule module) {
        return module.provideInterceptor();
    }
}
