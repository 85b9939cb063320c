/*
 * Connects a RecyclerView to an adapter supplied as the binding's single variable. setAdapter
 * stores it, sets dirty bit 0x1 and schedules a rebind. executeBindings later passes the stored
 * adapter to RecyclerViewBindingAdapter.setAdapter. Bit 0x2, set by invalidateAll, forces the same
 * pass without a new adapter.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import smart.services.android.widget.R;

public class OverviewInclusionListBinding extends ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // tvHeader (R.id.text1) is located by id at slot 2 and is only exposed as a field. This
        // class never writes to it.
        sViewsWithIds.put(R.id.text1, 2);
    }
    // views
    private final android.widget.LinearLayout llRoot;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.TextView tvHeader;
    // variables
    private android.support.v7.widget.RecyclerView.Adapter mAdapter;
    private long mDirtyFlags = -1L;

    public OverviewInclusionListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root layout at 0, the RecyclerView at 1 and the header at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.llRoot = (android.widget.LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.tvHeader = (android.widget.TextView) bindings[2];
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
            // Reports pending work whenever any dirty bit is set, starting with the all-ones
            // initial value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 5 is the only one recognized. Other ids return false without touching state.
        if (5 == variableId) {
            setAdapter((android.support.v7.widget.RecyclerView.Adapter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAdapter(android.support.v7.widget.RecyclerView.Adapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.support.v7.widget.RecyclerView.Adapter adapter = mAdapter;

        // Either a new adapter (0x1) or a full invalidation (0x2) rebinds. If no adapter was ever
        // set, the first pass hands null to the helper.
        if ((dirtyFlags & 0x3L) != 0) {


                com.bindingkit.common.adapters.RecyclerViewBindingAdapter.setAdapter(this.recyclerView, adapter);
        }
    }
    public static OverviewInclusionListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for this list layout is accepted. Anything else throws before
        // construction.
        if (!"layout/item_overview_incl_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OverviewInclusionListBinding(bindingComponent, view);
    }
}
