/*
 * Fills two TextViews inside a LinearLayout root with HTML-formatted string resources; the class
 * has no bindable variables and no watched fields. The only dirty bit is 0x1, which invalidateAll
 * sets from the constructor. The texts are therefore set on the first pass and again after each
 * later invalidateAll.
 */
package ph.com.calmebex.mysmart.binding;

import android.view.View;

import smart.services.android.widget.R;

public class PerksBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // bits of pending changes
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.TextView oldPointsInfo;
    public final android.widget.TextView perksUrl;

    public PerksBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots, all found by binding tag: 0 root, 1 perksUrl, 2 oldPointsInfo.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.oldPointsInfo = (android.widget.TextView) bindings[2];
        this.oldPointsInfo.setTag(null);
        this.perksUrl = (android.widget.TextView) bindings[1];
        this.perksUrl.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit, and executeBindings tests it before setting both texts.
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
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so any id returns true and nothing is stored or rebound.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The 0 passed to the superclass reserves no observable slots, so no field change is ever
        // reported here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Cleared under the lock so that an invalidateAll during this pass leaves its bit for
            // a new pass.
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {

            // Html.fromHtml turns each resource string's markup into styled text before
            // TextViewBindingAdapter.setText applies it.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.oldPointsInfo, android.text.Html.fromHtml(this.oldPointsInfo.getResources().getString(R.string.lbl_perks_old_points_info)));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.perksUrl, android.text.Html.fromHtml(this.perksUrl.getResources().getString(R.string.lbl_perks_url)));
        }
    }

    /**
     * A root without the expected layout tag, including a null tag, causes a RuntimeException.
     */
    public static PerksBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_perks_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PerksBinding(bindingComponent, view);
    }
}
