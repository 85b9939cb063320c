/*
 * Holds a fixed row layout with a single text view and binds no data. The constructor maps the
 * container and the text view, then schedules one rebind. That rebind's executeBindings only
 * clears the dirty flags. Callers reach the text view through the public field and fill it
 * themselves.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import smart.services.android.widget.R;

public class InclusionBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // text has no binding expression, so it is located by R.id.text into slot 1 and is not
        // tag-cleared.
        sViewsWithIds.put(R.id.text, 1);
    }
    // views
    public final TextView text;
    private final LinearLayout container;
    private long mDirtyFlags = -1L;

    public InclusionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.text = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // With no variables there is a single flag bit, 0x1, which stands for a full rebind.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
            // Returns true for every id without storing anything, since the class holds no
            // variables.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Only clears the flags, so hasPendingBindings becomes false after the first pass and
            // nothing on screen changes.
            mDirtyFlags = 0;
        }
    }

    public static InclusionBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag includes the layout name. The tag is a String ending in '_0'.
        Object viewTag = view.getTag();
        // Any other tag throws, and the message includes the tag found.
        if ("layout/item_inclusion_0".equals(viewTag)) {
            return new InclusionBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + viewTag);
    }
}
