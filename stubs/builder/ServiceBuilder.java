// Stand-in: the first commit's other name of Hilt's ServiceComponentBuilder.
package builder;

import dagger.hilt.android.internal.builders.ServiceComponentBuilder;

public interface ServiceBuilder extends ServiceComponentBuilder {
}
