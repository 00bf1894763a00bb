// Stand-in: the first commit's shortened name of Hilt's GeneratedComponentManager (g = generatedComponent).
package ba;

import dagger.hilt.internal.GeneratedComponentManager;

public interface b_2 extends GeneratedComponentManager<Object> {
    Object g();

    @Override
    default Object generatedComponent() {
        return g();
    }
}
