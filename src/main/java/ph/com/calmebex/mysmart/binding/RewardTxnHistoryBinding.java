/*
 * Binds the reward transaction history screen to a RewardTxnViewModel. Two date pickers show its
 * from and to dates, a RecyclerView inside a swipe-refresh layout shows its adapter, and a message
 * text shows its error message. Exactly one of the refresh layout and the message is visible,
 * chosen by whether the error message value is null. Clicks on the pickers and the message reach
 * the view model through three reusable listener classes that are rebound whenever the view model
 * changes. Field changes and setViewModel set dirty bits that executeBindings consumes in one
 * locked snapshot, and the layout manager and refresh colours are applied only on a full rebind.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bindingkit.common.adapters.RecyclerViewBindingAdapter;
import com.bindingkit.common.adapters.SwipeRefreshBindingAdapter;
import com.bindingkit.common.lists.ItemListAdapter;
import com.bindingkit.common.converters.VisibilityConverter;
import com.bindingkit.common.layouts.LayoutManagers;

import java.util.Date;

import ph.com.calmebex.mysmart.view.custom.ViewDatePicker;
import ph.com.calmebex.mysmart.view.perks.RewardTxnViewModel;
import ph.com.calmebex.smartapi.models.model.RewardModels;

import smart.services.android.widget.R;

public class RewardTxnHistoryBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The pickers row is located by id at index 6 and keeps its tag, since nothing is bound to
        // it.
        sViewsWithIds.put(R.id.llPickers, 6);
    }

    public final ViewDatePicker startDatePicker;
    public final ViewDatePicker endDatePicker;
    public final LinearLayout pickersLayout;
    private final RelativeLayout rootLayout;
    public final RecyclerView transactionList;
    public final SwipeRefreshLayout refreshLayout;
    public final TextView messageText;
    /**
     * These listeners are created on first use and kept, so each rebind only swaps the view model
     * inside the existing objects.
     */
    private MessageClickListener messageClickListener;
    private StartDateClickListener startDateClickListener;
    private EndDateClickListener endDateClickListener;
    private RewardTxnViewModel viewModel;
    // Bits 0x1: from date, 0x2: to date, 0x4: error message, 0x8: view model, 0x10: full rebind
    private long dirtyFlags = -1;

    public RewardTxnHistoryBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots: 0 from date, 1 to date and 2 error message.
        super(bindingComponent, root, 3);
        // Seven views: root 0, start picker 1, end picker 2, message 3, refresh layout 4, list 5,
        // and the id-mapped pickers row 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.startDatePicker = (ViewDatePicker) bindings[1];
        this.startDatePicker.setTag(null);
        this.endDatePicker = (ViewDatePicker) bindings[2];
        this.endDatePicker.setTag(null);
        this.pickersLayout = (LinearLayout) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.transactionList = (RecyclerView) bindings[5];
        this.transactionList.setTag(null);
        this.refreshLayout = (SwipeRefreshLayout) bindings[4];
        this.refreshLayout.setTag(null);
        this.messageText = (TextView) bindings[3];
        this.messageText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the initial -1 with just the full-rebind bit, which every mask in
            // executeBindings contains.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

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
        boolean variableSet = true;
        // Id 26 is the only variable this binding accepts; other ids return false.
        if (26 == variableId) {
            setViewModel((RewardTxnViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(RewardTxnViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x8 is in masks 0x18, 0x19, 0x1a and 0x1c, so a new view model re-reads every
            // field, re-registers slots 0 to 2, and rebinds the listeners and the adapter.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public RewardTxnViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot passed to updateRegistration; slots 0 and 1 hold Date
        // fields and slot 2 holds a String field.
        switch (localFieldId) {
            case 0:
                return onChangeStartDate((ObservableField<Date>) object, fieldId);
            case 1:
                return onChangeEndDate((ObservableField<Date>) object, fieldId);
            case 2:
                return onChangeMessage((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStartDate(ObservableField<Date> StartDate, int fieldId) {
        // Only fieldId 0, the whole-value change from ObservableField.set, sets the bit; returning
        // true asks the base class for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEndDate(ObservableField<Date> EndDate, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMessage(ObservableField<String> Message, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Take and clear the bits atomically, so changes that arrive mid-pass set new bits and are
        // handled in a later pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.util.Date EndDateGet = null;
        ObservableField<String> ViewModelErrorMessageJavaLangObjectNullMessageGet = null;
        MessageClickListener viewModelMessageClickJavaLangObjectNullViewModelComMysmartViewPerksRewardTxnViewModel = null;
        ObservableField<Date> viewModelToDateJavaLangObjectNullEndDateGet = null;
        boolean viewModelErrorMessageJavaLangObjectNull = false;
        boolean viewModelErrorMessageNotNull = false;
        RewardTxnViewModel viewModel = this.viewModel;
        ObservableField<Date> StartDateGet = null;
        ItemListAdapter<RewardModels.PointsActivity> transactionsObservableCollection = null;
        StartDateClickListener viewModelStartDateClickJavaLangObjectNullViewModelComMysmartViewPerksRewardTxnViewModel = null;
        EndDateClickListener viewModelToDateClickJavaLangObjectNullViewModelComMysmartViewPerksRewardTxnViewModel = null;
        java.lang.String ViewModelErrorMessageJavaLangObjectNullMessageGetMessageGetJavaLangObjectNull = null;
        java.util.Date viewModelFromDateJavaLangObjectNullStartDateGet = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // The adapter is not registered as an observable, so only the full-rebind or
            // view-model bit refreshes it on the list.
            if ((dirtyFlags & 0x18L) != 0) {

                     transactionsObservableCollection = viewModel != null ? viewModel.getAdapter() : null;
            }
            if ((dirtyFlags & 0x19L) != 0) {

                // read ViewModel.fromDate
                StartDateGet = ((viewModel) != null) ? viewModel.getFromDate() : null;

                // Registering slot 0 on the current from-date field makes its later sets arrive as
                // bit 0x1. For example, flags 0x1 & 0x19 = 0x1 re-read only this date and update
                // only the start picker.
                updateRegistration(0, StartDateGet);


                if (StartDateGet != null) {
                    viewModelFromDateJavaLangObjectNullStartDateGet = StartDateGet.get();
                }
            }
            if ((dirtyFlags & 0x18L) != 0) {

                  // With a null view model, each of the three expressions yields null, which
                  // removes the click handlers; otherwise the cached listener takes the new view
                  // model.
                  viewModelStartDateClickJavaLangObjectNullViewModelComMysmartViewPerksRewardTxnViewModel =  (viewModel == null) ? null : ( (startDateClickListener == null) ? (startDateClickListener = new StartDateClickListener()) : startDateClickListener ).setViewModel(viewModel);
                viewModelToDateClickJavaLangObjectNullViewModelComMysmartViewPerksRewardTxnViewModel =  (viewModel == null) ? null : ( (endDateClickListener == null) ? (endDateClickListener = new EndDateClickListener()) : endDateClickListener ).setViewModel(viewModel);
                viewModelMessageClickJavaLangObjectNullViewModelComMysmartViewPerksRewardTxnViewModel =  (viewModel == null) ? null : ( (messageClickListener == null) ? (messageClickListener = new MessageClickListener()) : messageClickListener ).setViewModel(viewModel);
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                // read ViewModel.toDate
                viewModelToDateJavaLangObjectNullEndDateGet = ((viewModel) != null) ? viewModel.getToDate() : null;
                this.updateRegistration(1, viewModelToDateJavaLangObjectNullEndDateGet);


                if (viewModelToDateJavaLangObjectNullEndDateGet != null) {
                    EndDateGet = viewModelToDateJavaLangObjectNullEndDateGet.get();
                }

            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    ViewModelErrorMessageJavaLangObjectNullMessageGet = viewModel != null ? viewModel.getErrorMessage() : null;
                updateRegistration(2, ViewModelErrorMessageJavaLangObjectNullMessageGet);



                if (ViewModelErrorMessageJavaLangObjectNullMessageGet != null) {
                    // read ViewModel.errorMessage.get()
                    ViewModelErrorMessageJavaLangObjectNullMessageGetMessageGetJavaLangObjectNull = ViewModelErrorMessageJavaLangObjectNullMessageGet.get();
                }


                // Both flags come from the message value, not the field, so a registered field
                // holding null counts as no message: the refresh layout is shown and the message
                // text is hidden.
                viewModelErrorMessageJavaLangObjectNull = (ViewModelErrorMessageJavaLangObjectNullMessageGetMessageGetJavaLangObjectNull) == (null);
                viewModelErrorMessageNotNull = (ViewModelErrorMessageJavaLangObjectNullMessageGetMessageGetJavaLangObjectNull) != (null);

            }
        }
        // The listeners and the adapter are written together because they change only with the
        // view model or a full rebind.
        if ((dirtyFlags & 0x18L) != 0) {
            this.startDatePicker.setOnClickListener(viewModelStartDateClickJavaLangObjectNullViewModelComMysmartViewPerksRewardTxnViewModel);
            this.endDatePicker.setOnClickListener(viewModelToDateClickJavaLangObjectNullViewModelComMysmartViewPerksRewardTxnViewModel);
            RecyclerViewBindingAdapter.setAdapter(this.transactionList, transactionsObservableCollection);
            this.messageText.setOnClickListener(viewModelMessageClickJavaLangObjectNullViewModelComMysmartViewPerksRewardTxnViewModel);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // A null date is passed through when the view model or its from-date field is missing.
            this.startDatePicker.setDate(viewModelFromDateJavaLangObjectNullStartDateGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.endDatePicker.setDate(EndDateGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            RecyclerViewBindingAdapter.setLayoutManager(this.transactionList, LayoutManagers.linear());
            // The refresh layout gets the colour array from resources and a null refresh listener,
            // so this binding installs no refresh action.
            SwipeRefreshBindingAdapter.configure(this.refreshLayout, this.refreshLayout.getResources().getIntArray(R.array.srl_colors), (SwipeRefreshLayout.OnRefreshListener)null);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // The list is shown only while there is no error message, the message only while there is one
            this.refreshLayout.setVisibility(VisibilityConverter.toVisibility(viewModelErrorMessageJavaLangObjectNull));
            TextViewBindingAdapter.setText(this.messageText, ViewModelErrorMessageJavaLangObjectNullMessageGetMessageGetJavaLangObjectNull);
            this.messageText.setVisibility(VisibilityConverter.toVisibility(viewModelErrorMessageNotNull));
        }
    }

    /**
     * Throws unless the root carries the expected layout tag; a null tag also fails the equals
     * check.
     */
    public static RewardTxnHistoryBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_reward_txn_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RewardTxnHistoryBinding(bindingComponent, view);
    }
    public static class EndDateClickListener implements android.view.View.OnClickListener{
        private RewardTxnViewModel viewModel;
        public EndDateClickListener setViewModel(RewardTxnViewModel viewModel) {
            this.viewModel = viewModel;
            // A null view model returns null, so the caller clears the picker's listener instead
            // of installing one with nothing to call.
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked picker view to onToDateClick.
            this.viewModel.onToDateClick(arg0);
        }
    }

    public static class StartDateClickListener implements android.view.View.OnClickListener{
        private RewardTxnViewModel viewModel;
        public StartDateClickListener setViewModel(RewardTxnViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onFromDateClick(arg0);
        }
    }

    public static class MessageClickListener implements android.view.View.OnClickListener{
        private RewardTxnViewModel viewModel;
        public MessageClickListener setViewModel(RewardTxnViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // The message text, visible only while an error message is set, forwards its clicks to
            // onRetryClick.
            this.viewModel.onRetryClick(arg0);
        }
    }
}
