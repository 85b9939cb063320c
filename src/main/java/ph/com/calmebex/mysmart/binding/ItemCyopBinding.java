/*
 * Binds a card layout that holds a background LinearLayout and a value TextView. It accepts a
 * ValueFlag through setVariable with id 8. executeBindings applies nothing to the views, so llBg
 * and tvValue are exposed for the caller to style and fill, and the dirty flag only records
 * whether a pass has run.
 */
package ph.com.calmebex.mysmart.binding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ph.com.calmebex.mysmart.etc.ValueFlag;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

import smart.services.android.widget.R;

public class ItemCyopBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // llBg and tvValue fill slots 1 and 2 by id and keep their tags; the CardView root in slot
        // 0 is found by tag and cleared.
        sViewsWithIds.put(R.id.llBg, 1);
        sViewsWithIds.put(R.id.tvValue, 2);
    }

    public final LinearLayout llBg;
    public final TextView tvValue;
    private final CardView cvRoot;
    private ValueFlag item;
    private long mDirtyFlags = -1L;

    public ItemCyopBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds);
        this.llBg = (LinearLayout) bindings[1];
        this.cvRoot = (CardView) bindings[0];
        this.cvRoot.setTag(null);
        this.tvValue = (TextView) bindings[2];
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full rebind, which executeBindings clears in its next pass.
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
        // Variable id 8 is the ValueFlag item; any other id returns false.
        if (8 == variableId) {
            setItem((ValueFlag) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(ValueFlag item) {
        this.item = item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping the flags to zero is all this pass does, so hasPendingBindings turns false
        // afterwards.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemCyopBinding bind(View root, DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag, or a RuntimeException reports the tag
        // that was found.
        if (!"layout/item_cyop_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ItemCyopBinding(bindingComponent, root);
    }
}
