// Stand-in: the first commit's other name of Hilt's ActivityRetainedComponent.
package scope;

import dagger.hilt.android.components.ActivityRetainedComponent;

public interface RetainedScopeComponent extends ActivityRetainedComponent {
}
