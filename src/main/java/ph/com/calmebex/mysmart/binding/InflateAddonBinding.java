/*
 * Shows one AddOn.Component as three TextViews: its description as the title, its value, and its
 * expiry date inside a formatted label. Each view is hidden when the string it depends on is
 * empty. setComponent, or setVariable with id 1, sets bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2. executeBindings recomputes and applies all three texts and
 * visibilities when either bit is set.
 */
package ph.com.calmebex.mysmart.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bindingkit.common.converters.VisibilityConverter;

import ph.com.calmebex.smartapi.models.model.AddOn;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

import smart.services.android.widget.R;

public class InflateAddonBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id-only views: the root and all three TextViews are found through binding tags, which the
     * constructor then clears.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final TextView tvAddonTitle;
    public final TextView tvPreBalExp;
    public final TextView tvExpiry;
    private final LinearLayout llRoot;
    // component
    private AddOn.Component mComponent;
    private long mDirtyFlags = -1L;

    public InflateAddonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4,
                sIncludes, sViewsWithIds);
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tvAddonTitle = (TextView) bindings[1];
        this.tvAddonTitle.setTag(null);
        this.tvExpiry = (TextView) bindings[2];
        this.tvExpiry.setTag(null);
        this.tvPreBalExp = (TextView) bindings[3];
        this.tvPreBalExp.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full rebind; bit 0x1 is reserved for setComponent.
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Variable id 1 is the add-on component; any other id is rejected with false.
        if (1 == variableId) {
            setComponent((AddOn.Component) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setComponent(AddOn.Component component) {
        this.mComponent = component;
        synchronized (this) {
            // The flag is raised under the lock and the rebind requested after it, so
            // executeBindings sees the new component.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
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
        String preBalanceExpiry = null;
        String preBalExp = null;
        boolean preBalanceExpiryEmpty = false;
        boolean expiryEmpty = false;
        String expiry = null;
        String title = null;
        boolean titleEmpty = false;
        AddOn.Component component = mComponent;

        // With a null component, all three source strings stay null, so every view below is
        // hidden.
        if ((dirtyFlags & 0x3L) != 0) {
            if (component != null) {
                // The component's expiry date goes under the "Expires" label and its value in
                // tvExpiry.
                preBalanceExpiry = component.getExpiryDate();
                expiry = component.getValue();
                title = component.getDescription();
            }

            // The label is formatted even when the expiry date is null. Its result is never empty
            // because the format adds fixed text, which is why visibility is tested on the raw
            // date in the next lines and not on this string.
            preBalExp = this.tvPreBalExp.getResources().getString(R.string.lbl_pre_bal_exp, preBalanceExpiry);

            preBalanceExpiryEmpty = TextUtils.isEmpty(preBalanceExpiry);
            expiryEmpty = TextUtils.isEmpty(expiry);
            titleEmpty = TextUtils.isEmpty(title);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // each text is shown only when it is not empty
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddonTitle, title);
            // Each view gets true for visibility only when its source string has content. For
            // example, a component whose value is empty keeps its title but hides tvExpiry.
            this.tvAddonTitle.setVisibility(VisibilityConverter.toVisibility(!titleEmpty));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPreBalExp, preBalExp);
            this.tvPreBalExp.setVisibility(VisibilityConverter.toVisibility(!preBalanceExpiryEmpty));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvExpiry, expiry);
            this.tvExpiry.setVisibility(VisibilityConverter.toVisibility(!expiryEmpty));
        }
    }
    public static InflateAddonBinding bind(View root, DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag, or construction throws with the tag that
        // was found.
        if (!"layout/inflate_addon_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new InflateAddonBinding(bindingComponent, root);
    }
}
