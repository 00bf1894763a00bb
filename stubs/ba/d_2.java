// Stand-in: the first commit's shortened name of Hilt's UnsafeCasts (a = unsafeCast).
package ba;

import dagger.hilt.internal.UnsafeCasts;

public final class d_2 {
    private d_2() {
    }

    public static <T> T a(Object object) {
        return UnsafeCasts.unsafeCast(object);
    }
}
