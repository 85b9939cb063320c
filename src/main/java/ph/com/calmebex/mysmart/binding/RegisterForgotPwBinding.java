/*
 * Binding for a layout with no variables and no observable fields. It only exposes the container
 * view to callers and keeps the standard dirty-flag bookkeeping, so executeBindings has nothing to
 * update and just clears the flags.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import smart.services.android.widget.R;

public class RegisterForgotPwBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The container is found by its view id at index 1 rather than by a layout tag, so, unlike
        // the root, its tag is never cleared.
        sViewsWithIds.put(R.id.rlContainer, 1);
    }

    private final RelativeLayout rootLayout;
    public final RelativeLayout containerLayout;
    // Bit 0x1: full rebind
    private long dirtyFlags = -1;

    public RegisterForgotPwBinding(DataBindingComponent bindingComponent, View root) {
        // There are zero observable slots, which is why onFieldChange can return false for every
        // call.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.containerLayout = (RelativeLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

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
        // Every variable id is rejected, since this binding holds no variables to set.
        return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass; it lets hasPendingBindings return false after the
        // first rebind.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static RegisterForgotPwBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_register_forgot_pw_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RegisterForgotPwBinding(bindingComponent, view);
    }
}
