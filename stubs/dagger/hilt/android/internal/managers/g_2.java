// Stand-in: the first commit's shortened name of Hilt's ServiceComponentManager entry point (a_2: the
// service component builder).
package dagger.hilt.android.internal.managers;

public final class g_2 {
    private g_2() {
    }

    public interface a_2 extends ServiceComponentManager.ServiceComponentBuilderEntryPoint {
    }
}
