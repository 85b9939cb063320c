/*
 * Binds a layout that holds no variables and no observable fields. The constructor finds a
 * coordinator root, a content RelativeLayout and a FrameLayout container, and exposes the
 * container publicly. executeBindings only clears the pending flag, and bind checks the root tag
 * before building the binding.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import smart.services.android.widget.R;

public class InjectedOverviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * flContainer has no binding tag, so it is found by its resource id and placed in array slot
     * 2.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.flContainer, 2);
    }

    public final FrameLayout flContainer;

    private final CoordinatorLayout rootLayout;

    private final RelativeLayout contentLayout;

    private long dirtyFlags = -1;

    public InjectedOverviewBinding(DataBindingComponent component, View view) {
        // Reserves 0 observable slots, since nothing is registered.
        super(component, view, 0);

        Object[] bindings = mapBindings(component, view, 3, INCLUDES, VIEW_IDS);

        // Unlike the tagged views, its tag is not cleared, because it was located by id.
        this.flContainer = (FrameLayout) bindings[2];

        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.contentLayout = (RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);

        setRootTag(view);

        invalidateAll();
    }

    public void invalidateAll() {

        synchronized (this) {
            // Bit 0 is the only flag; it keeps hasPendingBindings true until the next
            // executeBindings.
            dirtyFlags = 0x1L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {

        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        // Returns true for any id and stores nothing.
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        boolean fieldChanged = false;

        return fieldChanged;
    }

    @Override
    protected void executeBindings() {

        // Nothing is bound in this layout; only the dirty flags are cleared.
        long dirtyFlags = 0;
        synchronized (this) {

            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static InjectedOverviewBinding bind(View view, DataBindingComponent component) {

        // The tag must equal this layout's tag string; otherwise a RuntimeException naming the
        // actual tag is thrown.
        if (!"layout/activity_injected_overview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new InjectedOverviewBinding(component, view);
    }
}
