/*
 * Looks up the views of the store detail layout and binds no data. mHeader, mBranchName, mAddress
 * and mMapContainer are found by resource id and exposed for callers to fill in. There are no
 * variables or observed fields, so executeBindings only clears the single bit that invalidateAll
 * sets.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import smart.services.android.widget.R;

public class StoreDetailBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each resource id is mapped to a slot of the bindings array, so mapBindings can find
        // these four views by id; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llHeader, 1);
        sViewsWithIds.put(R.id.tvBranchName, 2);
        sViewsWithIds.put(R.id.tvAddress, 3);
        sViewsWithIds.put(R.id.vgMapContainer, 4);
    }
    private final RelativeLayout mRoot;
    // dirty flag
    private long mDirtyFlags = -1;
    
    public StoreDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Only the root's tag is cleared; the four views found by id are assigned without a setTag
        // call.
        this.mHeader = (LinearLayout) bindings[1];
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mAddress = (TextView) bindings[3];
        this.mBranchName = (TextView) bindings[2];
        this.mMapContainer = (LinearLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since the zero field count passed to the super constructor leaves no
        // observable to report.
        return false;
    }
    

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static StoreDetailBinding bind(View view,DataBindingComponent bindingComponent) {
        // A root tagged for any other layout, or with no tag, throws a RuntimeException.
        if (!"layout/activity_store_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StoreDetailBinding(bindingComponent, view);
    }
    
    /**
     * Declared after the methods but assigned in the constructor from slots 1 to 4.
     */
    public final LinearLayout mHeader;
    public final TextView mAddress;
    public final TextView mBranchName;
    public final LinearLayout mMapContainer;
}
