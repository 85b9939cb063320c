/*
 * Exposes the password dialog's single EditText as etPassword so calling code reads the entry
 * directly. No variables or observable fields are bound, so each rebind only clears its one flag.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import smart.services.android.widget.R;

public class DialogViewEtPasswordBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final EditText etPassword;
    private final RelativeLayout rlRoot;
    private long mDirtyFlags;


    static {
        sViewsWithIds = new SparseIntArray();
        // The view with id R.id.et1 becomes binding slot 1 and the etPassword field; slot 0 is the
        // tagged root.
        sViewsWithIds.put(R.id.et1, 1);
    }


    public DialogViewEtPasswordBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observable slots: updateRegistration is never called here.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;

        // Two slots; only rlRoot was located by tag, so only its tag is cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.etPassword = (EditText) bindings[1];
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * The single bit 0x1 keeps hasPendingBindings true until executeBindings runs once.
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
        // Always false, so no rebind is ever requested from a field change.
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
     * Accepts only a root tagged "layout/dialog_view_et_password_0"; any other tag throws a
     * RuntimeException naming the tag found.
     */
    public static DialogViewEtPasswordBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/dialog_view_et_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogViewEtPasswordBinding(bindingComponent, view);
    }
}
