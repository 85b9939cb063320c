/*
 * Renders one Subscription as a list row. It shows a star whose drawable and tint depend on
 * whether the subscription is the default, a number-and-category label, and the nickname.
 * setSubscription, or setVariable with id 22, sets bit 0x1, and invalidateAll sets bit 0x2.
 * executeBindings derives every value when either bit is set. It uses higher bits on its local
 * copy of the flags to record which branch was taken, and it adds a leading zero to numbers that
 * lack one before formatting the label.
 */
package ph.com.calmebex.mysmart.binding;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ph.com.calmebex.smartapi.models.model.Subscription;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

import smart.services.android.widget.R;

public class ItemAccountsListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Five views fill slots 4 to 8 by id and keep their tags. The star and the two TextViews
        // in slots 1 to 3, plus the root in slot 0, are found by binding tag and cleared below.
        sViewsWithIds.put(R.id.sep, 4);
        sViewsWithIds.put(R.id.rlContainer, 5);
        sViewsWithIds.put(R.id.llControls, 6);
        sViewsWithIds.put(R.id.ivEdit, 7);
        sViewsWithIds.put(R.id.ivDeletDis, 8);
    }

    public final AppCompatImageView ivDeleteDis;
    public final AppCompatImageView ivEdit;
    public final AppCompatImageView ivStar;
    public final LinearLayout llControls;
    public final RelativeLayout rlContainer;
    public final View separator;
    public final TextView tvNumber;
    public final TextView tvDescription;
    private final RelativeLayout rlRoot;
    /**
     * Only bits 0x1 and 0x2 are stored here. Bits 0x4 to 0x80 are added only to the local copy
     * inside executeBindings.
     */
    private long mDirtyFlags = -1L;
    // subscription
    private Subscription mSubscription;

    public ItemAccountsListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 9,
                sIncludes, sViewsWithIds);
        this.ivDeleteDis = (AppCompatImageView) bindings[8];
        this.ivEdit = (AppCompatImageView) bindings[7];
        this.ivStar = (AppCompatImageView) bindings[1];
        this.ivStar.setTag(null);
        this.llControls = (LinearLayout) bindings[6];
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        this.rlContainer = (RelativeLayout) bindings[5];
        this.separator = (View) bindings[4];
        this.tvNumber = (TextView) bindings[3];
        this.tvNumber.setTag(null);
        this.tvDescription = (TextView) bindings[2];
        this.tvDescription.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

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
        // Variable id 22 is the subscription; any other id returns false.
        if (22 == variableId) {
            setSubscription((Subscription) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSubscription(Subscription subscription) {
        mSubscription = subscription;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean numberStartsWithZero = false;
        Drawable starDrawable = null;
        String brand = null;
        String zeroPrefixedNumber = null;
        int starTint = 0;
        String number = null;
        Subscription subscription = mSubscription;
        String description = null;
        if ((dirtyFlags & 0x3L) != 0) {
            boolean isDefault;
            if (subscription != null) {
                isDefault = subscription.isDefault();
                brand = subscription.getCategory();
                number = subscription.getDisplayName();
                description = subscription.getNickname();
            } else {
                // A null subscription counts as not the default, so the star gets ic_star with the
                // textSecondary tint, and the number, category and nickname stay null.
                isDefault = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (isDefault) {
                    dirtyFlags = dirtyFlags | 0x8L | 0x20L;
                } else {
                    dirtyFlags = dirtyFlags | 0x4L | 0x10L;
                }
            }
            // For a default subscription the star shows ic_default tinted minPrimary; otherwise it
            // shows ic_star tinted textSecondary.
            starDrawable = isDefault ? getDrawableFromResource(this.ivStar, R.drawable.ic_default) : getDrawableFromResource(this.ivStar, R.drawable.ic_star);
            starTint = isDefault ? getColorFromResource(this.ivStar, R.color.minPrimary) : getColorFromResource(this.ivStar, R.color.textSecondary);
            if (number != null) {
                numberStartsWithZero = number.startsWith("0");
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (numberStartsWithZero) {
                    // 0x80 records a number that already starts with "0" and 0x40 records one that
                    // does not; only 0x40 is read below.
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
        } else {
            // Nothing was dirty, so these stay null, and the same mask check below keeps any view
            // from being updated.
            number = null;
            description = null;
        }
        // numbers without a leading zero are shown with one
        if ((dirtyFlags & 0x40L) != 0) {
            // For example, a display name of "9123" sets bit 0x40 and becomes "09123", while
            // "0912" leaves this null and is used as it stands on the next lines.
            zeroPrefixedNumber = "0" + number;
        }
        String numberBrand;
        if ((dirtyFlags & 0x3L) != 0) {
            String displayNumber = !numberStartsWithZero ? zeroPrefixedNumber : number;
            // The chosen number and the category fill the format arguments of lbl_number_brand, in
            // that order.
            numberBrand = this.tvNumber.getResources().getString(R.string.lbl_number_brand, displayNumber, brand);
        } else {
            numberBrand = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivStar, starDrawable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvNumber, numberBrand);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDescription, description);
            // setImageTintList exists only from API level 21, so on older devices the star keeps
            // its drawable's own colours.
            if(getBuildSdkInt() >= 21) {
                this.ivStar.setImageTintList(android.databinding.adapters.Converters.convertColorToColorStateList(starTint));
            }
        }
    }
    public static ItemAccountsListBinding bind(View root, DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag, or a RuntimeException reports the tag
        // that was found.
        if (!"layout/item_accounts_list_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ItemAccountsListBinding(bindingComponent, root);
    }
}
