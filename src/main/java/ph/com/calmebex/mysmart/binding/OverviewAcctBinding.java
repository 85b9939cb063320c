/*
 * Binds one Subscription onto an account row: the nickname goes to the title, the display name to
 * the description, and the VIP flag to the badge's visibility. setSubscription and invalidateAll
 * each set a bit in mDirtyFlags and request a rebind. executeBindings later takes those bits and
 * clears them under the object lock. It writes to the views only when bit 0x1 or 0x2 was set. The
 * static bind checks the root view's layout tag before it builds an instance.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bindingkit.common.converters.VisibilityConverter;

import ph.com.calmebex.smartapi.models.model.Subscription;

public class OverviewAcctBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final ph.com.calmebex.mysmart.view.custom.VipBadge vipBadge;
    private final RelativeLayout rootLayout;
    public final TextView titleView;
    public final TextView descriptionView;
    // variables
    private Subscription mSubscription;

    public OverviewAcctBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four views are collected by binding index: 0 is the root layout, 1 the title, 2 the
        // description and 3 the VIP badge. Each view's tag is set to null right after its cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.vipBadge = (ph.com.calmebex.mysmart.view.custom.VipBadge) bindings[3];
        this.vipBadge.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.descriptionView = (TextView) bindings[2];
        this.descriptionView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Bit 0x1 marks a new subscription and bit 0x2 marks a full rebind. The starting value -1 has
     * every bit set, and invalidateAll in the constructor replaces it with 0x2, so the first pass
     * always binds.
     */
    private long mDirtyFlags = -1;

    public void invalidateAll() {
        synchronized (this) {
            // The flags are assigned here, not OR-ed, so any pending 0x1 is folded into the
            // full-rebind bit.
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
        // Only variable id 23 is accepted; any other id leaves the binding unchanged and returns
        // false, so the caller can tell the variable does not belong here.
        if (23 == variableId) {
            setSubscription((Subscription) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSubscription(Subscription Subscription) {
        this.mSubscription = Subscription;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The change is announced under the same id 23 that setVariable matches, and then a rebind
        // is queued.
        notifyPropertyChanged(23);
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
            // The bits are copied and zeroed in one locked step, so a setter running during this
            // pass sets its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isVipBoolean = false;
        java.lang.String subscriberName = null;
        boolean titleViewMsisdnEmpty = false;
        java.lang.String mSubscriptionMsisdn = null;
        ph.com.calmebex.smartapi.models.model.Subscription subscription = mSubscription;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null subscription the title and description get null text, and the badge
                // and the title both take their visibility from false.
                if (subscription != null) {
                    // read subscription.nickname
                    mSubscriptionMsisdn = subscription.getNickname();
                    // read subscription.vip
                    isVipBoolean = subscription.isVip();
                    // read subscription.prefixDisplayName("0")
                    subscriberName = subscription.prefixDisplayName("0");
                }


                // read !TextUtils.isEmpty(subscription.msisdn)
                titleViewMsisdnEmpty = !android.text.TextUtils.isEmpty(mSubscriptionMsisdn);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.vipBadge.setVisibility(VisibilityConverter.toVisibility(isVipBoolean));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, mSubscriptionMsisdn);
            // The title's visibility flag is true only when the nickname is non-empty, so a
            // nickname of "" or null hides the title through the same converter that drives the
            // badge.
            this.titleView.setVisibility(VisibilityConverter.toVisibility(titleViewMsisdnEmpty));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionView, subscriberName);
        }

    }

    public static OverviewAcctBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without the tag "layout/item_overview_addons_acct_0" equivalent for this layout,
        // i.e. "layout/item_overview_acct_0", makes bind throw instead of mapping the wrong views.
        if (!"layout/item_overview_acct_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OverviewAcctBinding(bindingComponent, view);
    }
}
