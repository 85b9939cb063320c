/*
 * Gives typed access to one text input and one button inside a RelativeLayout, with no data bound.
 * The two views are found by resource id. There are no variables or observable fields, so
 * setVariable and onFieldChange always return false, and executeBindings only clears the dirty
 * flags.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import smart.services.android.widget.R;

public class CtcStatusBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps the input to slot 1 and the button to slot 2; slot 0 holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.etCtcNo, 1);
        sViewsWithIds.put(R.id.btnCheck, 2);
    }

    // views
    public final Button btnCheck;
    public final EditText etCtcNo;
    private final RelativeLayout rootLayout;
    /**
     * Holds -1 until the constructor's invalidateAll sets it to 0x1.
     */
    private long dirtyFlags = -1L;

    public CtcStatusBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Three slots: the root plus the two id-mapped views; only the root's tag is cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.btnCheck = (Button) bindings[2];
        this.etCtcNo = (EditText) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks all bindings dirty and schedules a rebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit; the pass it triggers changes no view.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * @return {@code true} if any views have pending updates due to new data
     * being set.
     */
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
        // With no variables declared, every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing the flags is the pass's only effect, so hasPendingBindings returns false
            // afterwards.
            this.dirtyFlags = 0;
        }
    }

    public static CtcStatusBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this layout's tag, including null, throws.
        if (!"layout/activity_ctcstatus_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CtcStatusBinding(bindingComponent, view);
    }
}
