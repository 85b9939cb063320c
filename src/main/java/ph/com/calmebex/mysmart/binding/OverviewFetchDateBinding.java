/*
 * Shows a single "data as of" line built from a nullable fetch-date string. setFetchDate stores
 * the string, sets dirty bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2.
 * executeBindings clears the bits under the lock. It then replaces a null date with "-", inserts
 * the result into the lbl_data_as_of string resource and sets it on the only view.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import smart.services.android.widget.R;

public class OverviewFetchDateBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.TextView fetchDateView;
    // variables
    private java.lang.String mFetchDate;

    public OverviewFetchDateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot is mapped: the root itself is the text view, and its binding tag is cleared
        // after the cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.fetchDateView = (android.widget.TextView) bindings[0];
        this.fetchDateView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * The value -1 marks everything dirty until the constructor's invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1;

    public void invalidateAll() {
        synchronized (this) {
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
        // Id 9 is the fetch date; any other id returns false and leaves the binding unchanged.
        if (9 == variableId) {
            setFetchDate((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFetchDate(java.lang.String FetchDate) {
        this.mFetchDate = FetchDate;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The change is announced under id 9, the same id setVariable checks.
        notifyPropertyChanged(9);
        super.requestRebind();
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
            // The flags are copied and cleared atomically, so a date set while this runs requests
            // its own later pass.
            mDirtyFlags = 0;
        }
        java.lang.String fetchDateUpperCaseViewGONEFetchDateEqualsNullHyphen = null;
        java.lang.String presenterFetchDateViewResourcesGetStringRLblDataAsOfFetchDateUpperCaseViewGONEFetchDateEqualsNullHyphen = null;
        boolean fetchDateEqualsNull = false;
        // The field is read into a local once, so the null test and the formatted text always use
        // the same string.
        java.lang.String fetchDate = mFetchDate;

        if ((dirtyFlags & 0x3L) != 0) {


                // read fetchDate == null
                fetchDateEqualsNull = fetchDate == null;
                // The inner test repeats the outer mask. It records the null case as local bit 0x8
                // and the non-null case as 0x4, and both bits stay in this pass's copy only.
                if((dirtyFlags & 0x3L) != 0) {
                    if(fetchDateEqualsNull) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
        }
        // For example, a null date formats lbl_data_as_of with "-", while an empty string is not
        // null and is passed through as an empty argument.
        if ((dirtyFlags & 0x3L) != 0) {
                // read fetchDate == null ? "-" : fetchDate
                fetchDateUpperCaseViewGONEFetchDateEqualsNullHyphen = ((fetchDateEqualsNull) ? ("-") : (fetchDate));

                // read fetchDateView.getResources().getString(R.string.lbl_data_as_of, fetchDate == null ? "-" : fetchDate)
                presenterFetchDateViewResourcesGetStringRLblDataAsOfFetchDateUpperCaseViewGONEFetchDateEqualsNullHyphen = fetchDateView.getResources().getString(R.string.lbl_data_as_of, fetchDateUpperCaseViewGONEFetchDateEqualsNullHyphen);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The view always receives the formatted resource string, never the raw date.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fetchDateView, presenterFetchDateViewResourcesGetStringRLblDataAsOfFetchDateUpperCaseViewGONEFetchDateEqualsNullHyphen);
        }
    }

    public static OverviewFetchDateBinding bind(View view, DataBindingComponent bindingComponent) {
        // bind throws a RuntimeException for any root whose tag is not
        // "layout/item_overview_fetch_date_0".
        if (!"layout/item_overview_fetch_date_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OverviewFetchDateBinding(bindingComponent, view);
    }
}
