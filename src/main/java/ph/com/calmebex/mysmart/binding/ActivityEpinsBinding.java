/*
 * Binds a list layout to an EPinsPresenter, which supplies an ItemListAdapter<ItemInfo> for the
 * RecyclerView and an ObservableField<String> error message. While the message is null the
 * SwipeRefreshLayout is visible and the message text is not. Once it is non-null the two swap, and
 * clicking the message calls the presenter's onRetryClicked. Dirty bits are 1 for the message
 * field, 2 for the presenter and 4 for a full refresh. They are set under the object lock and
 * consumed together by executeBindings.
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

import com.bindingkit.common.adapters.RecyclerViewBindingAdapter;
import com.bindingkit.common.adapters.SwipeRefreshBindingAdapter;
import com.bindingkit.common.converters.VisibilityConverter;
import com.bindingkit.common.lists.ItemListAdapter;
import com.bindingkit.common.layouts.LayoutManagers;

import ph.com.calmebex.mysmart.view.acctservices.epins.EPinsPresenter;
import ph.com.calmebex.smartapi.models.model.ItemInfo;

import smart.services.android.widget.R;

public class ActivityEpinsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts bindingIncludes = null;
    /**
     * Null because all four views are reached through binding tags, at slots 0 to 3.
     */
    private static final SparseIntArray viewIdMap = null;
    public final RecyclerView epinsRecycler;
    public final SwipeRefreshLayout refreshLayout;
    public final TextView messageText;
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;
    private EPinsPresenter viewModel;
    private EpinsClickHandler clickHandler;

    public ActivityEpinsBinding(DataBindingComponent component, View view) {
        // One observable slot, for the error-message field registered as local id 0.
        super(component, view, 1);
        Object[] objects = mapBindings(component, view, 4, bindingIncludes, viewIdMap);
        this.rootLayout = (RelativeLayout)objects[0];
        this.rootLayout.setTag(null);
        this.epinsRecycler = (RecyclerView)objects[3];
        this.epinsRecycler.setTag(null);
        this.refreshLayout = (SwipeRefreshLayout)objects[2];
        this.refreshLayout.setTag(null);
        this.messageText = (TextView)objects[1];
        this.messageText.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    public static ActivityEpinsBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_epins_0".equals(view.getTag())) {
            return new ActivityEpinsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone runs every step of executeBindings, since masks 6 and 7 both include it.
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
            case 26:
                this.setViewModel((EPinsPresenter) object);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(EPinsPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 makes the next pass reload the adapter and click handler and re-read the
            // message.
            this.dirtyFlags |= 2;
        }
        this.notifyPropertyChanged(26);
        super.requestRebind();
    }

    public EPinsPresenter getViewModel() {
        return this.viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local id 0 is the only field registered; any other id reports no change.
                return this.onChangeStatusLabel((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeStatusLabel(ObservableField<String> statusLabel, int fieldId) {
        // Field id 0 is the value change of an ObservableField. It sets bit 1, which refreshes the
        // text and visibilities but not the adapter, because 1 & 6 is zero.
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
        boolean isShowMessage = false, isShowList = false;
        String statusString = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        EPinsPresenter viewModel = this.viewModel;
        EpinsClickHandler clickHandler = null;
        ItemListAdapter<ItemInfo> items = null;
        ObservableField<String> statusLabel = null;
        boolean databindingCondition = (dirtyFlags & 7) != 0;
        if (databindingCondition) {
            boolean databindingCondition1 = (dirtyFlags & 6) != 0;
            // With a null presenter, items and clickHandler stay null, so the mask-6 step clears
            // the adapter and the retry listener.
            if (databindingCondition1 && viewModel != null) {
                items = viewModel.getAdapter();
                EpinsClickHandler clickHandler1 = this.clickHandler;
                if (clickHandler1 == null) {
                    clickHandler = new EpinsClickHandler();
                    this.clickHandler = clickHandler;
                } else {
                    clickHandler = clickHandler1;
                }
                clickHandler = clickHandler.setViewModel(viewModel);
            }
            // Unlike the adapter, the message is re-read whenever any bit is set. Example: a new
            // message gives dirtyFlags 1, so the label and visibilities update while the adapter
            // stays as it was.
            if (viewModel != null) {
                statusLabel = viewModel.getErrorMessage();
            }
            // Registering again moves the slot-0 listener to the field the presenter now returns,
            // or drops it when there is none.
            this.updateRegistration(0, statusLabel);
            if (statusLabel != null) {
                statusString = statusLabel.get();
            }
            // Both flags come from one null test, so on each pass exactly one of the refresh
            // layout and the message text is made visible.
            isShowList = statusString == null;
            isShowMessage = statusString != null;
        }
        if ((dirtyFlags & 6) != 0) {
            RecyclerViewBindingAdapter.setAdapter(this.epinsRecycler, items);
            this.messageText.setOnClickListener(clickHandler);
        }
        if ((dirtyFlags & 4) != 0) {
            // Installed only on a full refresh: a linear layout manager, plus swipe colours from
            // R.array.srl_colors with no refresh listener passed.
            RecyclerViewBindingAdapter.setLayoutManager(this.epinsRecycler, LayoutManagers.linear());
            SwipeRefreshBindingAdapter.configure(this.refreshLayout, this.refreshLayout.getResources().getIntArray(R.array.srl_colors), (SwipeRefreshLayout.OnRefreshListener) null);
        }
        if ((dirtyFlags & 7) != 0) {
            this.refreshLayout.setVisibility(VisibilityConverter.toVisibility(isShowList));
            // The text is set even when null, which clears any earlier message.
            TextViewBindingAdapter.setText(this.messageText, statusString);
            this.messageText.setVisibility(VisibilityConverter.toVisibility(isShowMessage));
        }
    }

    public static class EpinsClickHandler implements View.OnClickListener {
        private EPinsPresenter viewModel;

        public EpinsClickHandler setViewModel(EPinsPresenter viewModel) {
            // Returns null for a null presenter so the caller attaches no listener in that case.
            this.viewModel = viewModel;
            if (viewModel == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            // Only reached through a listener that setViewModel returned for a non-null presenter.
            this.viewModel.onRetryClicked(view);
        }
    }
}
