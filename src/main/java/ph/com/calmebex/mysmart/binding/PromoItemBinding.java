/*
 * Renders one promo card whose texts switch on promo.isActive(). Active promos show the short and
 * full descriptions with a two-line subtitle. Inactive ones show the display name and display
 * description with up to ten lines, and rlContainer's visibility changes. promoStatus drives the
 * icon and subtitle colour through PromoBindings, and the amount becomes the price text. setPromo
 * sets dirty bit 0x1 and invalidateAll sets 0x2. executeBindings then adds extra local bits so
 * that only the getters whose text will be shown are called.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public class PromoItemBinding extends ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There are no id-only views: all six views, slots 0 to 5, are found through their layout
     * tags, and the constructor clears each tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.ImageView ivImage;
    private final android.support.v7.widget.CardView cardView;
    public final android.widget.RelativeLayout rlContainer;
    public final android.widget.TextView tvBadge;
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView tvSubtitle;
    // variables
    private ph.com.calmebex.smartapi.models.model.Promo mPromo;
    /**
     * The all-ones start makes hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = -1L;

    public PromoItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivImage = (android.widget.ImageView) bindings[1];
        this.ivImage.setTag(null);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.rlContainer = (android.widget.RelativeLayout) bindings[4];
        this.rlContainer.setTag(null);
        this.tvBadge = (android.widget.TextView) bindings[3];
        this.tvBadge.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[5];
        this.tvTitle.setTag(null);
        this.tvSubtitle = (android.widget.TextView) bindings[2];
        this.tvSubtitle.setTag(null);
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
        // Variable id 17 is the only one handled; other ids return false.
        if (17 == variableId) {
            setPromo((ph.com.calmebex.smartapi.models.model.Promo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPromo(ph.com.calmebex.smartapi.models.model.Promo Promo) {
        this.mPromo = Promo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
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
        boolean promoIsActive = false;
        java.lang.String promoDisplayName = null;
        int promoPromoStatus = 0;
        int promoIsActiveInt1000MaxlineTvSubtitleInteger2 = 0;
        java.lang.String promoShortDescriptionPromoIsActiveTvSubtitleCharSequenceTvSubtitleCharSequence = null;
        java.lang.String promoFullDescription = null;
        java.lang.String promoAmount = null;
        java.lang.String promoDisplayDescription = null;
        java.lang.String promoShortDescription = null;
        boolean promoIsActiveIntPromoIsActiveTvSubtitleVisibilityVISIBLEGone = false;
        ph.com.calmebex.smartapi.models.model.Promo promo = mPromo;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null promo, status stays 0, amount stays null and isActive is false. The
                // inactive branch is taken, and every text resolves to null.
                if (promo != null) {
                    // read promo.amount
                    promoAmount = promo.getAmount();
                    // read promo.promoStatus
                    promoPromoStatus = promo.getPromoStatus();
                    // read promo.isActive()
                    promoIsActive = promo.isActive();
                }
            // Bits are added only to the local dirtyFlags copy: active adds 0x8|0x20|0x80, and
            // inactive adds 0x4|0x10|0x40. The blocks below test 0x10, 0x40, 0x20 and 0x80 to
            // choose which descriptions to read.
            if ((dirtyFlags & 0x3L) != 0) {
                if(promoIsActive) {
                        dirtyFlags |= 0x8L | 0x20L | 0x80L;
                }
                else {
                        dirtyFlags |= 0x4L | 0x10L | 0x40L;
                }
            }


                // read !promo.isActive()
                promoIsActiveIntPromoIsActiveTvSubtitleVisibilityVISIBLEGone = !promoIsActive;
                // read promo.isActive() ? 2 : 10
                promoIsActiveInt1000MaxlineTvSubtitleInteger2 = promoIsActive ? (2) : (10);
        }
        // Example: an inactive promo on first bind has dirtyFlags 0x2|0x4|0x10|0x40. displayName
        // and displayDescription are read here, and the blocks guarded by 0x20 and 0x80 are
        // skipped, leaving those locals null.
        if ((dirtyFlags & 0x10L) != 0) {

                if (promo != null) {
                    // read promo.displayName
                    promoDisplayName = promo.getDisplayName();
                }
        }
        if ((dirtyFlags & 0x40L) != 0) {

                if (promo != null) {
                    // read promo.displayDescription
                    promoDisplayDescription = promo.getDisplayDescription();
                }
        }
        if ((dirtyFlags & 0x20L) != 0) {

                if (promo != null) {
                    // read promo.shortDescription
                    promoShortDescription = promo.getShortDescription();
                }
        }
        if ((dirtyFlags & 0x80L) != 0) {

                if (promo != null) {
                    // read promo.fullDescription
                    promoFullDescription = promo.getFullDescription();
                }
        }
        // promoFullDescription is reused to hold the badge text: the full description when active,
        // otherwise the display description read under 0x40.
        if ((dirtyFlags & 0x3L) != 0) {

                // read promo.isActive() ? promo.shortDescription : promo.displayName
                promoShortDescriptionPromoIsActiveTvSubtitleCharSequenceTvSubtitleCharSequence = promoIsActive ? promoShortDescription : promoDisplayName;
                // read promo.isActive() ? promo.fullDescription : promo.displayDescription
                promoFullDescription = promoIsActive ? promoFullDescription : promoDisplayDescription;
        }
        if ((dirtyFlags & 0x3L) != 0) {

                ph.com.calmebex.mysmart.etc.bindings.PromoBindings.setPromoIcon(this.ivImage, promoPromoStatus);
                // rlContainer's visibility is converted from !isActive, so it follows the inverse
                // of the active state. The subtitle's max lines is 2 when active and 10 otherwise.
                this.rlContainer.setVisibility(com.bindingkit.common.converters.VisibilityConverter.toVisibility(promoIsActiveIntPromoIsActiveTvSubtitleVisibilityVISIBLEGone));
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvBadge, promoFullDescription);
                ph.com.calmebex.mysmart.etc.bindings.PromoBindings.setPriceText(this.tvTitle, promoAmount);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubtitle, promoShortDescriptionPromoIsActiveTvSubtitleCharSequenceTvSubtitleCharSequence);
                this.tvSubtitle.setMaxLines(promoIsActiveInt1000MaxlineTvSubtitleInteger2);
                // The subtitle colour and the icon both come from promoStatus, which is 0 when the
                // promo is null.
                ph.com.calmebex.mysmart.etc.bindings.PromoBindings.setPromoColor(this.tvSubtitle, promoPromoStatus);
        }
    }
    public static PromoItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root with a different layout tag makes bind throw RuntimeException naming the tag
        // found.
        if (!"layout/item_promo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PromoItemBinding(bindingComponent, view);
    }
}
