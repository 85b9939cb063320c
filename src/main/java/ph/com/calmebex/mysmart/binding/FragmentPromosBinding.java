/*
 * Connects the promos screen layout to a PackageDetails object. The constructor looks up sixteen
 * views, and executeBindings copies the package's brand flags, adapters, click listener,
 * last-updated text and empty message into them. All state is one dirty-bit word guarded by the
 * instance lock: 0x1 follows the last-updated field, 0x2 the empty-message field, 0x4 a new
 * package and 0x8 a full rebind. setPackage and the field callbacks set bits and request a rebind.
 * executeBindings then takes and clears the bits and updates only the views whose masks match.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bindingkit.common.adapters.RecyclerViewBindingAdapter;
import com.bindingkit.common.adapters.SwipeRefreshBindingAdapter;
import com.bindingkit.common.converters.VisibilityConverter;
import com.bindingkit.common.layouts.LayoutManagers;
import ph.com.calmebex.mysmart.view.adapter.FilterAdapter;
import ph.com.calmebex.mysmart.view.packages.PackageDetails;
import ph.com.calmebex.mysmart.view.packages.PromoAdapter;
import smart.services.android.widget.R;

public class FragmentPromosBinding extends ViewDataBinding {

    /**
     * No layouts are included, so mapBindings receives a null include table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that carry no bindings to their slots, 10 to 15, in the array built by
     * mapBindings; the static block below fills it.
     */
    private static final SparseIntArray sViewsWithIds;
    private PackageDetails viewModel;
    public final ImageView ivCyopIcon;
    public final ImageView ivGiftAPromoIcon;
    private final RelativeLayout rlRoot;
    public final CardView cvPromoTop;
    /**
     * Created on the first bind with a non-null package and then reused; each rebind only changes
     * the package it forwards clicks to.
     */
    private PromoClickListener mClickListener;
    public final CardView cvPromoBottom;
    public final LinearLayout llPromoContainer;
    public final LinearLayout llCyop;
    public final RecyclerView rvPackages;
    public final RecyclerView rvPackageDetails;
    public final SwipeRefreshLayout srlPromos;
    public final TextView tvCyop;
    public final TextView tvDataAsOf;
    public final TextView tvGiftAPromo;
    public final TextView tvOr;
    public final TextView tvPackageType;
    public final TextView tvViewMore;
    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to the
     * full-rebind bit 0x8.
     */
    private long mDirtyFlags = -1L;

    public FragmentPromosBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observable slots: slot 0 for the last-updated field and slot 1
        // for the empty-message field, matching the ids used by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 2);
        // Fills a 16-entry array from the view tree, using the layout's binding tags plus the id
        // table, so every index read below must agree with that table and the layout.
        Object apObject[] = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.ivCyopIcon = (ImageView) apObject[13];
        this.ivGiftAPromoIcon = (ImageView) apObject[15];
        this.cvPromoTop = (CardView) apObject[8];
        // Views looked up by binding tag have the tag cleared after lookup; views reached through
        // sViewsWithIds, such as ivCyopIcon, are left as they are.
        this.cvPromoTop.setTag(null);
        this.cvPromoBottom = (CardView) apObject[9];
        this.cvPromoBottom.setTag(null);
        this.llPromoContainer = (LinearLayout) apObject[6];
        this.llPromoContainer.setTag(null);
        this.rlRoot = (RelativeLayout) apObject[0];
        this.rlRoot.setTag(null);
        this.llCyop = (LinearLayout) apObject[7];
        this.llCyop.setTag(null);
        this.rvPackages = (RecyclerView) apObject[5];
        this.rvPackages.setTag(null);
        this.rvPackageDetails = (RecyclerView) apObject[1];
        this.rvPackageDetails.setTag(null);
        this.srlPromos = (SwipeRefreshLayout) apObject[4];
        this.srlPromos.setTag(null);
        this.tvCyop = (TextView) apObject[12];
        this.tvDataAsOf = (TextView) apObject[2];
        this.tvDataAsOf.setTag(null);
        this.tvGiftAPromo = (TextView) apObject[14];
        this.tvOr = (TextView) apObject[11];
        this.tvPackageType = (TextView) apObject[10];
        this.tvViewMore = (TextView) apObject[3];
        this.tvViewMore.setTag(null);
        setRootTag(root);
        // Schedules the first full bind; until it runs, the views show their layout defaults.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x8 alone passes every mask in executeBindings
            // (0xc, 0xd, 0xe and 8), so all views are redone, including the one-time layout
            // managers and refresh colors.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    // Reports whether any bindings still have to be executed.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    // Sets a binding variable by its id.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 2 is handled; any other id leaves the state untouched and returns false
        // so the caller knows it was not consumed.
        if (2 == variableId) {
            setPackage((PackageDetails) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPackage(PackageDetails viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 passes the 0xc, 0xd and 0xe masks, so a new package refreshes every view it
            // feeds but does not redo the layout managers, which only 0x8 sets up.
            mDirtyFlags |= 4L;
        }
        // Observers of this binding learn that variable 2 changed before the rebind is queued.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public PackageDetails getPackage() {
        return viewModel;
    }

    // Marks the binding dirty when an observed field changes.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, so slot 0 routes to the
        // last-updated handler and slot 1 to the empty-message handler; any other slot is ignored.
        switch (localFieldId) {
        case 0:
            return onChangeDataAsOf((ObservableField) object, fieldId);
        case 1:
            return onChangeStatus((ObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onChangeDataAsOf(ObservableField<String> DataAsOf, int fieldId) {
        // Only fieldId 0, the whole-object change an ObservableField reports on set, marks bit
        // 0x1; a rebind follows only when this returns true.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStatus(ObservableField<String> status, int fieldId) {
        // Same rule with bit 0x2, which passes only the 0xe mask, so an empty-message change
        // updates just the container, the refresh layout and the view-more text.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    // Pushes the current view model values into the views.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are copied and cleared under the lock, so a change that arrives while the
            // views are being updated sets fresh bits and causes another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelCvPromoTopVisibility = false;
        boolean viewModelCvPromoBottomVisibility = false;
        PackageDetails viewModel = this.viewModel;
        boolean viewModelCyopVisibility = false;
        int viewModelCvPromoTopVisibilityViewVISIBLEViewGONE = 0;
        PromoAdapter viewModelPackagesAdapter = null;
        String dataAsOfGet = null;
        FilterAdapter viewModelPackageDetailsAdapter = null;
        String viewModelStatusGet = null;
        int viewModelCyopVisibilityViewVISIBLEViewGONE = 0;
        int viewModelCvPromoBottomVisibilityViewVISIBLEViewGONE = 0;
        ObservableField<String> viewModelStatus = null;
        ObservableField<String> viewModelDataAsOf = null;
        PromoClickListener viewModelClickListener = null;
        boolean viewModelStatusEqualsNull = false;
        boolean viewModelStatusNonNull = false;

        // 0xf covers all four input bits; when none is set, nothing is read from the package.
        if ((dirtyFlags & 0xfL) != 0) {

            // Entered for a new package (0x4) or a full rebind (0x8). Example: with only the
            // last-updated field changed, dirtyFlags is 0x1 and 0x1 & 0xc is 0, so the brand flags
            // and adapters are not re-read.
            if ((dirtyFlags & 0xcL) != 0) {

                // With a null package the three flags stay false, so both cards and llCyop become
                // GONE, and the adapters and the listener stay null.
                if (viewModel != null) {
                    viewModelCyopVisibility = viewModel.isSupportedBrand();
                    viewModelPackagesAdapter = viewModel.getAdapter();
                    viewModelCvPromoBottomVisibility = viewModel.isBrandGroupMember();
                    viewModelCvPromoTopVisibility = viewModel.isPrimaryBrand();
                    viewModelPackageDetailsAdapter = viewModel.getFilterDialog();
                    if (mClickListener == null) {
                        mClickListener = new PromoClickListener();
                    }
                    viewModelClickListener = mClickListener.withPackage(viewModel);
                }

                if ((dirtyFlags & 0xcL) != 0) {
                    if (viewModelCyopVisibility) {
                        dirtyFlags |= 32L;
                    }
                    else {
                        dirtyFlags |= 16L;
                    }
                }
                if ((dirtyFlags & 0xcL) != 0) {
                    if (viewModelCvPromoBottomVisibility) {
                        dirtyFlags |= 512L;
                    }
                    else {
                        dirtyFlags |= 256L;
                    }
                }
                if ((dirtyFlags & 0xcL) != 0) {
                    if (viewModelCvPromoTopVisibility) {
                        dirtyFlags |= 128L;
                    }
                    else {
                        dirtyFlags |= 64L;
                    }
                }
                // Each flag maps to VISIBLE when true and to GONE when false, so a hidden card
                // takes no layout space.
                viewModelCvPromoTopVisibilityViewVISIBLEViewGONE = (viewModelCvPromoTopVisibility) ? View.VISIBLE
                        : View.GONE;
                viewModelCvPromoBottomVisibilityViewVISIBLEViewGONE = (viewModelCvPromoBottomVisibility) ? View.VISIBLE
                        : View.GONE;
                viewModelCyopVisibilityViewVISIBLEViewGONE = (viewModelCyopVisibility) ? View.VISIBLE
                        : View.GONE;
            }
            // 0xd is the last-updated field (0x1), a new package (0x4) or a full rebind (0x8).
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    viewModelDataAsOf = viewModel.getLastUpdated();
                }
                // Registration runs even when the field is null, so slot 0 follows whichever field
                // the current package supplies rather than one from an earlier package.
                updateRegistration(0, viewModelDataAsOf);

                if (viewModelDataAsOf != null) {
                    dataAsOfGet = viewModelDataAsOf.get();
                }
                // The label resource is formatted with the field's value as its argument, even
                // when that value is null.
                dataAsOfGet = this.tvDataAsOf.getResources().getString(R.string.lbl_data_as_of, dataAsOfGet);
            }
            // 0xe is the empty-message field (0x2), a new package or a full rebind.
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    viewModelStatus = viewModel.getEmptyMessage();
                }
                updateRegistration(1, viewModelStatus);

                if (viewModelStatus != null) {
                    viewModelStatusGet = viewModelStatus.get();
                }

                // These two booleans are complementary, exactly one is true, so the views driven
                // by them below get opposite inputs.
                viewModelStatusNonNull = viewModelStatusGet != null ? true : false;
                viewModelStatusEqualsNull = viewModelStatusGet == null;
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // One listener instance goes onto cvPromoTop, cvPromoBottom and tvViewMore, so a click
            // on any of them reaches the current package's onClick4 with the clicked view.
            this.cvPromoTop.setOnClickListener(viewModelClickListener);
            this.cvPromoTop.setVisibility(viewModelCvPromoTopVisibilityViewVISIBLEViewGONE);
            this.cvPromoBottom.setOnClickListener(viewModelClickListener);
            this.cvPromoBottom.setVisibility(viewModelCvPromoBottomVisibilityViewVISIBLEViewGONE);
            this.llCyop.setVisibility(viewModelCyopVisibilityViewVISIBLEViewGONE);
            RecyclerViewBindingAdapter.setAdapter(this.rvPackages, viewModelPackagesAdapter);
            RecyclerViewBindingAdapter.setAdapter(this.rvPackageDetails, viewModelPackageDetailsAdapter);
            this.tvViewMore.setOnClickListener(viewModelClickListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // llPromoContainer and srlPromos follow the message-is-null test, while tvViewMore
            // follows the message-is-non-null test and also displays the message text.
            this.llPromoContainer.setVisibility(VisibilityConverter.toVisibility(viewModelStatusEqualsNull));
            this.srlPromos.setVisibility(VisibilityConverter.toVisibility(viewModelStatusEqualsNull));
            TextViewBindingAdapter.setText(this.tvViewMore, viewModelStatusGet);

            this.tvViewMore.setVisibility(VisibilityConverter.toVisibility(viewModelStatusNonNull));
        }
        // Set only on a full rebind (0x8), because the layout managers and the refresh colors do
        // not depend on the package.
        if ((dirtyFlags & 8L) != 0) {

            RecyclerViewBindingAdapter.setLayoutManager(this.rvPackages, LayoutManagers.linear());
            RecyclerViewBindingAdapter.setLayoutManager(this.rvPackageDetails, LayoutManagers.linear(0, false));
            // Only the color array from R.array.srl_colors is supplied; the refresh listener
            // argument is null.
            SwipeRefreshBindingAdapter.configure(this.srlPromos,
                    this.srlPromos.getResources().getIntArray(R.array.srl_colors),
                    (SwipeRefreshLayout.OnRefreshListener) null);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.tvDataAsOf, dataAsOfGet);
        }
    }

    /**
     * Click forwarder that the binding keeps as a single instance and points at the current
     * package on each rebind.
     */
    public static class PromoClickListener implements android.view.View.OnClickListener {

        private PackageDetails mPackage;

        public PromoClickListener withPackage(PackageDetails value) {
            this.mPackage = value;
            // Returning null for a null package means the views get no listener at all when there
            // is no package.
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg) {
            // Forwards the clicked view to the package stored by the last withPackage call.
            this.mPackage.onClick4(arg);
        }
    }

    static {
        // Indexes 10 to 15 belong to the untagged views and must not overlap the indexes 0 to 9
        // read in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvPackageType, 10);
        sViewsWithIds.put(R.id.tvOr, 11);
        sViewsWithIds.put(R.id.tvCYOP, 12);
        sViewsWithIds.put(R.id.ivCYOPIcon, 13);
        sViewsWithIds.put(R.id.tvGiftAPromo, 14);
        sViewsWithIds.put(R.id.ivGiftAPromoIcon, 15);
    }
    public static FragmentPromosBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag names the layout the view was inflated from; any other tag throws a
        // RuntimeException carrying that tag, before any child is cast.
        if (!"layout/fragment_promos_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPromosBinding(bindingComponent, view);
    }

}
