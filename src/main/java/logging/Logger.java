/*
 * Each method forwards its arguments unchanged to the Timber call of matching priority. info,
 * debug and log go to i, d and v, and e and both error overloads go to e, with or without a
 * throwable.
 */
package logging;

import timber.log.Timber;

/**
 * The app's log calls, handed on to Timber. Messages take String.format-style arguments.
 */
public final class Logger {
    private Logger() {
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void log(String message, Object... args) {
        Timber.v(message, args);
    }

    public static void e(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void error(Throwable t) {
        Timber.e(t);
    }

    public static void error(Throwable t, String message) {
        Timber.e(t, message);
    }
}
