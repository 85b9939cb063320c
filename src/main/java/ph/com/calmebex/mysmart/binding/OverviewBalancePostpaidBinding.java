/*
 * Fills a postpaid balance card from two independent variables, AccountInfo and Balance.Postpaid,
 * each with its own dirty bit. A third bit marks a full rebind. executeBindings uses masks to
 * recompute only the half whose input changed. It then adds local branch bits to the copied flags
 * to decide whether to format the amount. A missing due value or a missing balance shows "-"
 * instead of text.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import ph.com.calmebex.mysmart.etc.bindings.DueDateBindings;
import ph.com.calmebex.smartapi.models.model.AccountInfo;
import ph.com.calmebex.smartapi.models.model.Balance;

import smart.services.android.widget.R;

/**
 * Binds AccountInfo (due text) and Balance.Postpaid (amount and due date) on one card. Each half is
 * refreshed only when its own variable or a full rebind is flagged.
 */
public class OverviewBalancePostpaidBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These six views are located by their ids and keep their tags. Indexes 0 to 3 (the card,
        // the amount, the plan text and the detail) are bound views whose tags the constructor
        // clears.
        sViewsWithIds.put(R.id.rlBalance, 4);
        sViewsWithIds.put(R.id.ivIconAmt, 5);
        sViewsWithIds.put(R.id.ivCaret, 6);
        sViewsWithIds.put(R.id.rlPlanDetail, 7);
        sViewsWithIds.put(R.id.ivIcon2, 8);
        sViewsWithIds.put(R.id.ivCaret2, 9);
    }
    // views
    public final android.widget.ImageView caretIcon;
    public final android.widget.ImageView caretIcon2;
    public final android.widget.ImageView icon2;
    public final android.widget.ImageView amountIcon;
    private final android.support.v7.widget.CardView cardView;
    private final android.widget.TextView amountView;
    private final android.widget.TextView detailView;
    public final android.widget.RelativeLayout balanceLayout;
    public final android.widget.RelativeLayout planDetailLayout;
    public final android.widget.TextView planTextView;
    // variables
    private ph.com.calmebex.smartapi.models.model.AccountInfo mAccountInfo;
    private ph.com.calmebex.smartapi.models.model.Balance.Postpaid mPostpaidBalance;

    public OverviewBalancePostpaidBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.caretIcon = (android.widget.ImageView) bindings[6];
        this.caretIcon2 = (android.widget.ImageView) bindings[9];
        this.icon2 = (android.widget.ImageView) bindings[8];
        this.amountIcon = (android.widget.ImageView) bindings[5];
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.amountView = (android.widget.TextView) bindings[1];
        this.amountView.setTag(null);
        this.detailView = (android.widget.TextView) bindings[3];
        this.detailView.setTag(null);
        this.balanceLayout = (android.widget.RelativeLayout) bindings[4];
        this.planDetailLayout = (android.widget.RelativeLayout) bindings[7];
        this.planTextView = (android.widget.TextView) bindings[2];
        this.planTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Bit 0x1 marks new account info, bit 0x2 a new postpaid balance and bit 0x4 a full rebind.
     * The value -1 is replaced by 0x4 in the constructor.
     */
    private long mDirtyFlags = -1;

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        } 
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 3 maps to the account info and id 7 to the postpaid balance; any other id returns
        // false.
        if (3 == variableId) {
            setAccountInfo((ph.com.calmebex.smartapi.models.model.AccountInfo) variable);
        }
        else if (7 == variableId) {
            setPostpaidBalance((ph.com.calmebex.smartapi.models.model.Balance.Postpaid) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAccountInfo(ph.com.calmebex.smartapi.models.model.AccountInfo AccountInfo) {
        this.mAccountInfo = AccountInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Each setter notifies its own id (3 or 7) and sets only its own dirty bit, so setting one
        // variable does not rebind the other half.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public ph.com.calmebex.smartapi.models.model.AccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    public void setPostpaidBalance(ph.com.calmebex.smartapi.models.model.Balance.Postpaid PostpaidBalance) {
        this.mPostpaidBalance = PostpaidBalance;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public ph.com.calmebex.smartapi.models.model.Balance.Postpaid getPostpaidBalance() {
        return mPostpaidBalance;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock. The extra bits added below (0x8,
            // 0x10, 0x20 and 0x40) exist only in this local copy and never reach mDirtyFlags.
            mDirtyFlags = 0;
        }
        boolean displayAmountViewBoolean = false;
        java.lang.String postpaidBalancePlan = null;
        AccountInfo accountInfo = mAccountInfo;
        Balance.Postpaid postpaidBalance = mPostpaidBalance;
        boolean accountInfoDueIsNull = false;
        java.lang.String amountViewResourcesGetStringRPesoSymPostpaidBalanceAmountAmount = null;
        java.lang.String accountInfoDue = null;

        // Mask 0x5 selects the account-info bit or the full-rebind bit. For example, a pass after
        // only setPostpaidBalance has flags 0x2, skips this block and leaves detailView as it was.
        if ((dirtyFlags & 0x5L) != 0) {


                if (accountInfo != null) {
                    // read accountInfo.due
                    accountInfoDue = accountInfo.getDue();
                }


                // read accountInfo.due == null
                accountInfoDueIsNull = accountInfoDue == null;
                // This inner test repeats the outer one, so it always holds here. It records a
                // null due as 0x40 and a present due as 0x20.
                if ((dirtyFlags & 0x5L) != 0) {
                    if (accountInfoDueIsNull) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
        }

        // Mask 0x6 selects the postpaid bit or the full-rebind bit.
        if ((dirtyFlags & 0x6L) != 0) {


                // read postpaidBalance != null
                displayAmountViewBoolean = postpaidBalance != null;
                if ((dirtyFlags & 0x6L) != 0) {
                    // A present balance adds 0x10, which is the only route into the amount
                    // formatting below. An absent balance adds 0x8.
                    if (displayAmountViewBoolean) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if (postpaidBalance != null) {
                    // read postpaidBalance.dueDate
                    postpaidBalancePlan = postpaidBalance.getDueDate();
                }
        }
        // the amount is formatted only when a postpaid balance is present
        if ((dirtyFlags & 0x10L) != 0) {
                java.lang.String postpaidBalanceAmount = postpaidBalance != null ? postpaidBalance.getAmount() : null;
                // The amount is inserted into the peso_sym string resource. This runs only when
                // 0x10 was set in this pass, so a null balance is never formatted.
                amountViewResourcesGetStringRPesoSymPostpaidBalanceAmountAmount = amountView.getResources().getString(R.string.peso_sym, postpaidBalanceAmount);
        }
        // When bits 0x1 and 0x4 are both clear this is null, but then the detail view is not
        // written. For example, account info with a null due gives "-".
        java.lang.String displayAmountViewVisibilityViewGONEAccountInfoDueView = (dirtyFlags & 0x5L) != 0 ? (accountInfoDueIsNull ? "-" : accountInfoDue) : null;
        // A missing balance gives "-" in place of the formatted amount. Null here is never
        // applied, because the setText below is gated by the same mask.
        java.lang.String displayAmountViewVisibilityViewGONEPostpaidBalanceAmount = (dirtyFlags & 0x6L) != 0 ? (displayAmountViewBoolean ? amountViewResourcesGetStringRPesoSymPostpaidBalanceAmountAmount : "-") : null;
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.amountView, displayAmountViewVisibilityViewGONEPostpaidBalanceAmount);
            // The due date goes through DueDateBindings.setDueDate; it is null when the balance is
            // absent.
            DueDateBindings.setDueDate(this.planTextView, postpaidBalancePlan);
        }

        // The detail view is written only on the account-info half, so a balance-only update
        // leaves the due text as it is.
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.detailView, displayAmountViewVisibilityViewGONEAccountInfoDueView);
        }
    }

    public static OverviewBalancePostpaidBinding bind(View view, DataBindingComponent bindingComponent) {
        // bind throws a RuntimeException unless the root's tag is
        // "layout/item_overview_balance_postpaid_0".
        if (!"layout/item_overview_balance_postpaid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OverviewBalancePostpaidBinding(bindingComponent, view);
    }
}
