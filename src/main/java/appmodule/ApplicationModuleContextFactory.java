package appmodule;

import android.content.Context;

public final class ApplicationModuleContextFactory {
    private ApplicationModuleContextFactory() {
    }

    public static Context provideContext(ApplicationModule module) {
        return module.provideContext();
    }
}
