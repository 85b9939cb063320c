/*
 * Wraps a layout whose root is a single Space view. It binds no values and holds no variables, so
 * it keeps only the root reference and the dirty flag that the base binding class works with.
 */
package ph.com.calmebex.mysmart.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

public class ItemBlankBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final Space spacer;
    private long mDirtyFlags = -1L;

    public ItemBlankBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There is only one slot: the Space root at index 0, found by its binding tag and then
        // cleared.
        Object[] bindings = mapBindings(bindingComponent, root, 1,
                sIncludes, sViewsWithIds);
        this.spacer = (Space) bindings[0];
        this.spacer.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag; it stays set until executeBindings runs.
            mDirtyFlags = 0x1L;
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
        // No variables exist, so nothing is stored, and every id is reported as handled.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass only clears the flags; there are no views to update.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemBlankBinding bind(View root, DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; any other tag throws and is named in the
        // message.
        if (!"layout/item_blank_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ItemBlankBinding(bindingComponent, root);
    }
}
