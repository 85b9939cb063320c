/*
 * Fills one points-activity row from a RewardModels.PointsActivity. The date and time go through
 * RewardDateBindings into tvTxnType, the remarks into tvAmount, and the activity name into tvDate.
 * setTxnHistory sets dirty bit 0x1 and invalidateAll sets 0x2. Either bit causes executeBindings
 * to rewrite all three texts after reading and clearing the flags under the object lock.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public class RewardTxnHistoryItemBinding extends ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With a null id table, all four views (slots 0 to 3) come from layout tags, which the
     * constructor clears.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.RelativeLayout rlRoot;
    private final android.widget.TextView tvTxnType;
    public final android.widget.TextView tvAmount;
    public final android.widget.TextView tvDate;
    // variables
    private ph.com.calmebex.smartapi.models.model.RewardModels.PointsActivity mTxnHistory;
    /**
     * The all-ones start makes hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = -1L;

    public RewardTxnHistoryItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rlRoot = (android.widget.RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        this.tvTxnType = (android.widget.TextView) bindings[3];
        this.tvTxnType.setTag(null);
        this.tvAmount = (android.widget.TextView) bindings[2];
        this.tvAmount.setTag(null);
        this.tvDate = (android.widget.TextView) bindings[1];
        this.tvDate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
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
        // Variable id 24 is the only one accepted; other ids return false.
        if (24 == variableId) {
            setTxnHistory((ph.com.calmebex.smartapi.models.model.RewardModels.PointsActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTxnHistory(ph.com.calmebex.smartapi.models.model.RewardModels.PointsActivity TxnHistory) {
        this.mTxnHistory = TxnHistory;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so this always returns false.
        switch (localFieldId) {
        case 0 :
            return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen together under the lock, so a setter racing this pass sets its
        // bit again and triggers a further pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String txnHistoryRemarks = null;
        java.lang.String txnHistoryActivityName = null;
        java.lang.String txnHistoryDate = null;
        java.lang.String txnHistoryTime = null;
        ph.com.calmebex.smartapi.models.model.RewardModels.PointsActivity txnHistory = mTxnHistory;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null row model leaves all four strings null, and those nulls are still written
                // to the views.
                if (txnHistory != null) {
                    // read txnHistory.remarks
                    txnHistoryRemarks = txnHistory.getRemarks();
                    // read txnHistory.activityName
                    txnHistoryActivityName = txnHistory.getActivityName();
                    // read txnHistory.date
                    txnHistoryDate = txnHistory.getDate();
                    // read txnHistory.time
                    txnHistoryTime = txnHistory.getTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // The date helper receives both the date and the time strings; how they are
                // combined is decided inside RewardDateBindings.
                ph.com.calmebex.mysmart.etc.bindings.RewardDateBindings.setRewardDate(this.tvTxnType, txnHistoryDate, txnHistoryTime);
                // These are plain text setters, and a null remark or activity name is passed
                // through unchanged.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAmount, txnHistoryRemarks);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, txnHistoryActivityName);
        }
    }
    public static RewardTxnHistoryItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag differs from this layout's tag makes bind throw, reporting the tag
        // found.
        if (!"layout/item_reward_txn_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RewardTxnHistoryItemBinding(bindingComponent, view);
    }
}
