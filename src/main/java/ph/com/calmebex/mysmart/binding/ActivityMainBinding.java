/*
 * Holds references to a main screen's drawer layout, navigation view and two relative layouts,
 * plus a DrawerPresenter that no binding expression reads. Setting the presenter only stores it,
 * and executeBindings only clears the dirty flags, so this binding never updates a view. bind
 * checks the root view's layout tag before constructing it.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import ph.com.calmebex.mysmart.view.overview.DrawerPresenter;

import smart.services.android.widget.R;

public class ActivityMainBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The container and navigation view are found by id at indices 2 and 3; they are the two views
     * whose tags the constructor does not clear.
     */
    private static final SparseIntArray sViewsWithIds;
    private DrawerPresenter presenter;
    // Bit flags marking which bindings still have to be evaluated.
    private long mDirtyFlags = -1;
    public final DrawerLayout drawerLayout;
    private final RelativeLayout headerLayout;
    public final NavigationView navigationView;
    public final RelativeLayout containerLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.rlContainer, 2);
        sViewsWithIds.put(R.id.navView, 3);
    }

    public ActivityMainBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, which matches onFieldChange always returning false; 4 views are
        // mapped below.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.drawerLayout = (DrawerLayout) bindings[0];
        this.drawerLayout.setTag(null);
        this.headerLayout = (RelativeLayout) bindings[1];
        this.headerLayout.setTag(null);
        this.navigationView = (NavigationView) bindings[3];
        this.containerLayout = (RelativeLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 2 only keeps hasPendingBindings true until the next pass clears it.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z = true;
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                z = false;
            }
        }
        return z;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean z = true;
        // Only variable id 2 is accepted; any other id returns false.
        if (2 == variableId) {
            setPresenter((DrawerPresenter) variable);
        } else {
            z = false;
        }
        return z;
    }

    /**
     * Stores the presenter without setting a dirty bit or requesting a rebind, since no view reads
     * it.
     */
    public void setPresenter(DrawerPresenter Presenter) {
        this.presenter = Presenter;
    }

    public DrawerPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Accepts only a root view tagged for this layout; any other view throws a RuntimeException
     * that names its tag.
     */
    public static ActivityMainBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/activity_main_0".equals(view.getTag())) {
            return new ActivityMainBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
