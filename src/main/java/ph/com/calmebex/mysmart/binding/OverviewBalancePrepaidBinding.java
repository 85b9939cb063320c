/*
 * Binds one prepaid Balance.BalanceItem onto a balance card with an amount view and an expiry
 * view. setBalance sets dirty bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2. In
 * executeBindings, whether the item is null picks which local branch bits are added. Those bits
 * decide whether the amount is formatted with peso_sym and whether the expiration is read. A null
 * item shows "-" for the amount and "-" inside the expiry label.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import ph.com.calmebex.smartapi.models.model.Balance;

import smart.services.android.widget.R;

public class OverviewBalancePrepaidBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlBalance, 3);
        // The balance layout and the amount icon are located by id and keep their tags. The card,
        // the amount and the expiry views at indexes 0 to 2 have their tags cleared in the
        // constructor.
        sViewsWithIds.put(R.id.ivIconAmt, 4);
    }
    // views
    public final android.widget.ImageView amountIcon;
    private final android.support.v7.widget.CardView cardView;
    private final android.widget.TextView amountView;
    public final android.widget.RelativeLayout balanceLayout;
    public final android.widget.TextView expiryView;
    // variables
    private ph.com.calmebex.smartapi.models.model.Balance.BalanceItem mBalance;

    public OverviewBalancePrepaidBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.amountIcon = (android.widget.ImageView) bindings[4];
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.amountView = (android.widget.TextView) bindings[1];
        this.amountView.setTag(null);
        this.balanceLayout = (android.widget.RelativeLayout) bindings[3];
        this.expiryView = (android.widget.TextView) bindings[2];
        this.expiryView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * The value -1 has all bits set until invalidateAll in the constructor leaves only 0x2.
     */
    private long mDirtyFlags = -1;

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // Id 7 is the balance item; any other id returns false and is ignored.
        if (7 == variableId) {
            setBalance((ph.com.calmebex.smartapi.models.model.Balance.BalanceItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBalance(ph.com.calmebex.smartapi.models.model.Balance.BalanceItem Balance) {
        this.mBalance = Balance;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The notification id 7 matches the id accepted by setVariable.
        notifyPropertyChanged(7);
        super.requestRebind();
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
            // Reading and zeroing the flags in one locked step keeps a setBalance made during this
            // pass queued for the next one.
            mDirtyFlags = 0;
        }
        java.lang.String amountViewResourcesGetStringRPesoSymBalanceAmount;
        java.lang.String balanceExpiration = null;
        java.lang.String balanceAmount = null;
        java.lang.String expiryViewResourcesGetStringRLblPreBalExpExpiration;
        Balance.BalanceItem balance = mBalance;
        boolean displayAmountViewBoolean = false;

        if ((dirtyFlags & 0x3L) != 0) {


                // read balance != null
                displayAmountViewBoolean = balance != null;
                // The inner test repeats the outer mask, so it always holds. A present item adds
                // 0x8 (read the expiration) and 0x20 (format the amount). A missing item adds 0x4
                // and 0x10, which nothing below reads.
                if ((dirtyFlags & 0x3L) != 0) {
                    if (displayAmountViewBoolean) {
                            dirtyFlags |= 0x8L | 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x4L | 0x10L;
                    }
                }
        }
        if ((dirtyFlags & 0x20L) != 0) {
                if (balance != null) {
                    // read balance.amount
                    balanceAmount = balance.getAmount();
                }
                // The amount is inserted into peso_sym even when getAmount returns null, so a
                // present item always yields a formatted string.
                amountViewResourcesGetStringRPesoSymBalanceAmount = amountView.getResources().getString(R.string.peso_sym, balanceAmount);
        }
        else {
                amountViewResourcesGetStringRPesoSymBalanceAmount = null;
        }
        if ((dirtyFlags & 0x8L) != 0 && balance != null) {
                // read balance.expiration
                balanceExpiration = balance.getExpiration();
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // without a balance both views show "-"
                if (!displayAmountViewBoolean) {
                    amountViewResourcesGetStringRPesoSymBalanceAmount = "-";
                }
                expiryViewResourcesGetStringRLblPreBalExpExpiration = expiryView.getResources().getString(R.string.lbl_pre_bal_exp, displayAmountViewBoolean ? balanceExpiration : "-");
        }
        else {
                // These nulls are never applied, because the setText calls below use the same 0x3
                // mask.
                amountViewResourcesGetStringRPesoSymBalanceAmount = null;
                expiryViewResourcesGetStringRLblPreBalExpExpiration = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.amountView, amountViewResourcesGetStringRPesoSymBalanceAmount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.expiryView, expiryViewResourcesGetStringRLblPreBalExpExpiration);
        }
    }

    public static OverviewBalancePrepaidBinding bind(View view, DataBindingComponent bindingComponent) {
        // bind throws a RuntimeException unless the root carries the tag
        // "layout/item_overview_balance_prepaid_0".
        if (!"layout/item_overview_balance_prepaid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OverviewBalancePrepaidBinding(bindingComponent, view);
    }
}
