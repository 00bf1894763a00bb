/*
 * Ignores the module and returns a new default Gson each call.
 */
package serialization;

import com.google.gson.Gson;

public final class GsonModuleFactory {
    private GsonModuleFactory() {
    }

    public static Gson provideGson(GsonModule module) {
        return new Gson();
    }
}
