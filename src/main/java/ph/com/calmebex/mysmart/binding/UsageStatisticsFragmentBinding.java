/*
 * Binds the usage statistics layout's ViewPager to a UsageTabsViewModel by reading the view
 * model's pagerAdapter field. setViewModel sets bit 0x1 and invalidateAll sets 0x2; either one
 * makes executeBindings install the adapter again, passing null when no view model is set. No
 * observable fields are registered, so the adapter field is read only at those times. The
 * TabLayout is captured by id and left untouched here.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import ph.com.calmebex.mysmart.view.usage.UsageTabsViewModel;

import smart.services.android.widget.R;

public class UsageStatisticsFragmentBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Only tlTabs is found by id, in slot 2; vpPager and the root are bound views found through
   * their tags.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tlTabs, 2);
  }

  public final TabLayout tlTabs;
  public final ViewPager vpPager;
  private final LinearLayout llRoot;
  private UsageTabsViewModel viewModel;
  private long mDirtyFlags = -1L;

  public UsageStatisticsFragmentBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.llRoot = (LinearLayout) bindings[0];
    this.llRoot.setTag(null);
    this.tlTabs = (TabLayout) bindings[2];
    // tlTabs keeps its tag because it has no binding, while vpPager's tag is cleared after the
    // lookup.
    this.vpPager = (ViewPager) bindings[1];
    this.vpPager.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch (variableId) {
      // Variable id 2 selects the view model; any other id returns false and changes nothing.
      case 2:
        setViewModel((ph.com.calmebex.mysmart.view.usage.UsageTabsViewModel) variable);
        break;
      default:
        variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(UsageTabsViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  public UsageTabsViewModel getViewModel() {
    return viewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Snapshot and clear under the lock, so a setViewModel call during this pass schedules a
      // fresh pass.
      mDirtyFlags = 0;
    }
    ph.com.calmebex.mysmart.view.usage.UsageTabsViewModel viewModel = this.viewModel;
    ph.com.calmebex.mysmart.view.usage.UsageTabsViewModel.UsagePagerAdapter viewModelPagerAdapter = null;

    if ((dirtyFlags & 0x3L) != 0) {


      // pagerAdapter is a plain field, not an observable one, so replacing it inside the view
      // model is not seen until the next setViewModel or invalidateAll.
      if (viewModel != null) {
        // read ViewModel.PagerAdapter
        viewModelPagerAdapter = viewModel.pagerAdapter;
      }
    }
      // Both bits lead here, so invalidation alone also sets the adapter again; a null view model
      // leaves vpPager with a null adapter.
      if ((dirtyFlags & 0x3L) != 0) {
          com.bindingkit.common.adapters.ViewPagerBindingAdapter.setAdapter(this.vpPager, viewModelPagerAdapter, 0, (ViewPager.OnPageChangeListener) null);
      }
  }


  public static UsageStatisticsFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
    // Fails at once for a root not inflated from the fragment_usage_statistics layout.
    if (!"layout/fragment_usage_statistics_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new UsageStatisticsFragmentBinding(bindingComponent, view);
  }
  /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
