/*
 * Shows a PasaOffer as a card with a title, a description and a points amount prefixed by "P".
 * setOffer or setVariable stores the offer and marks it dirty. executeBindings then reads the
 * fields, builds the points text and sets all three texts. The container view is exposed to
 * callers but not bound. bind checks the layout tag first.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ph.com.calmebex.smartapi.models.model.PasaOffer;

import smart.services.android.widget.R;

public class GiftablePromoBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes = null;
    /**
     * R.id.rlSubscribe has no binding expression, so it is located by id into slot 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rlSubscribe, 4);
    }
    // views
    private final CardView card;
    public final TextView description;
    public final TextView title;
    public final TextView points;
    public final RelativeLayout container;
    // variables
    private PasaOffer mOffer;
    /**
     * Bit 0x1 tracks setOffer and bit 0x2 a full rebind; -1 is replaced by 0x2 in the constructor.
     */
    private long mDirtyFlags = -1L;

    public GiftablePromoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.card = (android.support.v7.widget.CardView) bindings[0];
        this.card.setTag(null);
        // container is not tag-cleared because it was found by id, not by a binding tag.
        this.container = (android.widget.RelativeLayout) bindings[4];
        this.title = (android.widget.TextView) bindings[2];
        this.title.setTag(null);
        this.points = (android.widget.TextView) bindings[3];
        this.points.setTag(null);
        this.description = (android.widget.TextView) bindings[1];
        this.description.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only this id stores an offer; any other id returns false.
        if (11 == variableId) {
            setOffer((PasaOffer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOffer(PasaOffer Offer) {
        this.mOffer = Offer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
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
            // The flags are read and cleared atomically, so an update made during the pass is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String offerTitle = null;
        java.lang.String pointsText = null;
        java.lang.String offerDescription = null;
        // Starts at "0" so that a null offer still produces a points text.
        String offerPoints = "0";
        PasaOffer offer = mOffer;

        // The points text is "P" plus the points string: "150" becomes "P150", a null offer gives
        // "P0", and a non-null offer whose getPoints returns null gives "Pnull" by string
        // concatenation.
        if ((dirtyFlags & 0x3L) != 0) {
                if (offer != null) {
                    // read offer.title
                    offerTitle = offer.getTitle();
                    // read offer.points
                    offerPoints = offer.getPoints();
                    // read offer.description
                    offerDescription = offer.getDescription();
                }

                // read "P" + offer.points
                pointsText = "P" + offerPoints;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // All three texts are set together, so an offer change refreshes the title, points and
            // description at once.
            TextViewBindingAdapter.setText(this.title, offerTitle);
            TextViewBindingAdapter.setText(this.points, pointsText);
            TextViewBindingAdapter.setText(this.description, offerDescription);
        }
    }

    public static GiftablePromoBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag includes the layout name. The tag is a String ending in '_0'.
        Object viewTag = view.getTag();
        // Any other tag throws, and the message includes the tag found.
        if ("layout/item_giftable_promo_0".equals(viewTag)) {
            return new GiftablePromoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + viewTag);
    }
}
