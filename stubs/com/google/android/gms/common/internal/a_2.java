// Stand-in: Play services' Preconditions (shortened name), its checkNotNull as i.
package com.google.android.gms.common.internal;

public final class a_2 {
    private a_2() {
    }

    public static <T> T i(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
