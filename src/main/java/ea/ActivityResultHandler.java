package ea;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

/**
 * Screen capture through MediaProjection (before Android O): asks the user once for the
 * permission, and runs the waiting capture when the activity hands the result on.
 */
public final class ActivityResultHandler {
    private final Activity activity;
    private final ResultOptions options;
    private MediaProjection projection;
    private Runnable pendingCapture;

    ActivityResultHandler(Activity activity, ResultOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public MediaProjection getProjection() {
        return projection;
    }

    /** Runs the capture now when capture is allowed, else once the user allows it. */
    public void whenGranted(Runnable capture) {
        if (projection != null) {
            capture.run();
            return;
        }
        pendingCapture = capture;
        activity.startActivityForResult(manager().createScreenCaptureIntent(), options.getRequestCode());
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != options.getRequestCode()) {
            return;
        }
        Runnable capture = pendingCapture;
        pendingCapture = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            projection = manager().getMediaProjection(resultCode, data);
            if (capture != null) {
                capture.run();
            }
        }
    }

    private MediaProjectionManager manager() {
        return (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }
}
