package slideshow;

import app.display.SlideshowActivity;

/**
 * The activity component is cast to this to inject SlideshowActivity's fields.
 */
public interface SlideshowActivityInjector {
    void inject(SlideshowActivity activity);
}
