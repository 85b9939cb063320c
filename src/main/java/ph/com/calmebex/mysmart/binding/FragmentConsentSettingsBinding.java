/*
 * Binds the consent settings screen to a ConsentSettingsPresenter: its buttonText, loading and
 * placeholderVisible observables set the next button's text, the refresh spinner and whether
 * pull-to-refresh is enabled, while its consentAdapter fills the list. Setters and observable
 * callbacks only set bits in mDirtyFlags. executeBindings snapshots and clears them under the lock
 * and touches just the affected views. Bit 0x10, set by invalidateAll from the constructor, also
 * runs one-off setup: a linear layout manager for the list and the refresh colours.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bindingkit.common.adapters.RecyclerViewBindingAdapter;
import com.bindingkit.common.adapters.SwipeRefreshBindingAdapter;
import com.bindingkit.common.layouts.LayoutManagers;
import ph.com.calmebex.mysmart.view.dataprivacy.ConsentAdapter;
import ph.com.calmebex.mysmart.view.dataprivacy.ConsentSettingsPresenter;

import smart.services.android.widget.R;

public class FragmentConsentSettingsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // flNext is found by id at index 4 of the mapped array; it carries no binding expressions.
        sViewsWithIds.put(R.id.flNext, 4);
    }

    // views
    public final FrameLayout flNext;
    private final ConstraintLayout rootLayout;
    private final RecyclerView rvConsents;
    private final Button btnNext;
    public final SwipeRefreshLayout srlRefresh;
    // variables
    private ConsentSettingsPresenter viewModel;
    // listeners
    private DataPrivacyClickListener mClickListener;

    /**
     * Reused through mClickListener; setViewModel returns null for a null presenter, so the button
     * then has no click listener.
     */
    public static class DataPrivacyClickListener implements View.OnClickListener {
        private ConsentSettingsPresenter viewModel;
        
        public DataPrivacyClickListener setViewModel(ConsentSettingsPresenter value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
        
        @Override
        public void onClick(View arg0) {
            this.viewModel.onSubmitClicked(arg0);
        }
    }
    
    // bit set of bindings that still have to be refreshed
    private long mDirtyFlags = -1;

    /**
     * Three observable slots: 0 buttonText, 1 loading, 2 placeholderVisible. The 5-entry array
     * holds the root (0), refresh layout (1), list (2), button (3) and flNext (4).
     */
    public FragmentConsentSettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.flNext = (FrameLayout) bindings[4];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rvConsents = (RecyclerView) bindings[2];
        this.rvConsents.setTag(null);
        this.btnNext = (Button) bindings[3];
        this.btnNext.setTag(null);
        this.srlRefresh = (SwipeRefreshLayout) bindings[1];
        this.srlRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    /**
     * 0x10 is part of every mask tested in executeBindings, so this forces a full pass, including
     * the list and refresh setup that nothing else triggers.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Id 26 is the only variable accepted, as the presenter; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (26 == variableId) {
            setViewModel((ConsentSettingsPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x8 refreshes everything drawn from the presenter: title, adapter, click listener,
     * refreshing and enabled state.
     */
    public void setViewModel(ConsentSettingsPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public ConsentSettingsPresenter getViewModel() {
        return this.viewModel;
    }

    /**
     * Slot ids come from the updateRegistration calls in executeBindings; each handler marks its
     * bit only for fieldId 0 and otherwise reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeRefreshing((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeEnabled((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRefreshing(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * placeholderVisible is registered in slot 2, so its changes set 0x4, which drives
     * srlRefresh.setEnabled.
     */
    private boolean onChangeEnabled(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: when only loading changes, dirtyFlags is 0x2; only the 0x1a sections run, so just
     * setRefreshing is called and the adapter, listener and title are left as they were.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelRefreshingGet = false;
        java.lang.String viewModelTitleMethodCallGet = null;
        boolean viewModelRefreshEnabledGet = false;
        ObservableField<java.lang.String> viewModelTitle = null;
        ConsentSettingsPresenter viewModel = this.viewModel;
        ObservableBoolean viewModelEnabled = null;
        ObservableBoolean viewModelRefreshing = null;
        ConsentAdapter viewModelAdapter = null;
        DataPrivacyClickListener viewModelOnClickAndroidViewViewView = null;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is a title change, presenter change or full refresh; a null presenter or field
            // leaves the button text null.
            if ((dirtyFlags & 0x19L) != 0) {
                    viewModelTitle = viewModel != null ? viewModel.buttonText : null;
                    updateRegistration(0, viewModelTitle);

                    viewModelTitleMethodCallGet = viewModelTitle != null ? viewModelTitle.get() : null;
            }

            // Adapter and listener are read only when the presenter is non-null; otherwise both
            // stay null and are bound as null below, detaching the old adapter and listener.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                viewModelAdapter = viewModel.consentAdapter;

                viewModelOnClickAndroidViewViewView = (((mClickListener == null) ? (mClickListener = new DataPrivacyClickListener()) : mClickListener).setViewModel(viewModel));
            }

            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        viewModelRefreshing = viewModel.loading;
                    }
                    updateRegistration(1, viewModelRefreshing);

                    viewModelRefreshingGet = viewModelRefreshing != null ? viewModelRefreshing.get() : false;
            }

            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        viewModelEnabled = viewModel.placeholderVisible;
                    }
                    updateRegistration(2, viewModelEnabled);

                    viewModelRefreshEnabledGet = viewModelEnabled != null ? viewModelEnabled.get() : false;
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            RecyclerViewBindingAdapter.setAdapter(this.rvConsents, viewModelAdapter);
            this.btnNext.setOnClickListener(viewModelOnClickAndroidViewViewView);
        }
        // Only invalidateAll sets 0x10, so this layout-manager and colour setup runs on the first
        // pass and after explicit invalidation, not on ordinary observable changes.
        if ((dirtyFlags & 0x10L) != 0) {
            RecyclerViewBindingAdapter.setLayoutManager(this.rvConsents, LayoutManagers.linear());
            SwipeRefreshBindingAdapter.configure(this.srlRefresh, this.srlRefresh.getResources().getIntArray(R.array.srl_colors), (android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) null);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.btnNext, viewModelTitleMethodCallGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // Pull-to-refresh is enabled exactly while placeholderVisible is true; it is false
            // when the presenter or field is null.
            this.srlRefresh.setEnabled(viewModelRefreshEnabledGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.srlRefresh.setRefreshing(viewModelRefreshingGet);
        }
    }
    /**
     * Accepts only a root tagged "layout/fragment_consent_settings_0"; any other tag, including
     * null, throws RuntimeException naming the tag.
     */
    public static FragmentConsentSettingsBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_consent_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentConsentSettingsBinding(bindingComponent, view);
    }
}
