/*
 * Builds an ActivityResultHandler for one activity, with request code 1001 from
 * ResultOptions.Defaults unless setOptions replaces it first. Each call to build makes a new
 * handler.
 */
package ea;

import android.app.Activity;

public final class ActivityResultHandlerBuilder {
    private final Activity activity;
    private ResultOptions options = ResultOptions.Defaults.create();

    public ActivityResultHandlerBuilder(Activity activity) {
        this.activity = activity;
    }

    public ActivityResultHandlerBuilder setOptions(ResultOptions options) {
        this.options = options;
        return this;
    }

    public ActivityResultHandler build() {
        return new ActivityResultHandler(activity, options);
    }
}
