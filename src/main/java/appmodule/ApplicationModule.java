package appmodule;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application, the one binding that the graph cannot build itself.
 */
public class ApplicationModule {
    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    public Context provideContext() {
        return application;
    }
}
