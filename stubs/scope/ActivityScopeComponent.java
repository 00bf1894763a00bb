// Stand-in: the first commit's other name of Hilt's ActivityComponent.
package scope;

import dagger.hilt.android.components.ActivityComponent;

public interface ActivityScopeComponent extends ActivityComponent {
}
