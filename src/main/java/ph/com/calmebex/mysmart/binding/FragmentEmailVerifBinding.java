/*
 * Holds the views of an email-verification screen and manages an included registration-footer
 * binding; it has no variables of its own. The footer's binding sits in slot 1 of the bindings
 * array and is registered as a contained binding. invalidateAll and hasPendingBindings both reach
 * into the footer, and executeBindings only clears the local flags and runs the footer's pending
 * bindings. The title, after-activation and login texts are found by id and are not written here.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import smart.services.android.widget.R;

public class FragmentEmailVerifBinding extends ViewDataBinding {
    /**
     * Describes which layouts the root includes and where their bindings go in the bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    public final TextView afterActText;
    public final IncludeRegFooterBinding footer;
    public final TextView loginText;
    public final TextView titleText;
    private final RelativeLayout rootLayout;
    // runtime
    private long mDirtyFlags = -1L;

    public FragmentEmailVerifBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.footer = (IncludeRegFooterBinding) bindings[1];
        // Makes the footer a child of this binding so that its changes arrive through
        // onFieldChange in slot 0.
        setContainedBinding(this.footer);
        this.afterActText = (TextView) bindings[3];
        this.loginText = (TextView) bindings[4];
        this.titleText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }


    public static FragmentEmailVerifBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_email_verif_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEmailVerifBinding(bindingComponent, view);
    }

    static {
        // The root, index 0, includes the footer layout into bindings slot 1; 5 is the total
        // number of slots.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"include_reg_footer"}, new int[]{1}, new int[]{
                R.layout.include_reg_footer
        });
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.tvAfterAct, 3);
        sViewsWithIds.put(R.id.tvLogin, 4);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Cascades so that the footer rebuilds all of its own bindings as well.
        footer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the footer counts even when this binding's own flags are clear.
        if (footer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is reported as set, although nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeFooter(((IncludeRegFooterBinding) object), fieldId);
        }
        return false;
    }

    private boolean onChangeFooter(IncludeRegFooterBinding Footer, int fieldId) {
        // Bit 0x1 records a footer change; bit 0x2 comes from invalidateAll.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Whatever bits were set, the pass only clears them and runs the footer's pending
        // bindings.
        executeBindingsOn(this.footer);
    }
}
