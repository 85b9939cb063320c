/*
 * Binds a PackageViewModel to a gift-promo catalog screen. The view model's getFlag() boolean
 * shows the title and subtitle and hides the empty-state text, or the reverse, and getMessage()
 * supplies the title text. Setters and observable-field callbacks only OR bits into mDirtyFlags
 * under the instance lock and request a rebind. executeBindings later snapshots and clears those
 * bits and updates only the views whose bits are set. The constructor's invalidateAll makes the
 * first pass read everything, and bind() accepts only a root carrying this layout's tag.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ph.com.calmebex.mysmart.view.packages.PackageViewModel;
import smart.services.android.widget.R;

public class ActivityGiftPromoCatalogBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings resolves only tagged views and the id table below.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The RecyclerView has an id but no binding expression, so it is found by id and placed at
        // index 4, after the four tagged views at indices 0 to 3.
        sViewsWithIds.put(R.id.rvGiftablePromos,4);
    }
    // views
    public final RecyclerView giftablePromos;
    public final TextView emptyState;
    public final TextView title;
    public final TextView subtitle;
    private final RelativeLayout mboundView0;
    // variables
    private PackageViewModel mViewModel;

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x8. Bit
     * meanings follow the flag mapping at the end of the class.
     */
    private long mDirtyFlags = -1;

    public ActivityGiftPromoCatalogBinding(DataBindingComponent bindingComponent, View root) {
        // 2 is the number of observable slots passed to updateRegistration: slot 0 is
        // getFlag(), slot 1 is getMessage().
        super(bindingComponent, root, 2);
        // Five slots: indices 0 to 3 come from the layout's binding tags, and index 4 comes from
        // the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Each tagged view has its binding tag cleared once mapped; giftablePromos, found by id,
        // gets no setTag call.
        this.mboundView0.setTag(null);
        this.giftablePromos = (RecyclerView) bindings[4];
        this.emptyState = (TextView) bindings[3];
        this.emptyState.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        this.subtitle = (TextView) bindings[1];
        this.subtitle.setTag(null);
        // Records this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                    // Assigned, not ORed: 0x8 is in both 0xd and 0xe, so a full invalidation
                    // re-reads the flag and the message and re-registers both observers.
                    mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings clears the bits, and true again after
            // any setter or field change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // 26 is the binding id of the viewModel variable
            if (26 == variableId) {
                setViewModel((ph.com.calmebex.mysmart.view.packages.PackageViewModel) variable);
            }
            else {
                // False tells the caller that this layout declares no variable with that id.
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(ph.com.calmebex.mysmart.view.packages.PackageViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 2 is in both 0xd and 0xe, so a new view model makes both of its fields be read
            // again.
            mDirtyFlags |= 0x4L;
        }
        // Notifies observers of this binding object that the viewModel property changed; the
        // rebind below is what updates the views.
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public ph.com.calmebex.mysmart.view.packages.PackageViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings: 0 for getFlag(), 1
        // for getMessage().
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFlag((android.databinding.ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelTitle((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFlag(android.databinding.ObservableField<Boolean> ViewModelFlag, int fieldId) {
        // 0 stands for a change of the whole object
        if (fieldId == 0) {
            synchronized(this) {
                    // Returning true tells the base class a rebind is needed; flag 0 alone reruns
                    // only the visibility branch.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(android.databinding.ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Flag 1 alone triggers only the 0xe branch, so a message change resets the
                    // title text without touching any visibility.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so a change that arrives while views are being
            // updated sets fresh bits and schedules another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelFlagGet = false;
        ph.com.calmebex.mysmart.view.packages.PackageViewModel viewModel = mViewModel;
        int viewModelFlagViewVISIBLEViewGONE = 0;
        int viewModelFlag1ViewVISIBLEViewGONE = 0;
        java.lang.String viewModelTitleGet = null;
        android.databinding.ObservableField<Boolean> viewModelFlag = null;
        android.databinding.ObservableField<String> viewModelTitle = null;
        boolean viewModelFlag1 = false;

        // 0xf covers flags 0 to 3; when none is set, all reads are skipped.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is flags 0, 2 and 3: the flag field changed, a new view model, or a full
            // invalidation. Example: a getFlag() change sets 0x1; 0x1 & 0xd is nonzero, so this
            // branch runs, while 0x1 & 0xe is zero, so the message is not re-read.
            if ((dirtyFlags & 0xdL) != 0) {
                    // read viewModel.getFlag()
                if (viewModel != null) {
                    viewModelFlag = viewModel.getFlag();
                }
                // Moves the slot-0 observer onto the current field; with no view model or a null
                // field, the slot is left with nothing to observe.
                updateRegistration(0, viewModelFlag);


                    // read viewModel.getFlag().get()
                    viewModelFlagGet = safeUnbox(viewModelFlag != null ? viewModelFlag.get() : null);
                    // read !(viewModel.getFlag().get())
                    viewModelFlag1 = !(viewModelFlagGet);
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelFlagGet) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // read viewModel.getFlag().get() ? View.VISIBLE : View.GONE
                    viewModelFlagViewVISIBLEViewGONE = ((viewModelFlagGet) ? (View.VISIBLE) : (View.GONE));
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelFlag1) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read !(viewModel.getFlag().get()) ? View.VISIBLE : View.GONE
                    viewModelFlag1ViewVISIBLEViewGONE = ((viewModelFlag1) ? (View.VISIBLE) : (View.GONE));
            }

            // 0xe is flags 1, 2 and 3: the message changed, a new view model, or a full
            // invalidation.
            if ((dirtyFlags & 0xeL) != 0) {


                    // read viewModel.getMessage()
                if (viewModel != null) {
                    viewModelTitle = viewModel.getMessage();
                }
                // Slot 1 tracks getMessage(), whose change callback sets flag 1.
                updateRegistration(1, viewModelTitle);


                // With no field, the title text stays null when it is set below.
                if (viewModelTitle != null) {
                    // read viewModel.getMessage().get()
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

                // A null view model or a null flag unboxes to false, so the empty-state text shows
                // and the title and subtitle are hidden; true gives the opposite.
                this.emptyState.setVisibility(viewModelFlag1ViewVISIBLEViewGONE);
                this.title.setVisibility(viewModelFlagViewVISIBLEViewGONE);
                this.subtitle.setVisibility(viewModelFlagViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Only the title receives text from getMessage(); the subtitle and emptyState get only
            // visibility.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTitleGet);
        }
    }
    public static ActivityGiftPromoCatalogBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag the layout build put on it; any other view, including one
        // with no tag, is rejected with a RuntimeException naming the tag it has.
        if (!"layout/activity_gift_promo_catalog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGiftPromoCatalogBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.getFlag()
        flag 1 (0x2L): viewModel.getMessage()
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): !(viewModel.getFlag().get()) ? View.VISIBLE : View.GONE
        flag 5 (0x20L): !(viewModel.getFlag().get()) ? View.VISIBLE : View.GONE
        flag 6 (0x40L): viewModel.getFlag().get() ? View.VISIBLE : View.GONE
        flag 7 (0x80L): viewModel.getFlag().get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
