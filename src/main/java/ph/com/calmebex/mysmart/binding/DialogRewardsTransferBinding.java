/*
 * Exposes the rewards-transfer dialog's amount and min text fields and its contacts button as
 * fields, so calling code reads and wires them directly. With no variables or observable fields,
 * its rebind cycle only sets and clears one flag.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import smart.services.android.widget.R;

public class DialogRewardsTransferBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final EditText etAmt;
    public final EditText etMin;
    public final ImageButton ibContacts;
    private final RelativeLayout rlRoot;
    private long mDirtyFlags;


    static {
        // etMin, ibContacts and etAmt fill binding slots 1 to 3 by resource id; slot 0 is the
        // tagged root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.etMin, 1);
        sViewsWithIds.put(R.id.ibContacts, 2);
        sViewsWithIds.put(R.id.etAmt, 3);
    }


    public DialogRewardsTransferBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observable slots: nothing is ever registered, so field-change callbacks never arrive.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;

        // Four slots in all; only rlRoot is located by tag and has that tag cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.etAmt = (EditText) bindings[3];
        this.etMin = (EditText) bindings[1];
        this.ibContacts = (ImageButton) bindings[2];
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * The single bit 0x1 only marks a pass as pending; executeBindings clears it without touching
     * any view.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables; every id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so no field change ever requests a rebind.
        boolean retononFieldChange = false;

        return retononFieldChange;
    }


    @Override
    protected void executeBindings() {
        // Nothing is bound here; only the dirty flags are cleared.
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

    }

    /**
     * Accepts only a root tagged "layout/dialog_rewards_transfer_0"; any other tag throws a
     * RuntimeException naming the tag found.
     */
    public static DialogRewardsTransferBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/dialog_rewards_transfer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogRewardsTransferBinding(bindingComponent, view);
    }
}
