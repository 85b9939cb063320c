/*
 * Binds a prepaid Balance.BalanceItem onto a card with three text views: the name, the amount and
 * a formatted expiry line. setBalance sets dirty bit 0x1 and requests a rebind, and invalidateAll
 * sets bit 0x2. executeBindings takes and clears the bits under the object lock. It then reads the
 * item once and writes all three texts when either bit was set. The expiry text is always built
 * from the string resource lbl_pre_bal_exp, even when there is no balance.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import ph.com.calmebex.smartapi.models.model.Balance;

import smart.services.android.widget.R;

public class OverviewAddonsPrepaidBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.support.v7.widget.CardView cardView;
    private final android.widget.TextView titleView;
    private final android.widget.TextView subtitleView;
    private final android.widget.TextView expiryView;
    // variables
    private ph.com.calmebex.smartapi.models.model.Balance.BalanceItem mBalance;

    public OverviewAddonsPrepaidBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots are mapped by binding index: 0 is the card, 1 the name, 2 the amount and 3
        // the expiry. The tag on each is cleared after the cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (android.widget.TextView) bindings[2];
        this.subtitleView.setTag(null);
        this.expiryView = (android.widget.TextView) bindings[3];
        this.expiryView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * The value -1 starts with every bit dirty until invalidateAll in the constructor sets just
     * 0x2.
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
        // Variable id 6 is the balance item; any other id returns false and leaves the binding
        // unchanged.
        if (6 == variableId) {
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
        // The change is announced under id 6, the same id setVariable matches.
        notifyPropertyChanged(6);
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
            mDirtyFlags = 0;
        }
        java.lang.String balanceExpiration = null;
        java.lang.String balanceValueResourcesGetStringRLblPreBalExpBalanceExpiration = null;
        java.lang.String balanceName = null;
        java.lang.String balanceValue = null;
        // The field is copied to a local once, so a concurrent setBalance cannot change the item
        // between the reads below.
        Balance.BalanceItem balance = mBalance;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null item, the name, the amount and the expiration all stay null.
                if (balance != null) {
                    // read balance.value
                    balanceValue = balance.getAmount();
                    // read balance.expiration
                    balanceExpiration = balance.getExpiration();
                    // read balance.name
                    balanceName = balance.getName();
                }


                // read expiryView.getResources().getString(R.string.lbl_pre_bal_exp, balanceExpiration)
                balanceValueResourcesGetStringRLblPreBalExpBalanceExpiration = expiryView.getResources().getString(R.string.lbl_pre_bal_exp, balanceExpiration);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, balanceName);
            // The amount is shown exactly as getAmount returns it, with no currency formatting,
            // unlike the peso_sym formatting in the balance cards.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, balanceValue);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.expiryView, balanceValueResourcesGetStringRLblPreBalExpBalanceExpiration);
        }
    }

    public static OverviewAddonsPrepaidBinding bind(View view, DataBindingComponent bindingComponent) {
        // bind throws a RuntimeException unless the root carries the tag
        // "layout/item_overview_addons_prepaid_0".
        if (!"layout/item_overview_addons_prepaid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OverviewAddonsPrepaidBinding(bindingComponent, view);
    }
}
