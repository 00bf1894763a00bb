// Stand-in: the first commit's other name of Hilt's ServiceComponent.
package scope;

import dagger.hilt.android.components.ServiceComponent;

public interface ServiceScopeComponent extends ServiceComponent {
}
