package app.display;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A demo package offered in the try-now panel: its schedule id, name and picture. */
public class DemoPackage implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("image_url")
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
