/*
 * Shows one Inclusion in a card. setInclusion stores the model and sets dirty bit 0x1, and
 * invalidateAll sets 0x2. When executeBindings runs, it copies the model's description, value,
 * unit and high-value flag into the title, subtitle, icon, status label and divider. mDirtyFlags
 * is shared between the setters and executeBindings, and every access to it happens under
 * synchronized(this). bind checks the root view's layout tag before constructing, so a view from
 * another layout fails at once.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import smart.services.android.widget.R;

public class OverviewInclusionItemBinding extends ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // llContent has no binding expression, so it is found by its view id and stored at slot 6
        // of the bindings array. Slots 0 to 5 come from layout tags.
        sViewsWithIds.put(R.id.llContent, 6);
    }
    // views
    public final android.widget.TextView tvStatus;
    public final android.widget.ImageView ivIcon;
    public final android.widget.LinearLayout llContent;
    private final android.support.v7.widget.CardView cardView;
    private final android.view.View divider;
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView tvSubtitle;
    // variables
    private ph.com.calmebex.smartapi.models.model.Inclusion mInclusion;
    /**
     * Starts with every bit set, so hasPendingBindings is true from construction. The
     * constructor's invalidateAll then narrows it to the rebind-all bit 0x2.
     */
    private long mDirtyFlags = -1L;

    public OverviewInclusionItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots, one per view, and each cast below must match the view type at that slot.
        // Views found through a layout tag have that tag cleared after lookup.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.tvStatus = (android.widget.TextView) bindings[5];
        this.tvStatus.setTag(null);
        this.ivIcon = (android.widget.ImageView) bindings[3];
        this.ivIcon.setTag(null);
        this.llContent = (android.widget.LinearLayout) bindings[6];
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.divider = (android.view.View) bindings[4];
        this.divider.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[1];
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
            // True while any bit is pending, including the initial all-ones value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 13 is accepted. Any other id returns false and changes nothing, and a
        // value of the wrong type fails in the cast.
        if (13 == variableId) {
            setInclusion((ph.com.calmebex.smartapi.models.model.Inclusion) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setInclusion(ph.com.calmebex.smartapi.models.model.Inclusion Inclusion) {
        this.mInclusion = Inclusion;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so every path returns false and field changes never
        // cause a rebind.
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
            // Takes a snapshot and clears the flags in one locked step. A setter that runs while
            // the views are being written leaves its bit set for a further pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean inclusionHasHighValue = false;
        java.lang.String inclusionDescription = null;
        java.lang.String inclusionValue = null;
        java.lang.String inclusionUnit = null;
        ph.com.calmebex.smartapi.models.model.Inclusion inclusion = mInclusion;

        if ((dirtyFlags & 0x3L) != 0) {



            // With a null inclusion, every text local stays null and the high-value flag stays
            // false. These defaults are still written to the views below.
            if (inclusion != null) {
                // read inclusion.description
                inclusionDescription = inclusion.getDescription();
                // read inclusion.value
                inclusionValue = inclusion.getValue();
                // read inclusion.unit
                inclusionUnit = inclusion.getUnit();
                // read inclusion.hasHighValue()
                inclusionHasHighValue = inclusion.hasHighValue();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // The status label and divider share one visibility, both derived from
                // hasHighValue. Helpers choose the icon from the unit and the subtitle from the
                // value and unit.
                this.tvStatus.setVisibility(com.bindingkit.common.converters.VisibilityConverter.toVisibility(inclusionHasHighValue));
                ph.com.calmebex.mysmart.etc.bindings.UsageBindings.setUsageIcon(this.ivIcon, inclusionUnit);
                this.divider.setVisibility(com.bindingkit.common.converters.VisibilityConverter.toVisibility(inclusionHasHighValue));
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, inclusionDescription);
                ph.com.calmebex.mysmart.etc.bindings.UsageBindings.setUsageText(this.tvSubtitle, inclusionValue, inclusionUnit);
        }
    }
    public static OverviewInclusionItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag check runs before the constructor, so a mismatched view throws RuntimeException
        // with the found tag in the message.
        if (!"layout/item_overview_incl_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OverviewInclusionItemBinding(bindingComponent, view);
    }
}
