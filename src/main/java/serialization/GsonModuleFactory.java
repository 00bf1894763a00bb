package serialization;

import json.GsonHelper;

public final class GsonModuleFactory {
    private GsonModuleFactory() {
    }

    public static GsonHelper provideGson(GsonModule module) {
        return new GsonHelper();
    }
}
