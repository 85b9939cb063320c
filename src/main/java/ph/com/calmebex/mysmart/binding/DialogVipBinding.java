/*
 * Fills the VIP dialog's message from the string resource dialog_vip_msg, parsed as HTML, and
 * exposes its button as btnAwesome for calling code to wire. There are no variables or observable
 * fields, so the text is set only on the first pass and after invalidateAll.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Html;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import smart.services.android.widget.R;

public class DialogVipBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final Button btnAwesome;
    private final LinearLayout llRoot;
    private final TextView tvMessage;
    private long mDirtyFlags;


    static {
        sViewsWithIds = new SparseIntArray();
        // btnAwesome is found by resource id into slot 2; tvMessage and the root come from layout
        // tags.
        sViewsWithIds.put(R.id.btnAwesome, 2);
    }


    public DialogVipBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observable slots: nothing is registered, so only invalidateAll can trigger another
        // pass.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;

        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.btnAwesome = (Button) bindings[2];
        this.llRoot = (LinearLayout) bindings[0];
        // Tags of the tag-located views, llRoot and tvMessage, are cleared after mapping.
        this.llRoot.setTag((Object) null);
        this.tvMessage = (TextView) bindings[1];
        this.tvMessage.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0x1 is the only bit, and it is what executeBindings tests before setting the
        // message.
        synchronized (this) {
            this.mDirtyFlags = 0x1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables; every id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so no rebind is ever requested from a field change.
        boolean retononFieldChange = false;

        return retononFieldChange;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // Html.fromHtml turns the resource's markup into styled text before it reaches the
            // TextView.
            TextViewBindingAdapter.setText(this.tvMessage, Html.fromHtml(this.tvMessage.getResources().getString(R.string.dialog_vip_msg)));
        }
    }

    /**
     * Accepts only a root tagged "layout/dialog_vip_0"; any other tag throws a RuntimeException
     * naming the tag found.
     */
    public static DialogVipBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/dialog_vip_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogVipBinding(bindingComponent, view);
    }
}
