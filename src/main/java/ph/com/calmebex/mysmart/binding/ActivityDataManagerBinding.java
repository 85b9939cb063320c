/*
 * Binds a layout that has no variables and no observable fields. The constructor finds only the
 * root LinearLayout, and invalidateAll marks a pass as pending with bit 1. executeBindings just
 * clears the bits, so hasPendingBindings turns false after the first pass.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class ActivityDataManagerBinding extends ViewDataBinding {

    private static final IncludedLayouts bindingIncludes = null;

    private static final SparseIntArray viewIdMap = null;

    private final LinearLayout contentLayout;

    private long dirtyFlags = -1;

    public ActivityDataManagerBinding(DataBindingComponent component, View view) {
        super(component, view, 0);
        // With no id map and a count of 1, mapBindings returns a one-slot array whose index 0 is
        // the root view.
        contentLayout = (LinearLayout) mapBindings(component, view, 1, bindingIncludes,
                viewIdMap)[0];
        contentLayout.setTag(null);
        this.setRootTag(view);
        invalidateAll();
    }

    public static ActivityDataManagerBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_data_manager_0".equals(view.getTag())) { return new ActivityDataManagerBinding(bindingComponent, view); }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected with false, since this layout binds none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered fields, no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
