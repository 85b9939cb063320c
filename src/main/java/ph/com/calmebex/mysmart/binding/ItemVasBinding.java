/*
 * Binds a VAS.VasItem to a card with three text views: the display price goes through
 * PriceBindings.setFeeText, and the name and description are written directly. setVasItem sets bit
 * 0x1 and invalidateAll sets 0x2; when either bit is set, executeBindings reads and writes all
 * three values. There are no observables. The icon view and the subscribe layout are only exposed,
 * and executeBindings never touches them.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.RelativeLayout;

import ph.com.calmebex.mysmart.etc.bindings.PriceBindings;
import ph.com.calmebex.smartapi.models.model.VAS;

import smart.services.android.widget.R;

public class ItemVasBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // ivIcon and rlSubscribe carry ids but no binding expressions, so they get the fixed
        // indexes 4 and 5.
        sViewsWithIds.put(R.id.ivIcon, 4);
        sViewsWithIds.put(R.id.rlSubscribe, 5);
    }
    // views
    public final android.widget.ImageView iconView;
    private final android.support.v7.widget.CardView cardView;
    public final android.widget.TextView titleView;
    public final android.widget.TextView priceView;
    public final android.widget.TextView descriptionView;
    public final RelativeLayout subscribeLayout;
    // variables
    private VAS.VasItem vasItem;
    /**
     * 0x1 marks a new item and 0x2 a full refresh; the field holds all ones until the
     * constructor's invalidateAll sets it to 0x2.
     */
    private long dirtyFlags = -1;
    public ItemVasBinding(android.databinding.DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.iconView = (android.widget.ImageView) bindings[4];
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[2];
        this.titleView.setTag(null);
        this.priceView = (android.widget.TextView) bindings[3];
        this.priceView.setTag(null);
        this.descriptionView = (android.widget.TextView) bindings[1];
        this.descriptionView.setTag(null);
        this.subscribeLayout = (RelativeLayout) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 25 is accepted; any other id returns false.
        if (25 == variableId) {
            setVasItem((VAS.VasItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVasItem(VAS.VasItem vasItem) {
        this.vasItem = vasItem;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a setVasItem call during this pass causes another
        // one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String vasItemFee = null;
        java.lang.String vasItemDescription = null;
        java.lang.String vasItemName = null;
        VAS.VasItem vasItem = this.vasItem;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item all three values stay null and are still written to the views.
                if (vasItem != null) {
                    // read vasItem.fee
                    vasItemFee = vasItem.getDisplayPrice();
                    // read vasItem.description
                    vasItemDescription = vasItem.getDescription();
                    // read vasItem.name
                    vasItemName = vasItem.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Each view receives the getter read above: the description goes to titleView, the
            // display price to priceView through setFeeText, and the name to descriptionView.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, vasItemDescription);
            PriceBindings.setFeeText(this.priceView, vasItemFee);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionView, vasItemName);
        }
    }

    public static ItemVasBinding bind(View view, DataBindingComponent bindingComponent) {

        // The root must carry the item_vas layout tag, or a RuntimeException is thrown.
        if (!"layout/item_vas_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVasBinding(bindingComponent, view);
    }

}
