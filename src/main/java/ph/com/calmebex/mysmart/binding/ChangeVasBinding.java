/*
 * Binds a list screen to a ChangeVASPresenter. The presenter's adapter fills a RecyclerView inside
 * a SwipeRefreshLayout, and its observable errorMessage fills a status text that is shown in place
 * of the list. Three dirty bits control updates: 0x1 when the message field changes, 0x2 when the
 * presenter is replaced, and 0x4 for the full refresh the constructor requests. executeBindings
 * re-reads the message for any bit, takes the adapter and click listener only for 0x2 or 0x4, and
 * sets the layout manager and refresh colors only on a full refresh.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ph.com.calmebex.mysmart.view.adapter.VasAdapter;
import ph.com.calmebex.mysmart.view.overview.postpaid.ChangeVASPresenter;
import smart.services.android.widget.R;

public class ChangeVasBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final RecyclerView vasList;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView statusText;
    private final RelativeLayout rootLayout;
    // variables
    private ChangeVASPresenter viewModel;
    /**
     * Reused across presenters; forwards taps on the status text to the presenter's retry handler.
     */
    private VasClickListener clickListener;
    /**
     * Holds -1 until the constructor's invalidateAll narrows it to 0x4.
     */
    private long dirtyFlags = -1L;

    public ChangeVasBinding(DataBindingComponent bindingComponent, View root) {
        // Uses a single observable slot, id 0, for the presenter's errorMessage field.
        super(bindingComponent, root, 1);

        // Maps four tagged views: the root at slot 0, then the status text, the refresh layout and
        // the list.
        final Object[] bindings = mapBindings(bindingComponent, root, 4,
                sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.vasList = (RecyclerView) bindings[3];
        this.vasList.setTag(null);
        this.swipeRefresh = (SwipeRefreshLayout) bindings[2];
        this.swipeRefresh.setTag(null);
        this.statusText = (TextView) bindings[1];
        this.statusText.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    /**
     * Marks all bindings dirty and schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies inside both the 0x7 and 0x6 masks, so the first pass updates every view.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * @return {@code true} if any views have pending updates due to new data
     * being set.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Accepts only variable id 2.
            case 2:
                setViewModel((ChangeVASPresenter) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Sets the variable value to {@code viewModel}
     *
     * @param viewModel The variable value to be set.
     */
    public void setViewModel(ChangeVASPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x2 makes the next pass re-read the adapter, the listener and the message, but it
            // does not redo the layout manager or the colors.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public ChangeVASPresenter getViewModel() {
        return viewModel;
    }

    /**
     * Marks the bindings depending on the changed observable field as dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelText((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelText(ObservableField<String> viewModelText, int fieldId) {
        // Only fieldId 0, the value ObservableField uses on set(), marks the message dirty.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        VasAdapter viewModelVasAdapter = null;
        String viewModelTextGet = null;
        ChangeVASPresenter viewModel = this.viewModel;
        boolean viewModelTextNull1 = false;
        ObservableField<String> viewModelText = null;
        VasClickListener viewModelClInAndroidViewViewOnClickListener = null;
        boolean viewModelTextNull = false;

        if ((dirtyFlags & 0x7L) != 0) {

            // Example: a message change alone gives flags 0x1, and 0x1 & 0x6 = 0, so the adapter
            // and listener stay null here; the apply step below uses the same mask, so they are
            // not pushed.
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                viewModelVasAdapter = viewModel.vasAdapter;

                if (clickListener == null) {
                    clickListener = new ChangeVasBinding.VasClickListener();
                }
                viewModelClInAndroidViewViewOnClickListener = clickListener.setValue(viewModel);
            }

            // Read on every pass with no bit of its own; a null presenter unregisters slot 0 and
            // leaves the message null.
            viewModelText = viewModel != null ? viewModel.errorMessage : null;
            updateRegistration(0, viewModelText);
            if (viewModelText != null) {
                viewModelTextGet = viewModelText.get();
            }
            // The two flags are always opposites. A message "x" gives false for the refresh layout
            // and true for the status text; a null message reverses them.
            viewModelTextNull1 = viewModelTextGet == null;
            viewModelTextNull = viewModelTextGet != null;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            com.bindingkit.common.adapters.RecyclerViewBindingAdapter.setAdapter(this.vasList, viewModelVasAdapter);
            this.statusText.setOnClickListener(viewModelClInAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only on a full refresh: it sets a linear layout manager and the colors from
            // R.array.srl_colors, with no refresh listener.
            com.bindingkit.common.adapters.RecyclerViewBindingAdapter.setLayoutManager(this.vasList, com.bindingkit.common.layouts.LayoutManagers.linear());
            com.bindingkit.common.adapters.SwipeRefreshBindingAdapter.configure(this.swipeRefresh, this.swipeRefresh.getResources().getIntArray(R.array.srl_colors), (SwipeRefreshLayout.OnRefreshListener) null);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.swipeRefresh.setVisibility(com.bindingkit.common.converters.VisibilityConverter.toVisibility(viewModelTextNull1));
            // A null message sets the status text to null.
            TextViewBindingAdapter.setText(this.statusText, viewModelTextGet);
            this.statusText.setVisibility(com.bindingkit.common.converters.VisibilityConverter.toVisibility(viewModelTextNull));
        }
    }

    public static ChangeVasBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this layout's tag, including null, throws.
        if (!"layout/activity_change_vas_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChangeVasBinding(bindingComponent, view);
    }

    public static class VasClickListener implements View.OnClickListener {
        private ChangeVASPresenter value;

        public VasClickListener setValue(ChangeVASPresenter value) {
            this.value = value;
            // A null presenter yields a null listener, so the status text gets no click handler.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onRetryClick(arg0);
        }
    }
}
