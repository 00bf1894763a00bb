// Stand-in: Firebase's DataCollectionDefaultChange event (shortened name), field a = enabled.
package com.google.firebase;

public class a_2 {
    public final boolean a;

    public a_2(boolean enabled) {
        this.a = enabled;
    }
}
