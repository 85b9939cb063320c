/*
 * Binds the registration footer layout, which declares no variables. Its only work is to fill the
 * two footer TextViews from string resources parsed as HTML. The constructor maps four views, and
 * invalidateAll sets the single dirty bit, so the first executeBindings pass sets both texts.
 * Later passes change nothing unless invalidateAll is called again.
 */
package ph.com.calmebex.mysmart.binding;

import android.text.Html;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

import smart.services.android.widget.R;

public class IncludeRegFooterBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // llFooter fills slot 3 by id and keeps its tag. The root and the two TextViews fill slots
        // 0 to 2 through binding tags, which are cleared below.
        sViewsWithIds.put(R.id.llFooter, 3);
    }

    public final LinearLayout llFooter;
    public final TextView tvFooterPp;
    public final TextView tvFooterTnc;
    private final LinearLayout llRoot;
    private long mDirtyFlags = -1L;

    public IncludeRegFooterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4,
                sIncludes, sViewsWithIds);
        this.llFooter = (LinearLayout) bindings[3];
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tvFooterPp = (TextView) bindings[2];
        this.tvFooterPp.setTag(null);
        this.tvFooterTnc = (TextView) bindings[1];
        this.tvFooterTnc.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag this binding uses, and only invalidateAll sets it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so nothing is stored, and every id is reported as
        // handled.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {
            // Html.fromHtml turns markup in each resource string into styled text. The strings are
            // read from each view's own resources on every full rebind.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFooterPp, Html.fromHtml(tvFooterPp.getResources().getString(R.string.lbl_footer_pp)));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFooterTnc, Html.fromHtml(tvFooterTnc.getResources().getString(R.string.lbl_footer_tnc)));
        }
    }
    public static IncludeRegFooterBinding bind(View root, DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; any other tag throws and is named in the
        // message.
        if (!"layout/include_reg_footer_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new IncludeRegFooterBinding(bindingComponent, root);
    }
}
