/*
 * Binds a usage-history view model to a pager page that holds a line chart, a progress bar, a
 * total-usage label and a tappable action text. The model arrives through setData or setVariable,
 * and each of its three observable fields is registered in its own slot. A change in any slot sets
 * one bit in mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits
 * under the lock and updates only the views whose inputs changed, so every view write happens in
 * that pass rather than in the setters. Instances come from bind, which checks the root view's
 * layout tag first.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bindingkit.common.converters.VisibilityConverter;
import com.github.mikephil.charting.charts.LineChart;

import java.util.List;

import ph.com.calmebex.mysmart.view.usage.UsageHistoryViewModel;
import ph.com.calmebex.smartapi.models.model.Quota;
import smart.services.android.widget.R;

public class DataUsagePagerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Both tables are null because there are no included layouts and no views found only by id, so
     * every view is reached through its binding tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final TextView actionText;
    public final LineChart chart;
    private final LinearLayout layoutContainer;
    private final ProgressBar progressBar;
    private final TextView totalUsageText;
    // variables
    private DataUsageClickListener mClickListener;
    /**
     * Bit 0x8 of the dirty flags marks a new model here. Bits 0x1, 0x2 and 0x4 mark changes inside
     * its totalUsage, usageRecords and errorMessage fields, and 0x10 marks a full rebind.
     */
    private UsageHistoryViewModel mData;
    // runtime
    private long mDirtyFlags = -1L;

    public DataUsagePagerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 3 is the number of observable slots, matching local field ids 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3);
        // Collects the five tagged views into an array indexed by binding tag; each view is then
        // cast and has its tag cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.chart = (LineChart) bindings[4];
        this.chart.setTag(null);
        this.layoutContainer = (LinearLayout) bindings[0];
        this.layoutContainer.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.totalUsageText = (TextView) bindings[3];
        this.totalUsageText.setTag(null);
        this.actionText = (TextView) bindings[1];
        this.actionText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with the single full-rebind bit, so the first pass
        // runs every branch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops any finer bits, which is harmless because 0x10
            // alone passes every mask in executeBindings.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 2 is accepted; for any other id nothing changes and false is returned.
        if (2 == variableId) {
            setData((UsageHistoryViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The model is stored before the bit is set, so the rebind reads it. A null model makes the
     * next pass show defaults: a total of zero, the progress bar shown, the chart hidden and the
     * action text hidden.
     */
    public void setData(UsageHistoryViewModel Data) {
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. fieldId 0 is what an observable
        // reports when its whole value changes, so any other id returns false and causes no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeTotalUsage((android.databinding.ObservableFloat) object, fieldId);
            case 1 :
                return onChangeUsageList((android.databinding.ObservableField) object, fieldId);
            case 2 :
                return onChangeActionText((android.databinding.ObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTotalUsage(android.databinding.ObservableFloat ObservableTotalUsage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeUsageList(android.databinding.ObservableField<List<Quota>> i, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeActionText(android.databinding.ObservableField<String> ActionText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed inside the lock, so a change that arrives mid-pass sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataUsageTextTotalUsage0 = null;
        android.databinding.ObservableFloat dataTotalUsage = null;
        java.util.List dataUsageRecordsList0 = null;
        boolean boolean1 = false;
        java.lang.String dataActionTextActionText0 = null;
        java.lang.String dataPeriod = null;
        boolean boolean2 = false;
        DataUsagePagerBinding.DataUsageClickListener androidViewViewOnClickListenerDataClick = null;
        ph.com.calmebex.mysmart.view.usage.UsageHistoryViewModel data = mData;
        android.databinding.ObservableField<java.util.List<Quota>> dataUsageRecords = null;
        boolean dataUsageActionTextIsVisible = false;
        android.databinding.ObservableField<java.lang.String> dataActionText = null;
        float dataTotalUsageGet = 0;

        // Mask 0x1f covers every bit, and each inner mask joins one field bit with 0x8 and 0x10.
        // Example: a list change alone gives flags 0x2, which passes 0x1a but not 0x19, 0x18 or
        // 0x1c, so only the chart, the progress bar and the label visibility are touched.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                if (data != null) {
                    // read data.totalUsage
                    dataTotalUsage = data.totalUsage;
                }
                // Called even with null so that the listener moves off any observable from a
                // previous model.
                updateRegistration(0, dataTotalUsage);


                if (dataTotalUsage != null) {
                    // read data.totalUsage.get()
                    dataTotalUsageGet = dataTotalUsage.get();
                }


                // With no model or no field the value stays 0, and the label still shows the
                // formatted zero.
                dataUsageTextTotalUsage0 = totalUsageText.getResources().getString(R.string.lbl_total_usage, dataTotalUsageGet);
            }
            if ((dirtyFlags & 0x1aL) != 0) {


                if (data != null) {
                    // read data.usageRecords
                    dataUsageRecords = data.usageRecords;
                    // read data.period
                    dataPeriod = data.period;
                }
                updateRegistration(1, dataUsageRecords);


                // A null list means loading: boolean1 then shows the progress bar, while boolean2
                // hides the chart and the total label.
                if (dataUsageRecords != null) {
                    // read data.usageRecords.get()
                    dataUsageRecordsList0 = dataUsageRecords.get();
                }


                // read data.usageRecords.get() == null
                boolean1 = (dataUsageRecordsList0) == (null);
                // read data.usageRecords.get() != null
                boolean2 = (dataUsageRecordsList0) != (null);
            }
            if ((dirtyFlags & 0x18L) != 0) {

                if (data != null) {
                    // The listener is created once and reused, and setData only swaps the model it
                    // forwards to. With no model the local stays null, and the view's listener is
                    // removed.
                    if (mClickListener == null) {
                        mClickListener = new DataUsageClickListener();
                    }
                    androidViewViewOnClickListenerDataClick = mClickListener.setData(data);
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                if (data != null) {
                    // read data.errorMessage
                    dataActionText = data.errorMessage;
                }
                updateRegistration(2, dataActionText);


                if (dataActionText != null) {
                    // read data.errorMessage.get()
                    dataActionTextActionText0 = dataActionText.get();
                }


                // read data.errorMessage.get() != null
                dataUsageActionTextIsVisible = (dataActionTextActionText0) != (null);
            }
        }

        if ((dirtyFlags & 0x1aL) != 0) {
            // bindChart receives the list even when it is null, together with the period read in
            // the same branch.
            this.chart.setVisibility(VisibilityConverter.toVisibility(boolean2));
            // read data.period
            ph.com.calmebex.mysmart.view.usage.UsageHistoryViewModel.bindChart(this.chart, dataUsageRecordsList0, dataPeriod);
            // The progress bar and the chart use opposite conditions, so exactly one of them is
            // visible.
            this.progressBar.setVisibility(VisibilityConverter.toVisibility(boolean1));
            this.totalUsageText.setVisibility(VisibilityConverter.toVisibility(boolean2));
        }
        if ((dirtyFlags & 0x19L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalUsageText, dataUsageTextTotalUsage0);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.actionText.setOnClickListener(androidViewViewOnClickListenerDataClick);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // read data.errorMessage.get()
            android.databinding.adapters.TextViewBindingAdapter.setText(this.actionText, dataActionTextActionText0);
            // The action text is visible only while an error message is present.
            this.actionText.setVisibility(VisibilityConverter.toVisibility(dataUsageActionTextIsVisible));
        }
    }


    public static DataUsagePagerBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, including no tag at all, throws.
        if (!"layout/fragment_data_usage_pager_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DataUsagePagerBinding(bindingComponent, view);
    }

    /**
     * Forwards clicks to onRefreshClick on the model last passed to setData.
     */
    public static class DataUsageClickListener implements View.OnClickListener {
        private UsageHistoryViewModel mData;

        public DataUsageClickListener setData(UsageHistoryViewModel data) {
            mData = data;
            // Returning null for a null model lets the caller pass the result straight to
            // setOnClickListener, which removes the listener.
            return (data == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            mData.onRefreshClick(arg0);
        }
    }
}
