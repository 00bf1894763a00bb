// Stand-in: the first commit's other name of Gson, handing on to the served Gson library
// (Gson itself is final, so this holds one).
package json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonHelper {
    private final Gson gson;

    public GsonHelper() {
        this(new Gson());
    }

    public GsonHelper(Gson gson) {
        this.gson = gson;
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
