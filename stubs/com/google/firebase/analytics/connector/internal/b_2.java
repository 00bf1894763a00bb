// Stand-in: the analytics connector's origin/event checks (shortened name). An origin is one the app
// names (clx, crash, fiam); names and parameter keys starting with "_" are the service's own; a logged
// event gets its origin as parameter "_o".
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

public final class b_2 {
    private static final List<String> ORIGINS = Arrays.asList("clx", "crash", "fiam");

    private b_2() {
    }

    public static boolean f(String origin) {
        return ORIGINS.contains(origin);
    }

    public static boolean d(String name, Bundle params) {
        return name != null && !name.isEmpty() && !name.startsWith("_");
    }

    public static boolean c(String origin, String name, Bundle params) {
        for (String key : params.keySet()) {
            if (key.startsWith("_")) {
                return false;
            }
        }
        return true;
    }

    public static void b(String origin, String name, Bundle params) {
        params.putString("_o", origin);
    }

    public static boolean g(String origin, String name) {
        return d(name, null);
    }
}
