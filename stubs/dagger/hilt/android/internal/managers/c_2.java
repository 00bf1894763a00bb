// Stand-in: the first commit's shortened name of Hilt's ActivityRetainedComponentManager_Lifecycle_Factory.
package dagger.hilt.android.internal.managers;

public final class c_2 {
    private c_2() {
    }

    public static Object a() {
        return ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
    }
}
