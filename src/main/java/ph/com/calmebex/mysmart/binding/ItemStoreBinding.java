/*
 * Binds a Store to a list row that shows the branch name, the address and a distance line.
 * setStore sets bit 0x1 and invalidateAll sets 0x2; when either bit is set, executeBindings reads
 * all three values from the store. It divides the distance by 1000, formats the result with
 * lbl_store_distance, and sets the distance view's visibility from whether the value is a number.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.bindingkit.common.converters.VisibilityConverter;

import ph.com.calmebex.smartapi.models.model.Store;

import smart.services.android.widget.R;

public class ItemStoreBinding extends ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView distanceView;
    public final android.widget.TextView nameView;
    public final android.widget.TextView addressView;
    // variables
    private Store store;

    /**
     * 0x1 marks a new store and 0x2 a full refresh; the field holds all ones until the
     * constructor's invalidateAll sets it to 0x2.
     */
    private long dirtyFlags = -1;

    public ItemStoreBinding(android.databinding.DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Indexes follow the layout order: distance at 1, address at 2 and name at 3.
        this.distanceView = (android.widget.TextView) bindings[1];
        this.distanceView.setTag(null);
        this.nameView = (android.widget.TextView) bindings[3];
        this.nameView.setTag(null);
        this.addressView = (android.widget.TextView) bindings[2];
        this.addressView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 21 is accepted; any other id returns false.
        if (21 == variableId) {
            setStore((Store) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setStore(Store store) {
        this.store = store;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String storeNameValue = null;
        boolean distanceFlag = false;
        java.lang.String storeAddressValue = null;
        java.lang.String distance = null;

        Store store = this.store;
        // Stays 0 for a null store, so the row then formats a distance of 0 and passes true for
        // the distance view's visibility.
        double storeDistance = 0;
        if ((dirtyFlags & 0x3L) != 0) {

            if (store != null) {
                // read store.address
                storeAddressValue = store.getAddress();
                // read store.name
                storeNameValue = store.getBranchName();
                // read store.distance
                storeDistance = store.getDistance();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // false only when the distance is NaN
            distanceFlag = storeDistance == storeDistance;
            // Example: a distance of 2500 becomes 2.5, which is passed as a double argument to
            // lbl_store_distance.
            double distanceInKm = (storeDistance / 1000);

            // The format runs even for NaN; in that case the flag is false and the view gets the
            // visibility for false.
            distance = this.distanceView.getResources().getString(R.string.lbl_store_distance, distanceInKm);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.distanceView, distance);
            this.distanceView.setVisibility(VisibilityConverter.toVisibility(distanceFlag));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, storeNameValue);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.addressView, storeAddressValue);
        }
    }

    public static ItemStoreBinding bind(View view, DataBindingComponent bindingComponent) {

        // The root must carry the item_store layout tag, or a RuntimeException is thrown.
        if (!"layout/item_store_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemStoreBinding(bindingComponent, view);
    }

}
