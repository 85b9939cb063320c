/*
 * Binds a FilterItem to a filter entry made of an icon, a label and their container. setFilterItem
 * or setVariable stores the item and marks it dirty. executeBindings then reads the background id,
 * title, icon id and selected flag, and hands them to ImageBindings and the text adapter. bind
 * checks the layout tag first.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ph.com.calmebex.mysmart.etc.bindings.ImageBindings;
import ph.com.calmebex.mysmart.view.adapter.FilterAdapter.FilterItem;

public class FilterBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final ImageView icon;
    public final TextView label;
    private final LinearLayout container;
    // variables
    private FilterItem mFilterItem;
    /**
     * Bit 0x1 tracks setFilterItem and bit 0x2 a full rebind; -1 is replaced by 0x2 in the
     * constructor.
     */
    private long mDirtyFlags = -1L;

    public FilterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the container, 1 the icon and 2 the label, all found by binding tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.icon = (android.widget.ImageView) bindings[1];
        this.icon.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.label = (android.widget.TextView) bindings[2];
        this.label.setTag(null);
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
        // Only this id stores a FilterItem; other ids return false.
        if (14 == variableId) {
            setFilterItem((FilterItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFilterItem(FilterItem FilterItem) {
        this.mFilterItem = FilterItem;
        synchronized(this) {
            // Set under the lock so that executeBindings' read-and-clear cannot lose it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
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
            // Snapshot and reset together; later setFilterItem calls mark the flags again and
            // schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean filterItemSelected = false;
        int filterItemBackgroundId = 0;
        java.lang.String filterItemTitle = null;
        int filterItemIconId = 0;
        FilterItem filterItem = mFilterItem;

        if ((dirtyFlags & 0x3L) != 0) {
                // For a null item the icon and background ids stay 0, selected stays false and the
                // title stays null, and these defaults are still passed to the setters below.
                if (filterItem != null) {
                    // read filterItem.backgroundId
                    filterItemBackgroundId = filterItem.getBackgroundId();
                    // read filterItem.title
                    filterItemTitle = filterItem.getTitle();
                    // read filterItem.iconId
                    filterItemIconId = filterItem.getIconId();
                    // read filterItem.selected
                    filterItemSelected = filterItem.isSelected();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The icon receives the raw drawable resource id read from the item.
            ImageBindings.setDrawableOrHide(this.icon, filterItemIconId);
            // The background id and the selected flag go to the container in a single call, so the
            // two are applied together on each pass.
            ImageBindings.setBackgroundOrSelected(this.container, filterItemBackgroundId, filterItemSelected);
            TextViewBindingAdapter.setText(this.label, filterItemTitle);
        }
    }

    public static FilterBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag includes the layout name. The tag is a String ending in '_0'.
        Object viewTag = view.getTag();
        // Any other tag throws, and the message shows the tag found.
        if ("layout/item_filter_0".equals(viewTag)) {
            return new FilterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + viewTag);
    }
}
