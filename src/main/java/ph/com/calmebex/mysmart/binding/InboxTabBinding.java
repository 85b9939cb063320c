/*
 * Runs a list tab made of a SwipeRefreshLayout, a RecyclerView and an empty-state TextView from an
 * ActivitiesPresenter. The presenter supplies the list adapter, a click handler for the empty text
 * and an observable empty message. The binding watches that message through observable slot 0, so
 * an edit to it sets bit 0x1 without any call to setViewModel. Bit 0x2 (presenter replaced) and
 * bit 0x4 (full invalidate) come from setViewModel and invalidateAll. executeBindings then updates
 * only the views that those bits cover, and whether the message is null decides between showing
 * the list and showing the empty text.
 */
package ph.com.calmebex.mysmart.binding;

import android.view.View;

import smart.services.android.widget.R;

public class InboxTabBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView emptyText;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;
    // variables
    private ph.com.calmebex.mysmart.view.inbox.ActivitiesPresenter viewModel;
    /**
     * One cached listener that is pointed at each new presenter, so a new object is not allocated
     * on every pass.
     */
    private OnClickListenerImpl viewModelShowNoOtpDialogAndroidViewViewOnClickListenerValue;
    // bits of pending changes
    private long mDirtyFlags = -1L;

    public InboxTabBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot; index 0 holds the empty message field.
        super(bindingComponent, root, 1);
        // sViewsWithIds is null, so all four views are found by binding tag: 0 root, 1 emptyText,
        // 2 swipeRefresh, 3 recyclerView.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[3];
        this.recyclerView.setTag(null);
        this.swipeRefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[2];
        this.swipeRefresh.setTag(null);
        this.emptyText = (android.widget.TextView) bindings[1];
        this.emptyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone passes every check in executeBindings, including the one that sets
                // the layout manager and the refresh colours.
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
        if (2 == variableId) {
            setViewModel((ph.com.calmebex.mysmart.view.inbox.ActivitiesPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(ph.com.calmebex.mysmart.view.inbox.ActivitiesPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass read the adapter, the click listener and the message
            // again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public ph.com.calmebex.mysmart.view.inbox.ActivitiesPresenter getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the message field registered in executeBindings; any other slot
                // reports no change.
                return onChangeViewModelText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelText(android.databinding.ObservableField<java.lang.String> viewModelText, int fieldId) {
        // Only field id 0 marks the message dirty. Any other id changes no bits and returns false.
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
        boolean viewModelTextIsNull = false;
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taken and cleared together under the lock, so bits set while this pass runs stay for
            // the next pass.
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> viewModelText = null;
        ph.com.calmebex.mysmart.view.inbox.ActivitiesPresenter viewModel = this.viewModel;
        android.view.View.OnClickListener viewModelShowNoOtpDialogAndroidViewViewOnClickListener = null;
        com.bindingkit.common.lists.ItemListAdapter<ph.com.calmebex.smartapi.models.model.PromoDetail> viewModelShowNoOtpDialog = null;
        boolean viewModelTextIsNotNull = false;
        java.lang.String viewModelTextGetValue = null;

        if ((dirtyFlags & 0x7L) != 0) {


                // The adapter and the click listener depend only on the presenter, so a
                // message-only change (dirty 0x1) skips this block and keeps the current ones.
                if ((dirtyFlags & 0x6L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.getAdapter()
                            viewModelShowNoOtpDialog = viewModel.getAdapter();
                        }


                        // setValue would return null for a null presenter, but it is reached here
                        // only with a non-null one. With no presenter the listener stays null, and
                        // emptyText's click handler is removed below.
                        if (viewModel != null) {
                            // (View v) -> viewModel.onViewClick(v)
                            viewModelShowNoOtpDialogAndroidViewViewOnClickListener = (((viewModelShowNoOtpDialogAndroidViewViewOnClickListenerValue == null) ? (viewModelShowNoOtpDialogAndroidViewViewOnClickListenerValue = new OnClickListenerImpl()) : viewModelShowNoOtpDialogAndroidViewViewOnClickListenerValue).setValue(viewModel));
                        }
                }
            // Read on every pass, so the registration below always follows the field that the
            // current presenter exposes.
            viewModelText = viewModel != null ? viewModel.getEmptyMessage() : null;

            // Moves the watch on slot 0 to this field, or drops it when the field is null, so
            // later changes to the field arrive through onFieldChange.
            updateRegistration(0, viewModelText);


            if (viewModelText != null) {
                // read viewModelText.get()
                viewModelTextGetValue = viewModelText.get();
            }
            // Example: a message of "No activities" gives isNull false and isNotNull true; a null
            // field or a null value gives the reverse. The two flags are therefore always opposite
            // when they are used.
            viewModelTextIsNull = viewModelTextGetValue == null;
            viewModelTextIsNotNull = viewModelTextGetValue != null;
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.bindingkit.common.adapters.RecyclerViewBindingAdapter.setAdapter(this.recyclerView, viewModelShowNoOtpDialog);
            this.emptyText.setOnClickListener(viewModelShowNoOtpDialogAndroidViewViewOnClickListener);
        }
        // Runs only after the constructor or invalidateAll, not when the presenter changes, so the
        // layout manager and colours are set once for each full invalidate.
        if ((dirtyFlags & 0x4L) != 0) {

            com.bindingkit.common.adapters.RecyclerViewBindingAdapter.setLayoutManager(this.recyclerView, com.bindingkit.common.layouts.LayoutManagers.linear());
            // Refresh colours come from R.array.srl_colors, and a null refresh listener is passed.
            com.bindingkit.common.adapters.SwipeRefreshBindingAdapter.configure(this.swipeRefresh, this.swipeRefresh.getResources().getIntArray(R.array.srl_colors), (android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) null);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The list container and the empty text get their visibility from opposite flags, so a
            // change of the message between null and non-null swaps which view is meant to be
            // shown.
            this.swipeRefresh.setVisibility(com.bindingkit.common.converters.VisibilityConverter.toVisibility(viewModelTextIsNull));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emptyText, viewModelTextGetValue);
            this.emptyText.setVisibility(com.bindingkit.common.converters.VisibilityConverter.toVisibility(viewModelTextIsNotNull));
        }
    }

    /**
     * Throws a RuntimeException for any root whose tag is not the expected layout tag, including a
     * null tag.
     */
    public static InboxTabBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_inbox_tab_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new InboxTabBinding(bindingComponent, view);
    }
    /**
     * Turns a presenter into a View.OnClickListener whose onClick passes the clicked view to
     * onViewClick. setValue returns this for a presenter and null for null, so the caller gets no
     * listener when there is nothing to call.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ph.com.calmebex.mysmart.view.inbox.ActivitiesPresenter value;
        public OnClickListenerImpl setValue(ph.com.calmebex.mysmart.view.inbox.ActivitiesPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onViewClick(arg0);
        }
    }
}
