/*
 * Connects an inbox layout (a LinearLayout root holding a ViewPager and a TabLayout) to an
 * InboxPresenter by giving the ViewPager the presenter's pager adapter. Changes are kept as bits
 * in mDirtyFlags: setViewModel sets 0x1 and invalidateAll sets 0x2, and each then requests a
 * rebind. executeBindings later takes and clears the bits and applies the adapter when either bit
 * is set. bind checks the root's layout tag before it builds the binding.
 */
package ph.com.calmebex.mysmart.binding;

import android.view.View;

import smart.services.android.widget.R;

public class InboxFragmentBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views matched by id rather than by binding tag; tlTabs fills slot 2 of the array that
     * mapBindings returns.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tlTabs, 2);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    public final android.support.design.widget.TabLayout tabs;
    public final android.support.v4.view.ViewPager viewPager;
    // variables
    private ph.com.calmebex.mysmart.view.inbox.InboxPresenter viewModel;
    // bits of pending changes
    private long mDirtyFlags = -1L;

    public InboxFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root, 1 the ViewPager and 2 the TabLayout that is matched through
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The TabLayout's tag is not cleared, because it is matched by id and not by a binding
        // tag.
        this.tabs = (android.support.design.widget.TabLayout) bindings[2];
        this.viewPager = (android.support.v4.view.ViewPager) bindings[1];
        this.viewPager.setTag(null);
        setRootTag(root);
        // Replaces the initial -1L with 0x2 alone, and that is enough for the first pass to set
        // the adapter.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so a pending 0x1 is dropped; that is harmless because
                // executeBindings tests the mask 0x3, which covers both bits.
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
        // Only id 2 is accepted. Any other id returns false and leaves the presenter unchanged.
        if (2 == variableId) {
            setViewModel((ph.com.calmebex.mysmart.view.inbox.InboxPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(ph.com.calmebex.mysmart.view.inbox.InboxPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // ORed, so a pending 0x2 from invalidateAll is kept alongside the presenter-changed
            // bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public ph.com.calmebex.mysmart.view.inbox.InboxPresenter getViewModel() {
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
            // Taking and clearing the flags under one lock means a setViewModel that runs during
            // this pass sets fresh bits and schedules another pass, so its change is not lost.
            mDirtyFlags = 0;
        }
        android.support.v4.app.FragmentPagerAdapter pagerAdapterViewModel = null;
        ph.com.calmebex.mysmart.view.inbox.InboxPresenter viewModel = this.viewModel;

        // A null presenter leaves the adapter null, so the ViewPager is handed a null adapter.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getPagerAdapter()
                    pagerAdapterViewModel = viewModel.getPagerAdapter();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Passes 0 and a null page listener unchanged, along with the adapter, to
            // ViewPagerBindingAdapter.setAdapter.
            com.bindingkit.common.adapters.ViewPagerBindingAdapter.setAdapter(this.viewPager, pagerAdapterViewModel, 0, (android.support.v4.view.ViewPager.OnPageChangeListener) null);
        }
    }

    public static InboxFragmentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_inbox_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new InboxFragmentBinding(bindingComponent, view);
    }
}
