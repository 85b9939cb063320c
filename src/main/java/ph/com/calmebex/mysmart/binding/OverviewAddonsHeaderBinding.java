/*
 * Binds a nullable Boolean to the visibility of an add-ons section header. setVisible stores the
 * value, sets dirty bit 0x1 and requests a rebind. invalidateAll sets bit 0x2 instead.
 * executeBindings clears the bits under the lock and updates the header when either bit was set.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.bindingkit.common.converters.VisibilityConverter;

import smart.services.android.widget.R;

public class OverviewAddonsHeaderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The title view is located by its id at binding index 2, so it keeps its tag. The
        // container (index 0) and the header (index 1) have their tags cleared in the constructor.
        sViewsWithIds.put(R.id.text1, 2);
    }
    // views
    private final android.widget.LinearLayout container;
    public final android.widget.TextView titleView;
    public final android.widget.TextView headerView;
    // variables
    private java.lang.Boolean mVisible;

    public OverviewAddonsHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleView = (android.widget.TextView) bindings[2];
        this.headerView = (android.widget.TextView) bindings[1];
        this.headerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * The value -1 marks everything dirty until the constructor's invalidateAll sets only bit 0x2.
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
        // Variable id 12 is the visibility flag; any other id returns false.
        if (12 == variableId) {
            setVisible((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVisible(java.lang.Boolean Visible) {
        this.mVisible = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The property-change id 12 matches the id accepted in setVariable.
        notifyPropertyChanged(12);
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
        boolean presenterVisibleBoolean = false;
        // The Boolean is read once into a local, so the whole pass works on one value even if
        // setVisible runs meanwhile.
        java.lang.Boolean presenterVisible = mVisible;

        if ((dirtyFlags & 0x3L) != 0) {


                // unbox visible, null counts as false
                presenterVisibleBoolean = safeUnbox(presenterVisible);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Only the header's visibility is bound; the title view is never updated here. A null
            // value unboxes to false, so setVisible(null) behaves like setVisible(false).
            this.headerView.setVisibility(VisibilityConverter.toVisibility(presenterVisibleBoolean));
        }
    }

    public static OverviewAddonsHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root tagged with any layout other than "layout/item_overview_addons_header_0" makes
        // bind throw a RuntimeException.
        if (!"layout/item_overview_addons_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OverviewAddonsHeaderBinding(bindingComponent, view);
    }
}
