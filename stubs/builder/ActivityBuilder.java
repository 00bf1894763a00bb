// Stand-in: the first commit's other name of Hilt's ActivityComponentBuilder.
package builder;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

public interface ActivityBuilder extends ActivityComponentBuilder {
}
