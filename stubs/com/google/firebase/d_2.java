// Stand-in: Firebase's FirebaseApp (shortened name): t() = isDefaultApp, s() = isDataCollectionDefaultEnabled.
package com.google.firebase;

public class d_2 {
    private final boolean defaultApp;
    private final boolean dataCollectionDefaultEnabled;

    public d_2(boolean defaultApp, boolean dataCollectionDefaultEnabled) {
        this.defaultApp = defaultApp;
        this.dataCollectionDefaultEnabled = dataCollectionDefaultEnabled;
    }

    public boolean t() {
        return defaultApp;
    }

    /**
     * Fixed at construction; FirebaseApp's value can change through
     * setDataCollectionDefaultEnabled.
     */
    public boolean s() {
        return dataCollectionDefaultEnabled;
    }
}
