/*
 * Binds an ItemInfo to a shortcut tile: an icon loaded by ImageBindings.loadTintedIcon from the
 * item's extra string, and a label from its name. setShortcutItem sets bit 0x1 and invalidateAll
 * sets 0x2, and executeBindings redraws both views when either bit is pending. There are no
 * observable fields, so nothing else triggers a rebind.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

import ph.com.calmebex.mysmart.etc.ItemInfo;
import ph.com.calmebex.mysmart.etc.bindings.ImageBindings;

public class ItemShortcutBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.ImageView iconView;
    private final android.widget.TextView labelView;
    // variables
    private ItemInfo shortcutItem;
    /**
     * 0x1 marks a new item and 0x2 a full refresh; the field holds all ones until the
     * constructor's invalidateAll sets it to 0x2.
     */
    private long dirtyFlags = -1;
    public ItemShortcutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {

        // Zero observable slots, which is why onFieldChange has nothing to handle and always
        // returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[1];
        this.iconView.setTag(null);
        this.labelView = (android.widget.TextView) bindings[2];
        this.labelView.setTag(null);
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
        // Accepts only variable id 14, the same id the settings row accepts for its ItemInfo;
        // other ids return false.
        if (14 == variableId) {
            setShortcutItem((ItemInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setShortcutItem(ItemInfo shortcutItem) {
        this.shortcutItem = shortcutItem;
        synchronized(this) {
            dirtyFlags |= 0x1L;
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
        // Snapshot and clear under the lock, so a setShortcutItem call during this pass causes
        // another one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String shortcutItemTitle = null;
        java.lang.String shortcutItemIcon = null;
        ItemInfo shortcutItem = this.shortcutItem;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null item leaves both icon and title null, and those nulls are still passed to
                // the image loader and the label.
                if (shortcutItem != null) {
                    // read shortcutItem.title
                    shortcutItemTitle = shortcutItem.getName();
                    // read shortcutItem.icon
                    shortcutItemIcon = shortcutItem.getExtra();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ImageBindings.loadTintedIcon(this.iconView, shortcutItemIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, shortcutItemTitle);
        }
    }

    public static ItemShortcutBinding bind(View view, DataBindingComponent bindingComponent) {

        // The root must carry the item_shortcut layout tag, or a RuntimeException is thrown.
        if (!"layout/item_shortcut_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemShortcutBinding(bindingComponent, view);
    }

}
