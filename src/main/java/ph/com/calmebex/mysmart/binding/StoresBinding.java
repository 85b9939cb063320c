/*
 * Binds the stores list screen to a StoresPresenter. The presenter's adapter goes to the
 * RecyclerView, and the list's layout manager and the SwipeRefreshLayout are set up once. Bit 0x1
 * marks a new presenter and bit 0x2 a full invalidation. executeBindings re-applies the adapter on
 * either bit but configures the layout manager and refresh layout only on 0x2, which only
 * invalidateAll sets.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import ph.com.calmebex.mysmart.view.settings.store.StoresAdapter;
import ph.com.calmebex.mysmart.view.settings.store.StoresPresenter;
import smart.services.android.widget.R;

public class StoresBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    private final RelativeLayout mRoot;
    // variables
    private StoresPresenter mStoreViewModel;
    // dirty flag
    private long mDirtyFlags = -1;
    
    public StoresBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root, 1 the refresh layout, 2 the recycler view. All are found by
        // tag, since sViewsWithIds is null.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mRecyclerView = (RecyclerView) bindings[2];
        this.mRecyclerView.setTag(null);
        this.mRefreshLayout = (SwipeRefreshLayout) bindings[1];
        this.mRefreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 26 is accepted; any other id returns false and stores nothing.
        if (26 == variableId) {
            setStoreViewModel((StoresPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Raises 0x1 so the next pass calls getAdapter again. Because 0x2 stays clear, the layout
     * manager and refresh setup are left as they were.
     */
    public void setStoreViewModel(StoresPresenter StoreViewModel) {
        this.mStoreViewModel = StoreViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public StoresPresenter getStoreViewModel() {
        return mStoreViewModel;
    }

    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A null presenter leaves the adapter null, and that null is still passed to setAdapter
        // below.
        StoresPresenter storeViewModel = mStoreViewModel;
        StoresAdapter storeViewModelAdapter = null;
        // Example: after setStoreViewModel the flags are 0x1. 0x1 & 0x3 is non-zero, so the
        // adapter is re-applied, but 0x1 & 0x2 is zero, so the setup block is skipped.
        if ((dirtyFlags & 0x3L) != 0) {
                if (storeViewModel != null) {
                    storeViewModelAdapter = storeViewModel.getAdapter();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.bindingkit.common.adapters.RecyclerViewBindingAdapter.setAdapter(this.mRecyclerView, storeViewModelAdapter);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            com.bindingkit.common.adapters.RecyclerViewBindingAdapter.setLayoutManager(this.mRecyclerView, com.bindingkit.common.layouts.LayoutManagers.linear());
            // The refresh colors are read from the srl_colors array resource, and the refresh
            // listener argument is passed as null.
            com.bindingkit.common.adapters.SwipeRefreshBindingAdapter.configure(this.mRefreshLayout, this.mRefreshLayout.getResources().getIntArray(R.array.srl_colors), (SwipeRefreshLayout.OnRefreshListener) null );
        }
    }
    public static StoresBinding bind(View view,DataBindingComponent bindingComponent) {
        // A root tagged for any other layout, or with no tag, throws a RuntimeException.
        if (!"layout/activity_stores_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StoresBinding(bindingComponent, view);
    }
    
    public final RecyclerView mRecyclerView;
    public final SwipeRefreshLayout mRefreshLayout;
}
