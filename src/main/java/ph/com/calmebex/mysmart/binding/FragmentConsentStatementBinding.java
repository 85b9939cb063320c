/*
 * Binds the consent statement screen to a ConsentStatementPresenter. content feeds the web view
 * through ConsentStatementPresenter.bindContent, endReached enables the accept button,
 * agreeVisible sets flContainer's visibility, and loading and placeholderVisible drive the refresh
 * layout. Each of the five observable slots has its own dirty bit (0x1 to 0x10), plus 0x20 for a
 * new presenter and 0x40 for a full refresh. Setters and observable callbacks only set bits;
 * executeBindings snapshots and clears them under the lock and updates each view whose mask
 * overlaps.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bindingkit.common.adapters.SwipeRefreshBindingAdapter;
import com.bindingkit.common.converters.VisibilityConverter;
import ph.com.calmebex.mysmart.view.custom.WebView;
import ph.com.calmebex.mysmart.view.dataprivacy.ConsentStatementPresenter;

import smart.services.android.widget.R;

public class FragmentConsentStatementBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null here means no id-only views: every bound view is found through its binding tag.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final FrameLayout flContainer;
    private final ConstraintLayout rootLayout;
    private final Button btnAccept;
    public final SwipeRefreshLayout srlRefresh;
    public final WebView wvStatement;
    // variables
    private ConsentStatementPresenter viewModel;
    // listeners
    private DataPrivacyStatementClickListener mClickListener;

    /**
     * Reused through mClickListener; setViewModel returns null for a null presenter, so the accept
     * button then has no listener.
     */
    public static class DataPrivacyStatementClickListener implements View.OnClickListener {
        private ConsentStatementPresenter viewModel;
        
        public DataPrivacyStatementClickListener setViewModel(ConsentStatementPresenter value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
        
        @Override
        public void onClick(View arg0) {
            this.viewModel.onAgreeClicked(arg0);
        }
    }
    
    // bit set of bindings that still have to be refreshed
    private long mDirtyFlags = -1;

    /**
     * Five observable slots in the order agreeVisible, content, endReached, loading,
     * placeholderVisible. Array index 0 is the root, 1 the refresh layout, 2 the web view, 3 the
     * container and 4 the accept button.
     */
    public FragmentConsentStatementBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.flContainer = (FrameLayout) bindings[3];
        this.flContainer.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.btnAccept = (Button) bindings[4];
        this.btnAccept.setTag(null);
        this.srlRefresh = (SwipeRefreshLayout) bindings[1];
        this.srlRefresh.setTag(null);
        this.wvStatement = (WebView) bindings[2];
        this.wvStatement.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    /**
     * 0x40 is included in every mask tested in executeBindings, so it forces a full pass,
     * including the refresh-colour setup that nothing else triggers.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x40L;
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
     * Id 26 is the only variable accepted, as the presenter; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (26 == variableId) {
            setViewModel((ConsentStatementPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x20 is in every mask except the 0x40-only setup, so a new presenter re-reads all five
     * observables and rebinds the click listener.
     */
    public void setViewModel(ConsentStatementPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public ConsentStatementPresenter getViewModel() {
        return this.viewModel;
    }

    /**
     * Local ids match the updateRegistration slots in executeBindings; each handler marks its bit
     * only for fieldId 0, and unknown ids report no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVisible((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeUrl((ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeButtonEnabled((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeRefreshing((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeRefreshEnabled((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVisible(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUrl(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonEnabled(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRefreshing(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * placeholderVisible sits in slot 4 (bit 0x10) and controls whether pull-to-refresh is
     * enabled.
     */
    private boolean onChangeRefreshEnabled(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears the dirty bits under the lock, so changes arriving during the pass set
     * fresh bits for the next one rather than being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelRefreshingGet = false;
        boolean viewModelRefreshEnabledGet = false;
        ObservableField<java.lang.String> viewModelUrl = null;
        ConsentStatementPresenter viewModel = this.viewModel;
        ObservableBoolean viewModelVisible = null;
        java.lang.String viewModelUrlGet = null;
        boolean viewModelButtonEnabledGet = false;
        ObservableBoolean viewModelButtonEnabled = null;
        ObservableBoolean viewModelRefreshing = null;
        ObservableBoolean viewModelRefreshEnabled = null;
        DataPrivacyStatementClickListener viewModelOnClickAndroidViewViewView = null;
        boolean viewModelVisibleGet = false;

        // 0x7f covers every input bit; with dirtyFlags 0 nothing is read and no view is touched.
        if ((dirtyFlags & 0x7fL) != 0) {

            // The listener is rebuilt only for a presenter change or full refresh; a null
            // presenter leaves it null, which clears the accept button's handler.
            if ((dirtyFlags & 0x60L) != 0 && viewModel != null) {
                viewModelOnClickAndroidViewViewView = (((mClickListener == null) ? (mClickListener = new DataPrivacyStatementClickListener()) : mClickListener).setViewModel(viewModel));
            }

            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        viewModelVisible = viewModel.agreeVisible;
                    }
                    updateRegistration(0, viewModelVisible);

                    viewModelVisibleGet = viewModelVisible != null ? viewModelVisible.get() : false;
            }

            // Example: a new content value sets 0x2; 0x2 & 0x62 is non-zero, so content is re-read
            // and later passed to bindContent, while the other sections are skipped.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        viewModelUrl = viewModel.content;
                    }
                    updateRegistration(1, viewModelUrl);

                    viewModelUrlGet = viewModelUrl != null ? viewModelUrl.get() : null;
            }

            // endReached in slot 2 decides whether the accept button can be pressed; it reads
            // false when the presenter or field is null.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        viewModelButtonEnabled = viewModel.endReached;
                    }
                    updateRegistration(2, viewModelButtonEnabled);

                    viewModelButtonEnabledGet = viewModelButtonEnabled != null ? viewModelButtonEnabled.get() : false;
            }

            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        viewModelRefreshing = viewModel.loading;
                    }
                    updateRegistration(3, viewModelRefreshing);

                    viewModelRefreshingGet = viewModelRefreshing != null ? viewModelRefreshing.get() : false;
            }

            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        viewModelRefreshEnabled = viewModel.placeholderVisible;
                    }
                    updateRegistration(4, viewModelRefreshEnabled);

                    viewModelRefreshEnabledGet = viewModelRefreshEnabled != null ? viewModelRefreshEnabled.get() : false;
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // flContainer takes the visibility for agreeVisible; a null presenter gives the value
            // for false.
            this.flContainer.setVisibility(VisibilityConverter.toVisibility(viewModelVisibleGet));
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // The accept button stays disabled until endReached becomes true.
            this.btnAccept.setEnabled(viewModelButtonEnabledGet);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.btnAccept.setOnClickListener(viewModelOnClickAndroidViewViewView);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            this.srlRefresh.setEnabled(viewModelRefreshEnabledGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            this.srlRefresh.setRefreshing(viewModelRefreshingGet);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Only invalidateAll sets 0x40, so the refresh colours are applied on the first pass
            // and after explicit invalidation.
            SwipeRefreshBindingAdapter.configure(this.srlRefresh, this.srlRefresh.getResources().getIntArray(R.array.srl_colors), (android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) null);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // bindContent receives the web view, the content string (null without a presenter) and
            // the presenter itself, which may also be null.
            ConsentStatementPresenter.bindContent(this.wvStatement, viewModelUrlGet, viewModel);
        }
    }
    /**
     * Accepts only a root tagged "layout/fragment_consent_statement_0"; any other tag, including
     * null, throws RuntimeException naming the tag.
     */
    public static FragmentConsentStatementBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_consent_statement_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentConsentStatementBinding(bindingComponent, view);
    }
}
