// Stand-in: the first commit's other name of Hilt's ActivityRetainedComponentBuilder.
package builder;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;

public interface RetainedBuilder extends ActivityRetainedComponentBuilder {
}
