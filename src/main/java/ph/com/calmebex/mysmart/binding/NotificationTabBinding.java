/*
 * Runs a notification list tab (SwipeRefreshLayout, RecyclerView and an empty-state TextView) from
 * a NotificationListPresenter. The presenter gives a NotificationAdapter for the list, a click
 * target for the empty text and an observable error message that is watched through observable
 * slot 0. Bit 0x1 is set when that message changes, bit 0x2 by setViewModel and bit 0x4 by
 * invalidateAll. executeBindings updates the adapter and listener for 0x6, the message and the
 * visibilities for any bit, and the layout manager and refresh colours for 0x4 alone. The message
 * text is shown in emptyText, and its being null or not picks whether the list or that text is
 * made visible.
 */
package ph.com.calmebex.mysmart.binding;

import android.view.View;

import smart.services.android.widget.R;

public class NotificationTabBinding extends android.databinding.ViewDataBinding  {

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
    private ph.com.calmebex.mysmart.view.inbox.NotificationListPresenter viewModel;
    /**
     * Cached listener, reused across presenter changes by pointing it at the new presenter.
     */
    private OnClickListenerImpl viewModelShowNoOtpDialogAndroidViewViewOnClickListenerValue;
    // bits of pending changes
    private long mDirtyFlags = -1L;

    public NotificationTabBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot, index 0, used for the error message field.
        super(bindingComponent, root, 1);
        // All views are found by binding tag: 0 root, 1 emptyText, 2 swipeRefresh, 3 recyclerView.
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
                // Bit 0x4 passes the checks for the 0x6, 0x4 and 0x7 masks, so a full invalidate
                // updates every view.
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
        // Only id 2 sets the presenter. Any other id returns false and changes nothing.
        if (2 == variableId) {
            setViewModel((ph.com.calmebex.mysmart.view.inbox.NotificationListPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(ph.com.calmebex.mysmart.view.inbox.NotificationListPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 re-reads the adapter, the listener and the error message; the layout manager
            // is not touched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public ph.com.calmebex.mysmart.view.inbox.NotificationListPresenter getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the error message field registered in executeBindings.
                return onChangeViewModelText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelText(android.databinding.ObservableField<java.lang.String> viewModelText, int fieldId) {
        // Only field id 0 sets bit 0x1 and returns true. Other ids change nothing.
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
            // Bits set by another thread while this pass runs stay in mDirtyFlags, so they start a
            // new pass.
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> viewModelText = null;
        java.lang.String viewModelTextGetValueAndroidDatabindingIncludedEmptyText = null;
        ph.com.calmebex.mysmart.view.inbox.NotificationListPresenter viewModel = this.viewModel;
        android.view.View.OnClickListener viewModelShowNoOtpDialogAndroidViewViewOnClickListener = null;
        ph.com.calmebex.mysmart.view.inbox.NotificationAdapter viewModelShowNoOtpDialog = null;
        boolean viewModelTextIsNotNull = false;

        if ((dirtyFlags & 0x7L) != 0) {


                // Skipped when only the message changed (dirty 0x1), so the adapter and the
                // listener are not replaced on every message edit.
                if ((dirtyFlags & 0x6L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.getAdapter()
                            viewModelShowNoOtpDialog = viewModel.getAdapter();
                        }


                        // Reached only with a non-null presenter, so setValue returns the cached
                        // listener. With a null presenter the listener stays null, and emptyText's
                        // click handler is cleared.
                        if (viewModel != null) {
                            // (View v) -> viewModel.onViewClicked(v)
                            viewModelShowNoOtpDialogAndroidViewViewOnClickListener = (((viewModelShowNoOtpDialogAndroidViewViewOnClickListenerValue == null) ? (viewModelShowNoOtpDialogAndroidViewViewOnClickListenerValue = new OnClickListenerImpl()) : viewModelShowNoOtpDialogAndroidViewViewOnClickListenerValue).setValue(viewModel));
                        }
                }
            // The error message field is read again on each pass, so the registration follows a
            // presenter swap.
            viewModelText = viewModel != null ? viewModel.getErrorMessage() : null;

            // Points slot 0 at the current field; a null field leaves nothing watched, and later
            // changes to a registered field come back through onFieldChange.
            updateRegistration(0, viewModelText);


            if (viewModelText != null) {
                // read viewModelText.get()
                viewModelTextGetValueAndroidDatabindingIncludedEmptyText = viewModelText.get();
            }
            // Example: an error text of "Failed" gives isNull false and isNotNull true, while no
            // presenter, no field or a null value gives isNull true and isNotNull false.
            viewModelTextIsNull = viewModelTextGetValueAndroidDatabindingIncludedEmptyText == null;
            viewModelTextIsNotNull = viewModelTextGetValueAndroidDatabindingIncludedEmptyText != null;
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.bindingkit.common.adapters.RecyclerViewBindingAdapter.setAdapter(this.recyclerView, viewModelShowNoOtpDialog);
            this.emptyText.setOnClickListener(viewModelShowNoOtpDialogAndroidViewViewOnClickListener);
        }
        // Only a full invalidate reaches this block, so swapping presenters keeps the current
        // layout manager and swipe colours.
        if ((dirtyFlags & 0x4L) != 0) {

            com.bindingkit.common.adapters.RecyclerViewBindingAdapter.setLayoutManager(this.recyclerView, com.bindingkit.common.layouts.LayoutManagers.linear());
            // Colours from R.array.srl_colors, with a null refresh listener.
            com.bindingkit.common.adapters.SwipeRefreshBindingAdapter.configure(this.swipeRefresh, this.swipeRefresh.getResources().getIntArray(R.array.srl_colors), (android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) null);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // swipeRefresh and emptyText get visibilities from opposite flags, so a null message
            // and a present message ask for opposite views.
            this.swipeRefresh.setVisibility(com.bindingkit.common.converters.VisibilityConverter.toVisibility(viewModelTextIsNull));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emptyText, viewModelTextGetValueAndroidDatabindingIncludedEmptyText);
            this.emptyText.setVisibility(com.bindingkit.common.converters.VisibilityConverter.toVisibility(viewModelTextIsNotNull));
        }
    }

    /**
     * A root without the expected layout tag, including a null tag, causes a RuntimeException.
     */
    public static NotificationTabBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_notification_tab_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NotificationTabBinding(bindingComponent, view);
    }
    /**
     * Passes a click to the presenter's onViewClicked with the clicked view. setValue returns null
     * for a null presenter, so no listener is produced when there is no target.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ph.com.calmebex.mysmart.view.inbox.NotificationListPresenter value;
        public OnClickListenerImpl setValue(ph.com.calmebex.mysmart.view.inbox.NotificationListPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onViewClicked(arg0);
        }
    }
}
