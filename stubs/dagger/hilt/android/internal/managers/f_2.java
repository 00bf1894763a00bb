// Stand-in: the first commit's shortened name of Hilt's ComponentSupplier.
package dagger.hilt.android.internal.managers;

public interface f_2 extends ComponentSupplier {
}
