package host;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part for ImageView.setImageURI(file://...): Robolectric's image decoder can't read a file
 * descriptor on SDK 35, so a file is decoded with BitmapFactory, as the device would show it. Use with
 * {@code @Config(shadows = ImageFileShadow.class)}.
 */
@Implements(ImageView.class)
public class ImageFileShadow extends ShadowView {
    @RealObject
    private ImageView realView;

    @Implementation
    protected Drawable getDrawableFromUri(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new BitmapDrawable(realView.getResources(), BitmapFactory.decodeFile(uri.getPath()));
        }
        return Shadow.directlyOn(realView, ImageView.class, "getDrawableFromUri", ClassParameter.from(Uri.class, uri));
    }
}
