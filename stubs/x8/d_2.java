// Stand-in: the first commit's shortened name of Gson (i = fromJson, q = toJson), handing on to the
// served Gson library.
package x8;

import com.google.gson.Gson;

public class d_2 {
    private final Gson gson = new Gson();

    public <T> T i(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public String q(Object src) {
        return gson.toJson(src);
    }
}
