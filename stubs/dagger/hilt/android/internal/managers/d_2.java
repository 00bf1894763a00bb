// Stand-in: the first commit's shortened name of Hilt's ApplicationComponentManager (final in Hilt, so this
// holds one); g = generatedComponent.
package dagger.hilt.android.internal.managers;

public final class d_2 {
    private final ApplicationComponentManager manager;

    public d_2(ComponentSupplier supplier) {
        manager = new ApplicationComponentManager(supplier);
    }

    public Object g() {
        return manager.generatedComponent();
    }
}
