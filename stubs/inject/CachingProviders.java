// Stand-in: the first commit's other name of Dagger's DoubleCheck (cache = provider).
package inject;

import dagger.internal.DoubleCheck;
import provider.Provider;

public final class CachingProviders {
    private CachingProviders() {
    }

    public static <T> Provider<T> cache(Provider<T> delegate) {
        javax.inject.Provider<T> cached = DoubleCheck.provider(delegate);
        return cached::get;
    }
}
