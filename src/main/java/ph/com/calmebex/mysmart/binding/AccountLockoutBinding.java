/*
 * Binds the account lockout layout to typed fields. mapBindings fills a five-slot array: slot 0 is
 * the root RelativeLayout and slots 1 to 4 are the views whose ids are listed in VIEW_INDICES. The
 * layout declares no variables or observable fields, so setVariable stores nothing and
 * executeBindings only clears the dirty flags. bind accepts a view only if its tag names this
 * layout.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AccountLockoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 is reserved for
     * the root.
     */
    private static final SparseIntArray VIEW_INDICES = new SparseIntArray();
    static {
        VIEW_INDICES.put(smart.services.android.widget.R.id.tvTitle, 1);
        VIEW_INDICES.put(smart.services.android.widget.R.id.tvDesc, 2);
        VIEW_INDICES.put(smart.services.android.widget.R.id.tvPatient, 3);
        VIEW_INDICES.put(smart.services.android.widget.R.id.tvReset, 4);

    }
    /**
     * Starts with all bits set, so the binding counts as pending even before invalidateAll runs.
     */
    private long dirtyFlags = -1L;
    private final RelativeLayout root;
    public final TextView descText;
    public final TextView patientText;
    public final TextView resetText;
    public final TextView titleText;

    public AccountLockoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 5 covers the root plus the four indexed views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_INDICES);
        this.root = (RelativeLayout) bindings[0];
        // Clears the layout tag on the root before setRootTag attaches this binding to it.
        this.root.setTag(null);
        this.descText = (TextView) bindings[2];
        this.patientText = (TextView) bindings[3];
        this.resetText = (TextView) bindings[4];
        this.titleText = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // One bit is enough because nothing else is tracked; hasPendingBindings stays true
            // until executeBindings resets the flags to 0.
            dirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable)  {
        // Nothing is stored; every id is reported as handled.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are read and cleared under the lock, so a concurrent invalidateAll is either
        // included here or left for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static AccountLockoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag does not name this layout, such as a view inflated from a
        // different layout file.
        if (!"layout/activity_account_lockout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AccountLockoutBinding(bindingComponent, view);
    }
}
