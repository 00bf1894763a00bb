// Stand-in: the first commit's shortened name of Hilt's ActivityComponentManager (g = generatedComponent)
// and of its ActivityComponentBuilderEntryPoint (a_3), handing on to the served Hilt classes.
package dagger.hilt.android.internal.managers;

import android.app.Activity;

public class a_2 extends ActivityComponentManager {
    public a_2(Activity activity) {
        super(activity);
    }

    public Object g() {
        return generatedComponent();
    }

    public interface a_3 extends ActivityComponentManager.ActivityComponentBuilderEntryPoint {
    }
}
