/*
 * Binds a statement list layout to an EStatementPresenter. The presenter supplies an
 * ItemListAdapter<EStatement>, a flag that controls the loading layout's visibility, and an
 * ObservableField<String> error message. A null message shows the SwipeRefreshLayout and hides the
 * empty text; a non-null message does the reverse and shows the text. The submit button and the
 * empty text share one click handler that calls onViewClicked. Dirty bits are 1 for the message
 * field, 2 for the presenter and 4 for a full refresh. executeBindings takes and clears them under
 * the object lock.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bindingkit.common.adapters.RecyclerViewBindingAdapter;
import com.bindingkit.common.adapters.SwipeRefreshBindingAdapter;
import com.bindingkit.common.converters.VisibilityConverter;
import com.bindingkit.common.lists.ItemListAdapter;
import com.bindingkit.common.layouts.LayoutManagers;

import ph.com.calmebex.mysmart.view.acctservices.estatement.EStatementPresenter;
import ph.com.calmebex.smartapi.models.model.EStatement;

import smart.services.android.widget.R;

public class ActivityEstatementListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts bindingIncludes = null;
    /**
     * Null because all six views carry binding tags and fill slots 0 to 5.
     */
    private static final SparseIntArray viewIdMap = null;
    public final Button submitButton;
    public final RelativeLayout loadingLayout;
    public final RecyclerView statementRecycler;
    public final SwipeRefreshLayout refreshLayout;
    public final TextView emptyText;
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;
    private EStatementPresenter viewModel;
    private EstatementClickHandler clickHandler;

    public ActivityEstatementListBinding(DataBindingComponent component, View view) {
        // One observable slot, matching the message field registered as local id 0.
        super(component, view, 1);
        Object[] objects = mapBindings(component, view, 6, bindingIncludes, viewIdMap);
        this.submitButton = (Button)objects[5];
        this.submitButton.setTag(null);
        this.rootLayout = (RelativeLayout)objects[0];
        this.rootLayout.setTag(null);
        this.loadingLayout = (RelativeLayout)objects[4];
        this.loadingLayout.setTag(null);
        this.statementRecycler = (RecyclerView)objects[3];
        this.statementRecycler.setTag(null);
        this.refreshLayout = (SwipeRefreshLayout)objects[2];
        this.refreshLayout.setTag(null);
        this.emptyText = (TextView)objects[1];
        this.emptyText.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    public static ActivityEstatementListBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_estatement_list_0".equals(view.getTag())) {
            return new ActivityEstatementListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 4, which still refreshes everything because masks 6
            // and 7 both include it.
            this.dirtyFlags = 4;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean variableSet = true;
        switch (variableId) {
            // This binding answers to variable id 2, the same id setViewModel passes to
            // notifyPropertyChanged.
            case 2:
                this.setViewModel((EStatementPresenter) object);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(EStatementPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 triggers the adapter, listener and loading-flag step as well as the message
            // step.
            this.dirtyFlags |= 2;
        }
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    public EStatementPresenter getViewModel() {
        return this.viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only local id 0 is registered; other ids report no change.
                return this.onChangeStatusLabel((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeStatusLabel(ObservableField<String> statusLabel, int fieldId) {
        // A new value on the message field arrives as field id 0 and sets bit 1. That updates the
        // text and visibilities only, because 1 & 6 is zero.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        boolean isUsingInitial = false, isEmpty = false, isLoading = false;
        String statusString = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        EStatementPresenter viewModel = this.viewModel;
        EstatementClickHandler clickHandler = null;
        ItemListAdapter<EStatement> items = null;
        ObservableField<String> statusLabel = null;
        boolean databindingCondition = (dirtyFlags & 7) != 0;
        if (databindingCondition) {
            boolean databindingCondition1 = (dirtyFlags & 6) != 0;
            // With a null presenter, items, clickHandler and isUsingInitial keep their defaults of
            // null, null and false. The mask-6 step then clears the adapter and both listeners and
            // applies false to the loading layout.
            if (databindingCondition1 && viewModel != null) {
                items = viewModel.getAdapter();
                EstatementClickHandler clickHandler1 = this.clickHandler;
                if (clickHandler1 == null) {
                    clickHandler = new EstatementClickHandler();
                    this.clickHandler = clickHandler;
                } else {
                    clickHandler = clickHandler1;
                }
                clickHandler = clickHandler.setViewModel(viewModel);
                // Read only on a presenter change or full refresh, so it is not re-read when only
                // the message field changes.
                isUsingInitial = viewModel.getUsingInitialStatement();
            }
            if (viewModel != null) {
                statusLabel = viewModel.getErrorMessage();
            }
            // Registering again on every pass tracks the field the presenter returns now, or drops
            // the listener when that is null.
            this.updateRegistration(0, statusLabel);
            if (statusLabel != null) {
                statusString = statusLabel.get();
            }
            // Both booleans come from one null test, so the refresh layout and the empty text are
            // never given the same visibility.
            isEmpty = statusString != null;
            isLoading = statusString == null;
        }
        if ((dirtyFlags & 6) != 0) {
            // The submit button and the empty text share one handler, so onViewClicked receives
            // whichever view was tapped.
            this.submitButton.setOnClickListener(clickHandler);
            this.loadingLayout.setVisibility(VisibilityConverter.toVisibility(isUsingInitial));
            RecyclerViewBindingAdapter.setAdapter(this.statementRecycler, items);
            this.emptyText.setOnClickListener(clickHandler);
        }
        if ((dirtyFlags & 4) != 0) {
            RecyclerViewBindingAdapter.setLayoutManager(this.statementRecycler, LayoutManagers.linear());
            // Runs only on a full refresh: a linear layout manager and swipe colours from
            // R.array.srl_colors, with no refresh listener.
            SwipeRefreshBindingAdapter.configure(this.refreshLayout, this.refreshLayout.getResources().getIntArray(R.array.srl_colors), (SwipeRefreshLayout.OnRefreshListener) null);
        }
        if ((dirtyFlags & 7) != 0) {
            this.refreshLayout.setVisibility(VisibilityConverter.toVisibility(isLoading));
            // A null status clears the text while the refresh layout is shown.
            TextViewBindingAdapter.setText(this.emptyText, statusString);
            this.emptyText.setVisibility(VisibilityConverter.toVisibility(isEmpty));
        }
    }

    public static class EstatementClickHandler implements View.OnClickListener {
        private EStatementPresenter viewModel;

        public EstatementClickHandler setViewModel(EStatementPresenter viewModel) {
            this.viewModel = viewModel;
            // Returns null for a null presenter so no listener is attached in that case.
            if (viewModel == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            // Only reached through a listener that setViewModel returned for a non-null presenter.
            this.viewModel.onViewClicked(view);
        }
    }
}
