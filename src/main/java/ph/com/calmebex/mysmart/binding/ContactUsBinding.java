/*
 * Gives typed access to the twelve views of a contact screen: two cards with icons, labels and
 * separators, plus two buttons. No data is bound. There are no variables or observable fields:
 * setVariable and onFieldChange always return false, and executeBindings only clears the dirty
 * flags, so the refresh the constructor schedules changes no view.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import smart.services.android.widget.R;

public class ContactUsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each resource id to a binding slot from 1 to 12 so that mapBindings can find those
     * views by id; slot 0 is left for the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cvSmartSim, 1);
        sViewsWithIds.put(R.id.ivIcon1, 2);
        sViewsWithIds.put(R.id.tvViaSim, 3);
        sViewsWithIds.put(R.id.tvCellHotline, 4);
        sViewsWithIds.put(R.id.sep1, 5);
        sViewsWithIds.put(R.id.cvHotline, 6);
        sViewsWithIds.put(R.id.ivIcon2, 7);
        sViewsWithIds.put(R.id.tvViaHotlime, 8);
        sViewsWithIds.put(R.id.sep2, 9);
        sViewsWithIds.put(R.id.tvPhoneHotline, 10);
        sViewsWithIds.put(R.id.btnFacebook, 11);
        sViewsWithIds.put(R.id.btnTwitter, 12);
    }

    // views
    public final AppCompatButton btnFacebook;
    public final AppCompatButton btnTwitter;
    public final CardView cvHotline;
    public final CardView cvSmartSim;
    public final ImageView ivIcon1;
    public final ImageView ivIcon2;
    public final View sep1;
    public final View sep2;
    public final TextView tvCellHotline;
    public final TextView tvPhoneHotline;
    public final TextView tvViaHotline;
    public final TextView tvViaSim;
    private final RelativeLayout rootLayout;
    /**
     * Holds -1 until the constructor's invalidateAll sets it to 0x1.
     */
    private long dirtyFlags = -1L;

    public ContactUsBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, since nothing here is observed.
        super(bindingComponent, root, 0);

        // 13 slots: the root plus the twelve id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.btnFacebook = (AppCompatButton) bindings[11];
        this.btnTwitter = (AppCompatButton) bindings[12];
        this.cvHotline = (CardView) bindings[6];
        this.cvSmartSim = (CardView) bindings[1];
        this.ivIcon1 = (ImageView) bindings[2];
        this.ivIcon2 = (ImageView) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the root's tag is cleared here; the id-mapped views keep theirs.
        this.rootLayout.setTag(null);
        this.sep1 = (View) bindings[5];
        this.sep2 = (View) bindings[9];
        this.tvCellHotline = (TextView) bindings[4];
        this.tvPhoneHotline = (TextView) bindings[10];
        // Slot 8 is the one the map above assigns to R.id.tvViaHotlime.
        this.tvViaHotline = (TextView) bindings[8];
        this.tvViaSim = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks all bindings dirty and schedules a rebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit used; it just makes hasPendingBindings true until the next pass.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * @return {@code true} if any views have pending updates due to new data
     * being set.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // With no variables declared, every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Nothing to apply; clearing the flags is what makes hasPendingBindings return false
            // afterwards.
            this.dirtyFlags = 0;
        }
    }

    public static ContactUsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this layout's tag, including null, throws.
        if (!"layout/activity_contact_us_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ContactUsBinding(bindingComponent, view);
    }
}
