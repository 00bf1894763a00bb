// Stand-in: the first commit's shortened name of data binding's DataBindingComponent.
package androidx.databinding;

public interface d_2 extends DataBindingComponent {
}
