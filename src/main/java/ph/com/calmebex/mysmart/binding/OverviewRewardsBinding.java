/*
 * Fills a rewards summary card from two independent models: a reward balance drives the label
 * through ExpiryBindings, and a cashback record drives the amount text. Each setter sets its own
 * dirty bit (0x1 balance, 0x2 cashback), and invalidateAll sets 0x4. This lets executeBindings
 * refresh only the views tied to what changed. The dirty field is read and cleared under
 * synchronized(this) before any view is written.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import smart.services.android.widget.R;

public class OverviewRewardsBinding extends ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These five views are found only by id and are exposed as fields with no binding
        // expression. The binding never writes them.
        sViewsWithIds.put(R.id.rlContainer, 3);
        sViewsWithIds.put(R.id.ivIconAmt, 4);
        sViewsWithIds.put(R.id.llContainer, 5);
        sViewsWithIds.put(R.id.tvAmtDue, 6);
        sViewsWithIds.put(R.id.ivCaret, 7);
    }
    // views
    public final android.widget.ImageView ivIconCaret;
    public final android.widget.ImageView ivIconAmt;
    public final android.widget.LinearLayout llContainer;
    private final android.support.v7.widget.CardView cardView;
    public final android.widget.RelativeLayout rlContainer;
    public final android.widget.TextView tvAmtDue;
    public final android.widget.TextView tvAmtValue;
    public final android.widget.TextView tvLabel;
    // variables
    private ph.com.calmebex.smartapi.models.model.RewardModels.RewardBalance mAmountInfo;
    private ph.com.calmebex.smartapi.models.model.RewardModels.Cashback mDueInfo;
    /**
     * The all-ones start keeps hasPendingBindings true until the first pass clears it.
     */
    private long mDirtyFlags = -1L;

    public OverviewRewardsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // ivIconCaret is read from slot 7, which the id table fills from R.id.ivCaret.
        this.ivIconCaret = (android.widget.ImageView) bindings[7];
        this.ivIconAmt = (android.widget.ImageView) bindings[4];
        this.llContainer = (android.widget.LinearLayout) bindings[5];
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.rlContainer = (android.widget.RelativeLayout) bindings[3];
        this.tvAmtDue = (android.widget.TextView) bindings[6];
        this.tvAmtValue = (android.widget.TextView) bindings[1];
        this.tvAmtValue.setTag(null);
        this.tvLabel = (android.widget.TextView) bindings[2];
        this.tvLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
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
        // Two ids are recognized: 10 for the balance and 18 for the cashback. Any other id returns
        // false and leaves state unchanged.
        if (10 == variableId) {
            setAmountInfo((ph.com.calmebex.smartapi.models.model.RewardModels.RewardBalance) variable);
        }
        else if (18 == variableId) {
            setDueInfo((ph.com.calmebex.smartapi.models.model.RewardModels.Cashback) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAmountInfo(ph.com.calmebex.smartapi.models.model.RewardModels.RewardBalance AmountInfo) {
        this.mAmountInfo = AmountInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setDueInfo(ph.com.calmebex.smartapi.models.model.RewardModels.Cashback DueInfo) {
        this.mDueInfo = DueInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean dueInfoCashBackValueTvAmtValueAndroidStringDash = false;
        java.lang.String dueInfoCashBackValue = null;
        ph.com.calmebex.smartapi.models.model.RewardModels.RewardBalance amountInfo = mAmountInfo;
        ph.com.calmebex.smartapi.models.model.RewardModels.Cashback dueInfo = mDueInfo;

        // Mask 0x6 means cashback-changed or rebind-all. For example, a call to setAmountInfo
        // alone leaves only 0x1, so this block and the amount text are skipped.
        if ((dirtyFlags & 0x6L) != 0) {


                // A null cashback model is treated the same as a model whose value is null.
                if (dueInfo != null) {
                    // read dueInfo.cashBackValue
                    dueInfoCashBackValue = dueInfo.getCashbackValue();
                }


                // read dueInfo.cashBackValue == null
                dueInfoCashBackValueTvAmtValueAndroidStringDash = (dueInfoCashBackValue) == (null);
            if ((dirtyFlags & 0x6L) != 0) {
                if(dueInfoCashBackValueTvAmtValueAndroidStringDash) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // The dash appears only for a null value; an empty string is shown as empty text.
                // Example: a null model gives "-", and a value of "50" gives "50".
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAmtValue, dueInfoCashBackValueTvAmtValueAndroidStringDash ? "-" : dueInfoCashBackValue);
        }
        // Mask 0x5 means balance-changed or rebind-all, so a cashback-only update (0x2) leaves the
        // label untouched. The helper receives the whole balance model, which may be null.
        if ((dirtyFlags & 0x5L) != 0) {

                ph.com.calmebex.mysmart.etc.bindings.ExpiryBindings.setPointsAndExpiry(this.tvLabel, amountInfo);
        }
    }
    public static OverviewRewardsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's tag makes bind throw, with the found tag in the
        // message.
        if (!"layout/item_overview_rewards_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OverviewRewardsBinding(bindingComponent, view);
    }
}
