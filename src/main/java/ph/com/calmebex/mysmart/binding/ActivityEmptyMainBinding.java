/*
 * Wraps a layout whose root RelativeLayout holds one container view that is found by id.
 * setVariable accepts a HomeNavPresenter under id 26. executeBindings reads nothing from it and
 * only clears the dirty bits. The single bit 2, set by invalidateAll, is what hasPendingBindings
 * reports until the next pass clears it.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import ph.com.calmebex.mysmart.view.overview.HomeNavPresenter;

import smart.services.android.widget.R;

public class ActivityEmptyMainBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts bindingIncludes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private HomeNavPresenter viewModel;
    public final RelativeLayout containerLayout;
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;

    static {
        // Slot 1 of the mapBindings array is the view with id rlContainer; slot 0 is the tagged
        // root.
        viewIdMap.put(R.id.rlContainer, 1);
    }

    public ActivityEmptyMainBinding(DataBindingComponent component, View view) {
        // Zero observable slots, so onFieldChange never has a field to handle.
        super(component, view, 0);
        Object[] objects = mapBindings(component, view, 2, bindingIncludes, viewIdMap);
        this.rootLayout = (RelativeLayout)objects[0];
        this.rootLayout.setTag(null);
        this.containerLayout = (RelativeLayout)objects[1];
        this.setRootTag(view);
        // Marks the binding pending so the first pass runs and clears the initial all-ones bits.
        this.invalidateAll();
    }

    public static ActivityEmptyMainBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_empty_main_0".equals(view.getTag())) {
            return new ActivityEmptyMainBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 26 stores the presenter; any other id returns false.
            case 26:
                this.setViewModel((HomeNavPresenter) object);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(HomeNavPresenter viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and clearing under the lock is all this pass does, and it is what lets
        // hasPendingBindings return false afterwards.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
