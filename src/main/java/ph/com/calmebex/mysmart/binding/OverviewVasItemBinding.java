/*
 * Shows one VAS.Bundle: the current description as the title, and the next description formatted
 * into R.string.lbl_next_vas as the subtitle. The action label is chosen by the bundle's isVisible
 * flag. setVas stores the bundle and sets dirty bit 0x1, and invalidateAll sets 0x2.
 * executeBindings reads and clears the flags under the object lock before rewriting all three text
 * views.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import smart.services.android.widget.R;

public class OverviewVasItemBinding extends ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // ivIcon and llContent have no binding expression, so they are found by id at slots 5 and
        // 4. The constructor does not clear their tags.
        sViewsWithIds.put(R.id.llContent, 4);
        sViewsWithIds.put(R.id.ivIcon, 5);
    }
    // views
    public final android.widget.TextView tvAction;
    public final android.widget.ImageView ivIcon;
    public final android.widget.LinearLayout llContent;
    private final android.support.v7.widget.CardView cardView;
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView tvSubtitle;
    // variables
    private ph.com.calmebex.smartapi.models.model.VAS.Bundle mVas;
    /**
     * The all-ones start keeps hasPendingBindings true until the first executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public OverviewVasItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.tvAction = (android.widget.TextView) bindings[3];
        this.tvAction.setTag(null);
        this.ivIcon = (android.widget.ImageView) bindings[5];
        this.llContent = (android.widget.LinearLayout) bindings[4];
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[1];
        this.tvTitle.setTag(null);
        this.tvSubtitle = (android.widget.TextView) bindings[2];
        this.tvSubtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only variable id 25 is accepted. Other ids return false and nothing is stored.
        if (25 == variableId) {
            setVas((ph.com.calmebex.smartapi.models.model.VAS.Bundle) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVas(ph.com.calmebex.smartapi.models.model.VAS.Bundle Vas) {
        this.mVas = Vas;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen together under the lock, so a setVas arriving mid-pass
        // schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidStringLblNextVasSVasNextVasDescription = null;
        boolean vasIsVisible = false;
        java.lang.String androidStringBtnUnregisterTvActionAndroidStringLblChangeTvAction = null;
        java.lang.String vasCurrentVasDescription = null;
        java.lang.String vasNextVasDescription = null;
        ph.com.calmebex.smartapi.models.model.VAS.Bundle vas = mVas;

        // Either bit 0x1 or 0x2 recomputes all three texts from the single bundle. The subtitle
        // lookup runs even with a null bundle, passing a null argument to the format string.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null bundle leaves both descriptions null and isVisible false, which selects
                // the lbl_change action text.
                if (vas != null) {
                    // read vas.currentVasDescription
                    vasCurrentVasDescription = vas.getCurrentVasDescription();
                    // read vas.nextVasDescription
                    vasNextVasDescription = vas.getNextVasDescription();
                    // read vas.isVisible()
                    vasIsVisible = vas.isVisible();
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if(vasIsVisible) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read @string/lbl_next_vas
                androidStringLblNextVasSVasNextVasDescription = tvSubtitle.getResources().getString(R.string.lbl_next_vas, vasNextVasDescription);
            // read vas.isVisible() ? @string/btn_unregister : @string/lbl_change
            androidStringBtnUnregisterTvActionAndroidStringLblChangeTvAction = vasIsVisible ? tvAction.getResources().getString(R.string.btn_unregister) : tvAction.getResources().getString(R.string.lbl_change);
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // Example: isVisible true gives the btn_unregister text and false gives
                // lbl_change. The title gets the current description unchanged.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAction, androidStringBtnUnregisterTvActionAndroidStringLblChangeTvAction);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, vasCurrentVasDescription);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubtitle, androidStringLblNextVasSVasNextVasDescription);
        }
    }
    public static OverviewVasItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any root not tagged for this layout makes bind throw before a binding is built.
        if (!"layout/item_overview_incl_vas_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OverviewVasItemBinding(bindingComponent, view);
    }
}
