/*
 * Holds references to the swipe layer of an accounts-list row: three action containers and a
 * description text, for callers to wire up and fill themselves. The layout declares no variables
 * and executeBindings applies nothing, so the binding only keeps these view references and the
 * dirty flag.
 */
package ph.com.calmebex.mysmart.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

import smart.services.android.widget.R;

public class ItemAccountsListSwipelayerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These four views fill slots 1 to 4 by id and keep their tags; only the root in slot 0 is
        // found by tag and cleared.
        sViewsWithIds.put(R.id.llDefault, 1);
        sViewsWithIds.put(R.id.tvDefaultDesc, 2);
        sViewsWithIds.put(R.id.llEdit, 3);
        sViewsWithIds.put(R.id.llUnenroll, 4);
    }

    public final LinearLayout llDefault;
    public final LinearLayout llEdit;
    public final LinearLayout llUnenroll;
    public final TextView tvDefaultDesc;

    private final LinearLayout llRoot;
    private long mDirtyFlags = -1L;

    public ItemAccountsListSwipelayerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5,
                sIncludes, sViewsWithIds);
        this.llDefault = (LinearLayout) bindings[1];
        this.llEdit = (LinearLayout) bindings[3];
        this.llUnenroll = (LinearLayout) bindings[4];
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tvDefaultDesc = (TextView) bindings[2];
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag used here.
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
        // There are no variables, so nothing is stored, and every id is reported as handled.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing the flags is the whole pass, which lets hasPendingBindings report false
            // afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemAccountsListSwipelayerBinding bind(View root, DataBindingComponent bindingComponent) {
        // A root without this layout's binding tag throws, with the found tag in the message.
        if (!"layout/item_accounts_list_swipelayer_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ItemAccountsListSwipelayerBinding(bindingComponent, root);
    }
}
