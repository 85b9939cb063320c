/*
 * Wraps the SIM activation layout and exposes its check button. It binds no variables and observes
 * no fields, so a binding pass does nothing but clear its single dirty bit.
 */
package ph.com.calmebex.mysmart.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import smart.services.android.widget.R;

public class SimActivationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final Button btnCheckSim;
    private final RelativeLayout rootLayout;
    private long dirtyFlags;

    public SimActivationBinding(DataBindingComponent bindingComponent, View root) {
        // 0 means no observable slots, which is why onFieldChange never has work to do.
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // Two views are mapped: the root at index 0 by its tag, and btnCheckSim at index 1 by its
        // id.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.btnCheckSim = (Button) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static SimActivationBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this layout's tag throws a RuntimeException naming the tag it found.
        if (!"layout/activity_sim_activation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new SimActivationBinding(bindingComponent, view);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as handled and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsCopy = 0L;
        synchronized (this) {
            dirtyFlagsCopy = this.dirtyFlags;
            // The snapshot is taken only to clear the flag; there are no views to update.
            this.dirtyFlags = 0L;
        }

    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnCheckSim, 1);
    }
}
