// Stand-in: the first commit's shortened name of Timber (its static form and its Forest
// companion `a`), handing on to the served Timber library.
package bd;

import timber.log.Timber;

public final class a_2 {
    public static final Forest a = new Forest();

    public static void f(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void c(String message, Object... args) {
        Timber.i(message, args);
    }

    public static final class Forest {
        public void e(String message, Object... args) {
            Timber.e(message, args);
        }
    }
}
