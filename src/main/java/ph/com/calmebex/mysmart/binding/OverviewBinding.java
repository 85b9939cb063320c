/*
 * Binds an overview layout to an OverviewActionHandler. Two RecyclerViews get the handler's
 * adapter and shortcutAdapter fields, a button gets a retry click listener, and an observable
 * Subscription field sets the quick-action list's padding and the subscription panel's visibility.
 * Dirty bit 0x1 comes from changes to that watched field, 0x2 from setViewModel and 0x4 from
 * invalidateAll. executeBindings reads the handler's public fields directly and registers the
 * subscription field in slot 0 again. It then applies the listener and adapters for 0x6, the
 * padding and visibility for any bit, and the layout managers plus refresh colours for 0x4 alone.
 */
package ph.com.calmebex.mysmart.binding;

import android.view.View;

import smart.services.android.widget.R;

public class OverviewBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 6, 7 and 8 are matched by id; no expression in executeBindings updates these
        // views.
        sViewsWithIds.put(R.id.clParent, 6);
        sViewsWithIds.put(R.id.prlQuickActions, 7);
        sViewsWithIds.put(R.id.tvDesc, 8);
    }
    // views
    public final android.support.design.widget.CoordinatorLayout coordinatorLayout;
    private final android.widget.RelativeLayout rootLayout;
    private final android.widget.Button actionButton;
    public final android.support.percent.PercentRelativeLayout quickActions;
    public final android.widget.RelativeLayout subscriptionLayout;
    public final android.support.v7.widget.RecyclerView quickActionsList;
    public final android.support.v7.widget.RecyclerView subscriptionList;
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;
    public final android.widget.TextView description;
    // variables
    private ph.com.calmebex.mysmart.view.overview.OverviewActionHandler viewModel;
    /**
     * Cached retry listener, pointed at each new handler instead of creating a new one.
     */
    private OnClickListenerImpl viewModelOnRetryClickedAndroidViewViewOnClickListenerValue;
    // bits of pending changes
    private long mDirtyFlags = -1L;

    public OverviewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot, index 0, for the handler's subscription field.
        super(bindingComponent, root, 1);
        // Nine slots: tagged views fill 0 to 5 and the id-matched views 6 to 8, and only the
        // tagged views have their tags cleared below.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) bindings[6];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionButton = (android.widget.Button) bindings[5];
        this.actionButton.setTag(null);
        this.quickActions = (android.support.percent.PercentRelativeLayout) bindings[7];
        this.subscriptionLayout = (android.widget.RelativeLayout) bindings[4];
        this.subscriptionLayout.setTag(null);
        this.quickActionsList = (android.support.v7.widget.RecyclerView) bindings[2];
        this.quickActionsList.setTag(null);
        this.subscriptionList = (android.support.v7.widget.RecyclerView) bindings[3];
        this.subscriptionList.setTag(null);
        this.swipeRefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[1];
        this.swipeRefresh.setTag(null);
        this.description = (android.widget.TextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes every mask in executeBindings, so all views are set on the
                // first pass and after each invalidateAll.
                mDirtyFlags = 0x4L;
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
        // Only id 2 is accepted. Other ids return false.
        if (2 == variableId) {
            setViewModel((ph.com.calmebex.mysmart.view.overview.OverviewActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(ph.com.calmebex.mysmart.view.overview.OverviewActionHandler viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read the handler's adapters, listener and
            // subscription field.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public ph.com.calmebex.mysmart.view.overview.OverviewActionHandler getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the subscription field registered in executeBindings.
                return onChangeViewModelSubscription((android.databinding.ObservableField<ph.com.calmebex.smartapi.models.model.Subscription>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSubscription(android.databinding.ObservableField<ph.com.calmebex.smartapi.models.model.Subscription> viewModelSubscription, int fieldId) {
        // Only field id 0 sets bit 0x1 and returns true.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        float quickActionsListAndroidDimensionRvPaddingNormalQuickActionsListAndroidDimensionRvPaddingInjected = 0;
        ph.com.calmebex.mysmart.view.adapter.OverviewAdapter viewModelAdapter = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock keeps bits set during this pass for the next pass.
            mDirtyFlags = 0;
        }
        ph.com.calmebex.mysmart.view.overview.OverviewActionHandler viewModel = this.viewModel;
        android.databinding.ObservableField<ph.com.calmebex.smartapi.models.model.Subscription> viewModelSubscription = null;
        boolean viewModelSubscriptionSwipeContentEnabled = false;
        android.view.View.OnClickListener viewModelOnRetryClickedAndroidViewViewOnClickListener = null;
        ph.com.calmebex.smartapi.models.model.Subscription viewModelSubscriptionGetValue = null;
        ph.com.calmebex.mysmart.view.adapter.ShortcutAdapter viewModelShortcutAdapter = null;

        if ((dirtyFlags & 0x7L) != 0) {


                // The listener and both adapters depend only on the handler, so a
                // subscription-only change (dirty 0x1) keeps the current ones.
                if ((dirtyFlags & 0x6L) != 0) {
                        if (viewModel != null) {
                            // (View v) -> viewModel.onRetryClicked(v)
                            viewModelOnRetryClickedAndroidViewViewOnClickListener = (((viewModelOnRetryClickedAndroidViewViewOnClickListenerValue == null) ? (viewModelOnRetryClickedAndroidViewViewOnClickListenerValue = new OnClickListenerImpl()) : viewModelOnRetryClickedAndroidViewViewOnClickListenerValue).setValue(viewModel));
                        }

                        // These are direct field reads, so a new value assigned to adapter or
                        // shortcutAdapter is seen only on a pass with bit 0x2 or 0x4.
                        if (viewModel != null) {
                            // read viewModel.adapter
                            viewModelAdapter = viewModel.adapter;
                        }
                        if (viewModel != null) {
                            // read viewModel.shortcutAdapter
                            viewModelShortcutAdapter = viewModel.shortcutAdapter;
                        }
                }
            // Re-read on each pass so that slot 0 follows the field the current handler holds; a
            // null handler leaves the slot with nothing registered.
            viewModelSubscription = viewModel != null ? viewModel.subscription : null;
            updateRegistration(0, viewModelSubscription);


            if (viewModelSubscription != null) {
                // read viewModelSubscription.get()
                viewModelSubscriptionGetValue = viewModelSubscription.get();
            }
            // A null field or a null Subscription leaves the flag false, the same result as a
            // subscription whose isUnset() returns false.
            if (viewModelSubscriptionGetValue != null) {
                // read viewModel.subscription.get().isUnset() (the injected overview)
                viewModelSubscriptionSwipeContentEnabled = viewModelSubscriptionGetValue.isUnset();
            }
            // The 0x10 or 0x8 bit is set only in the local copy, so mDirtyFlags and
            // hasPendingBindings are not changed by it.
            if ((dirtyFlags & 0x7L) != 0) {
                if(viewModelSubscriptionSwipeContentEnabled) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // Example: isUnset() true picks R.dimen.rv_padding_injected, while false or no
                // subscription picks R.dimen.rv_padding_normal; both are read as floats from
                // quickActionsList's resources.
                quickActionsListAndroidDimensionRvPaddingNormalQuickActionsListAndroidDimensionRvPaddingInjected = viewModelSubscriptionSwipeContentEnabled ? quickActionsList.getResources().getDimension(R.dimen.rv_padding_injected) : quickActionsList.getResources().getDimension(R.dimen.rv_padding_normal);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // With no handler the listener is null, so the retry button loses its click handler.
            this.actionButton.setOnClickListener(viewModelOnRetryClickedAndroidViewViewOnClickListener);
            // viewModel.adapter goes to quickActionsList and viewModel.shortcutAdapter goes to
            // subscriptionList.
            com.bindingkit.common.adapters.RecyclerViewBindingAdapter.setAdapter(this.quickActionsList, viewModelAdapter);
            com.bindingkit.common.adapters.RecyclerViewBindingAdapter.setAdapter(this.subscriptionList, viewModelShortcutAdapter);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // One value sets all four paddings of quickActionsList through
            // ViewBindingAdapter.setPadding.
            android.databinding.adapters.ViewBindingAdapter.setPadding(this.quickActionsList, (quickActionsListAndroidDimensionRvPaddingNormalQuickActionsListAndroidDimensionRvPaddingInjected));
            // The same flag that picks the injected padding decides the visibility passed for
            // subscriptionLayout, so the two always change together.
            this.subscriptionLayout.setVisibility(com.bindingkit.common.converters.VisibilityConverter.toVisibility(viewModelSubscriptionSwipeContentEnabled));
        }
        // Reached only from the constructor or invalidateAll, not from a handler or subscription
        // change.
        if ((dirtyFlags & 0x4L) != 0) {

            com.bindingkit.common.adapters.RecyclerViewBindingAdapter.setLayoutManager(this.quickActionsList, com.bindingkit.common.layouts.LayoutManagers.linear());
            // subscriptionList gets linear(0, false), unlike the argument-free linear() used for
            // quickActionsList.
            com.bindingkit.common.adapters.RecyclerViewBindingAdapter.setLayoutManager(this.subscriptionList, com.bindingkit.common.layouts.LayoutManagers.linear(0, false));
            com.bindingkit.common.adapters.SwipeRefreshBindingAdapter.configure(this.swipeRefresh, this.swipeRefresh.getResources().getIntArray(R.array.srl_colors), (android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) null);
        }
    }

    public static OverviewBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root without the expected layout tag, including a null tag, causes a RuntimeException.
        if (!"layout/fragment_overview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OverviewBinding(bindingComponent, view);
    }
    /**
     * Passes a click to the handler's onRetryClicked with the clicked view. setValue returns null
     * when given null, so no listener is produced without a handler.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ph.com.calmebex.mysmart.view.overview.OverviewActionHandler value;
        public OnClickListenerImpl setValue(ph.com.calmebex.mysmart.view.overview.OverviewActionHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onRetryClicked(arg0);
        }
    }
}
