/*
 * Binds a RecyclerView inside a LinearLayout root to a MyToolsViewModel by giving it the view
 * model's ToolsAdapter and a linear layout manager. setViewModel sets dirty bit 0x1 and
 * invalidateAll sets 0x2, and each then requests a rebind. executeBindings replaces the adapter
 * when either bit is set but sets the layout manager only for 0x2.
 */
package ph.com.calmebex.mysmart.binding;

import android.view.View;

public class MyToolsBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    public final android.support.v7.widget.RecyclerView recyclerView;
    // variables
    private ph.com.calmebex.mysmart.view.mytools.MyToolsViewModel viewModel;
    // bits of pending changes
    private long mDirtyFlags = -1L;

    public MyToolsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots, both found by binding tag: 0 the root and 1 the RecyclerView.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 drops a pending 0x1, which does no harm because 0x2 alone also
                // makes the pass read the adapter again.
                mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // This class accepts variable id 26, and setViewModel notifies the same id.
        if (26 == variableId) {
            setViewModel((ph.com.calmebex.mysmart.view.mytools.MyToolsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(ph.com.calmebex.mysmart.view.mytools.MyToolsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // ORed, so a pending 0x2 is kept and the layout manager is still set on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public ph.com.calmebex.mysmart.view.mytools.MyToolsViewModel getViewModel() {
        return viewModel;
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
            // Clearing under the lock keeps bits that setViewModel sets during this pass for a
            // later pass.
            mDirtyFlags = 0;
        }
        ph.com.calmebex.mysmart.view.mytools.MyToolsViewModel viewModel = this.viewModel;
        ph.com.calmebex.mysmart.view.mytools.ToolsAdapter viewModelAdapter = null;

        // A null view model passes a null adapter to the RecyclerView.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getAdapter()
                    viewModelAdapter = viewModel.getAdapter();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.bindingkit.common.adapters.RecyclerViewBindingAdapter.setAdapter(this.recyclerView, viewModelAdapter);
        }
        // Example: after the constructor the flags are 0x2, so both blocks run. A later
        // setViewModel leaves 0x1, which passes the 0x3 check but not the 0x2 check, so the
        // current layout manager is kept.
        if ((dirtyFlags & 0x2L) != 0) {

            com.bindingkit.common.adapters.RecyclerViewBindingAdapter.setLayoutManager(this.recyclerView, com.bindingkit.common.layouts.LayoutManagers.linear());
        }
    }

    /**
     * Throws a RuntimeException for any root that lacks the expected layout tag, including a null
     * tag.
     */
    public static MyToolsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_my_tools_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MyToolsBinding(bindingComponent, view);
    }
}
