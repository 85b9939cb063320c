/*
 * Holds references to an OTP text input layout and its EditText so that callers can read and set
 * them directly. The layout declares no variables, so executeBindings has nothing to apply. The
 * dirty flag only tracks whether a pass has run since invalidateAll.
 */
package ph.com.calmebex.mysmart.binding;

import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

import smart.services.android.widget.R;

public class InflateEtOtpBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // tilOtp and etOtp fill slots 1 and 2 by id, so their tags are left alone. Only the root,
        // in slot 0, is found by tag and then cleared.
        sViewsWithIds.put(R.id.tilOtp, 1);
        sViewsWithIds.put(R.id.etOtp, 2);
    }

    public final EditText etOtp;
    public final TextInputLayout tilOtp;
    private final LinearLayout llRoot;
    private long mDirtyFlags = -1L;

    public InflateEtOtpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds);
        this.etOtp = (EditText) bindings[2];
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tilOtp = (TextInputLayout) bindings[1];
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
        // With no variables declared, nothing is stored, and every id is reported as handled.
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
        // Swapping the flags to zero is the whole pass; afterwards hasPendingBindings returns
        // false until invalidateAll runs again.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static InflateEtOtpBinding bind(View root, DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; otherwise a RuntimeException names the
        // tag that was found.
        if (!"layout/inflate_et_otp_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new InflateEtOtpBinding(bindingComponent, root);
    }
}
