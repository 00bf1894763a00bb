// Stand-in: the first commit's shortened name of data binding's DataBinderMapper (a = collectDependencies,
// b/c = getDataBinder for one view / for several), handing the runtime's calls on to those members.
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class c_2 extends DataBinderMapper {
    public List<c_2> a() {
        return new ArrayList<>();
    }

    public abstract ViewDataBinding b(d_2 bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding c(d_2 bindingComponent, View[] views, int layoutId);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return new ArrayList<>(a());
    }

    // Every component the app's code hands to the runtime is a d_2; a null one stays null.
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return b((d_2) bindingComponent, view, layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return c((d_2) bindingComponent, views, layoutId);
    }
}
