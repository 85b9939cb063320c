/*
 * Draws a usage chart from a presenter's usageRecords list and selectedTab number. The chart is
 * redrawn on any change to either value. Both observables are registered in slots 0 and 1 each
 * time the bindings run. A change in either, a new presenter from setData, or a full rebind sets a
 * dirty bit and leads to one call of UsageChartPresenter.bindChart with the current list and tab.
 * The chart is the only view written; the root layout is only untagged and held.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;

import ph.com.calmebex.mysmart.view.hermosa.usage.UsageChartPresenter;
import ph.com.calmebex.smartapi.models.hermosa.UsageResponse;

public class HermosaUsagePagerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final LineChart chart;
    // variables
    private UsageChartPresenter mData;
    private final LinearLayout rootLayout;
    // runtime
    private long mDirtyFlags = -1L;

    public HermosaUsagePagerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observable slots: the list and the selected tab.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.chart = (LineChart) bindings[1];
        this.chart.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static HermosaUsagePagerBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, including none, throws.
        if (!"layout/fragment_hermosa_usage_pager_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HermosaUsagePagerBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
        // Only variable id 2 is accepted; any other id returns false.
        if (2 == variableId) {
            setData((UsageChartPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The presenter is stored before bit 0x4 is set so that the rebind reads it; a null presenter
     * gives the chart a null list and tab 0.
     */
    public void setData(UsageChartPresenter Data) {
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public UsageChartPresenter getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // onChangeUsageCount handles slot 1, which holds data.selectedTab.
                return onChangeUsageList((android.databinding.ObservableField) object, fieldId);
            case 1 :
                return onChangeUsageCount((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeUsageList(android.databinding.ObservableField<java.util.List<UsageResponse.UsageItem>> UsageList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeUsageCount(android.databinding.ObservableInt UsageCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copy and clear under the lock so that changes made during the pass schedule another
            // one.
            mDirtyFlags = 0;
        }
        java.util.List dataUsageListUsageList0 = null;
        android.databinding.ObservableField<java.util.List<UsageResponse.UsageItem>> dataUsageList = null;
        int dataUsageCountUsageCount0 = 0;
        android.databinding.ObservableInt dataUsageCount = null;
        ph.com.calmebex.mysmart.view.hermosa.usage.UsageChartPresenter data = mData;

        // Every bit passes 0xf, so both fields are read again together; there are no finer
        // branches.
        if ((dirtyFlags & 0xfL) != 0) {


            if (data != null) {
                // read data.usageRecords
                dataUsageList = data.usageRecords;
            }
            // Registering null here drops the listener left from a previous presenter.
            updateRegistration(0, dataUsageList);



            if (data != null) {
                // read data.selectedTab
                dataUsageCount = data.selectedTab;
            }
            updateRegistration(1, dataUsageCount);


            if (dataUsageList != null) {
                // read data.usageRecords.get()
                dataUsageListUsageList0 = dataUsageList.get();
            }
            if (dataUsageCount != null) {
                // read data.selectedTab.get()
                dataUsageCountUsageCount0 = dataUsageCount.get();
            }
        }

        if ((dirtyFlags & 0xfL) != 0) {
            // Example: switching tabs sets only bit 0x2, yet bindChart still receives the current
            // list along with the new tab.
            ph.com.calmebex.mysmart.view.hermosa.usage.UsageChartPresenter.bindChart(this.chart, dataUsageListUsageList0, dataUsageCountUsageCount0);
        }
    }
}
