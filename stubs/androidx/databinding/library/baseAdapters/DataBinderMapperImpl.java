// Stand-in: the mapper of data binding's adapters library (databinding-adapters). The served one extends
// DataBinderMapper, which the first commit's mapper names c_2 and collects as a c_2; it binds no layout of
// this app and names one binding variable, the library's "_all" (BR id 0).
package androidx.databinding.library.baseAdapters;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.c_2;
import androidx.databinding.d_2;

public class DataBinderMapperImpl extends c_2 {
    @Override
    public ViewDataBinding b(d_2 bindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding c(d_2 bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }
}
