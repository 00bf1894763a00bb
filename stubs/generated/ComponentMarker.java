// Stand-in: the first commit's other name of Hilt's GeneratedComponent marker.
package generated;

import dagger.hilt.internal.GeneratedComponent;

public interface ComponentMarker extends GeneratedComponent {
}
