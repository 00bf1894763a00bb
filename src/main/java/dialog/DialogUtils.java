package dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Message dialogs with a single OK button that dismisses them.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    public static AlertDialog create(Context context, String message) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .create();
    }
}
