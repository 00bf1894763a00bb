// Stand-in: the first commit's shortened names of Hilt's ActivityRetainedComponentManager entry points
// (b_3: the retained component builder, d_2: the retained lifecycle).
package dagger.hilt.android.internal.managers;

public final class b_2 {
    private b_2() {
    }

    public interface b_3 extends ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint {
    }

    public interface d_2 extends ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint {
    }
}
