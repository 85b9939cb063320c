/*
 * Binds the settings layout's RecyclerView to a CallBarringPresenter: setSettings stores the
 * presenter and sets bit 0x1, and executeBindings installs the presenter's adapter on rvSettings.
 * Bit 0x2, set by invalidateAll from the constructor, also installs a linear layout manager. No
 * observable fields are registered, so onFieldChange never triggers a rebind. A new adapter from
 * the presenter is picked up only on setSettings or invalidateAll.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import ph.com.calmebex.mysmart.view.settings.CallBarringPresenter;
import ph.com.calmebex.mysmart.view.settings.SettingsAdapter;

public class SettingsFragmentBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Null because both views are reached through their binding tags, which mapBindings resolves
   * into slots 0 and 1.
   */
  private static final SparseIntArray sViewsWithIds = null;
  public final RecyclerView rvSettings;
  private final LinearLayout llRoot;
  private CallBarringPresenter settings;
  private long mDirtyFlags = -1L;

  public SettingsFragmentBinding(DataBindingComponent bindingComponent, View root) {
    // Zero observable slots, because the layout binds no ObservableField; this is why
    // onFieldChange always returns false.
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.llRoot = (LinearLayout) bindings[0];
    this.llRoot.setTag(null);
    this.rvSettings = (RecyclerView) bindings[1];
    this.rvSettings.setTag(null);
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
      // Uses the same variable id 26 as the rewards binding, here cast to CallBarringPresenter; a
      // value of another type fails with a ClassCastException.
      case 26:
        setSettings((ph.com.calmebex.mysmart.view.settings.CallBarringPresenter) variable);
        break;
      default:
        variableSet = false;
    }
    return variableSet;
  }

  public void setSettings(CallBarringPresenter Settings) {
    this.settings = Settings;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }

  public CallBarringPresenter getSettings() {
    return settings;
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
      // Snapshot and clear under the lock, so a setSettings call during this pass schedules a
      // rebind of its own.
      mDirtyFlags = 0;
    }
    ph.com.calmebex.mysmart.view.settings.CallBarringPresenter settings = this.settings;
    ph.com.calmebex.mysmart.view.settings.SettingsAdapter settingsAdapter = null;

    // 0x3 means a new presenter or a full invalidation; with a null presenter the adapter is set
    // to null.
    if ((dirtyFlags & 0x3L) != 0) {


      if (settings != null) {
        // read Settings.Adapter
        settingsAdapter = settings.getAdapter();
      }
    }
      if ((dirtyFlags & 0x3L) != 0) {
          com.bindingkit.common.adapters.RecyclerViewBindingAdapter.setAdapter(this.rvSettings, settingsAdapter);
      }
      if ((dirtyFlags & 0x2L) != 0) {
          // The layout manager is set only on invalidation (0x2), not when the presenter changes.
          com.bindingkit.common.adapters.RecyclerViewBindingAdapter.setLayoutManager(this.rvSettings, com.bindingkit.common.layouts.LayoutManagers.linear());
      }
  }


  public static SettingsFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
    // Fails at once when the root was not inflated from the fragment_settings layout.
    if (!"layout/fragment_settings_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new SettingsFragmentBinding(bindingComponent, view);
  }
  /* flag mapping
        flag 0 (0x1L): settings
        flag 1 (0x2L): null
    flag mapping end*/
}
