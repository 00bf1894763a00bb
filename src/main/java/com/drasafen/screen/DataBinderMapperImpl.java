/*
 * Maps layout resource ids and root-view tags to binding classes for the single bound layout here,
 * activity_license_expired. For layouts this mapper does not know, it names the base-adapters
 * mapper as a dependency.
 */
package com.drasafen.screen;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.ActivityLicenseExpiredBindingImpl;
import display.planetpos.com.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The local code must stay nonzero, because SparseIntArray.get returns 0 for a missing key and
   * the lookups treat 0 as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYLICENSEEXPIRED = 1;

  private static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(R.layout.activity_license_expired, LAYOUT_ACTIVITYLICENSEEXPIRED);
  }

  @Override
  public List<DataBinderMapper> collectDependencies()  {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Example: any layoutId other than activity_license_expired maps to 0, skips the block and
    // yields null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLICENSEEXPIRED: {
          // The root tag must match exactly; a different tag on the right layout throws instead of
          // returning null.
          if ("layout/activity_license_expired_0".equals(tag)) {
            return new ActivityLicenseExpiredBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_license_expired is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // For several root views this returns null in every path. For a known layout it only checks
    // the first view's tag, and a missing tag throws.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The root tag of a bound layout names it; 0 for a tag of no layout listed here.
    if ("layout/activity_license_expired_0".equals(tag)) {
      return R.layout.activity_license_expired;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The layout declares no variables, so the only binding id is BR._all (0).
    return localId == 0 ? "_all" : null;
  }
}
