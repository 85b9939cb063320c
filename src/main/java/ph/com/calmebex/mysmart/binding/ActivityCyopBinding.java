/*
 * Binds a layout's views to a CyopPresenter. The constructor collects 24 views. executeBindings
 * then pushes the presenter's adapter, a click handler and three ObservableField<Long> values
 * (allocation, validity count, budget) into those views. setViewModel, invalidateAll and the
 * onChange methods record changes as bits in dirtyFlags under the object lock. executeBindings
 * takes and clears all bits in one locked step and refreshes only the views whose masks match. The
 * bits are 1 allocation, 2 validity count, 4 budget, 8 presenter and 16 full refresh. Bits 32 and
 * 64 exist only inside executeBindings, where they pick the plural or singular validity label.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bindingkit.common.adapters.RecyclerViewBindingAdapter;
import com.bindingkit.common.layouts.LayoutManagers;

import ph.com.calmebex.mysmart.view.packages.CyopAdapter;
import ph.com.calmebex.mysmart.view.packages.CyopPresenter;

import smart.services.android.widget.R;

public class ActivityCyopBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts bindingIncludes = null;
    /**
     * Maps views that have only an id, not a binding tag, to slots 8 to 23 of the array
     * mapBindings returns. Slots 0 to 7 are filled from tagged views, which is why only those get
     * their tag cleared in the constructor.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final Button buttonPlanA;
    public final Button buttonPlanB;
    public final Button buttonPlanC;
    public final Button buttonOne;
    public final Button buttonTwo;
    public final Button buttonThree;
    public final RelativeLayout allocationPage;
    public final LinearLayout budgetLayout;
    public final LinearLayout budgetValidityPage;
    public final LinearLayout pagesLayout;
    public final LinearLayout validityLayout;
    public final RelativeLayout buttonsLayout;
    public final RelativeLayout summaryLayout;
    public final RecyclerView recyclerPages;
    public final Space spacer;
    public final TextView allocationText;
    public final TextView allocationInfoText;
    public final TextView budgetText;
    public final TextView budgetAmountText;
    public final TextView infoText;
    public final TextView summaryText;
    public final TextView validityText;
    public final TextView validityDaysText;
    private final RelativeLayout rootLayout;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 16 before
     * any binding pass runs.
     */
    private long dirtyFlags = -1L;
    private CyopPresenter viewModel;
    /**
     * Created lazily on the first pass that has a presenter, then reused; later passes only swap
     * the presenter it forwards to.
     */
    private CyopClickHandler clickHandler;

    static {
        viewIdMap.put(R.id.llPages, 8);
        viewIdMap.put(R.id.ivCircle1, 9);
        viewIdMap.put(R.id.ivCircle2, 10);
        viewIdMap.put(R.id.ivCircle3, 11);
        viewIdMap.put(R.id.rlSummary, 12);
        viewIdMap.put(R.id.tvSummary, 13);
        viewIdMap.put(R.id.llBudget, 14);
        viewIdMap.put(R.id.tvBudget, 15);
        viewIdMap.put(R.id.llValidity, 16);
        viewIdMap.put(R.id.tvValidity, 17);
        viewIdMap.put(R.id.spacer, 18);
        viewIdMap.put(R.id.llBudgetValidityPage, 19);
        viewIdMap.put(R.id.tvInfo, 20);
        viewIdMap.put(R.id.llAllocationPage, 21);
        viewIdMap.put(R.id.tvAllocInfo, 22);
        viewIdMap.put(R.id.rlButtons, 23);
    }

    public ActivityCyopBinding(DataBindingComponent component, View view) {
        // The 3 reserves three observable registration slots, which match local field ids 0
        // (allocation), 1 (validity count) and 2 (budget) used by updateRegistration and
        // onFieldChange.
        super(component, view, 3);
        // Each cast below must match the view type found at that slot of the 24-entry array, or
        // construction fails with a ClassCastException.
        Object[] objects = mapBindings(component, view, 24, bindingIncludes, viewIdMap);
        this.buttonPlanA = (Button)objects[6];
        // Only views found through a binding tag have that tag cleared once located; views found
        // by id (slot 8 and up) keep their tags.
        this.buttonPlanA.setTag(null);
        this.buttonPlanB = (Button)objects[7];
        this.buttonPlanB.setTag(null);
        this.buttonPlanC = (Button)objects[5];
        this.buttonPlanC.setTag(null);
        // Slots 9 to 11 come from the views with ids ivCircle1 to ivCircle3 in viewIdMap and are
        // used as Buttons.
        this.buttonOne = (Button)objects[9];
        this.buttonTwo = (Button)objects[10];
        this.buttonThree = (Button)objects[11];
        this.allocationPage = (RelativeLayout)objects[21];
        this.budgetLayout = (LinearLayout)objects[14];
        this.budgetValidityPage = (LinearLayout)objects[19];
        this.pagesLayout = (LinearLayout)objects[8];
        this.validityLayout = (LinearLayout)objects[16];
        this.rootLayout = (RelativeLayout)objects[0];
        this.rootLayout.setTag(null);
        this.buttonsLayout = (RelativeLayout)objects[23];
        this.summaryLayout = (RelativeLayout)objects[12];
        this.recyclerPages = (RecyclerView)objects[3];
        this.recyclerPages.setTag(null);
        this.spacer = (Space)objects[18];
        this.allocationText = (TextView)objects[4];
        this.allocationText.setTag(null);
        this.allocationInfoText = (TextView)objects[22];
        this.budgetText = (TextView)objects[15];
        this.budgetAmountText = (TextView)objects[1];
        this.budgetAmountText.setTag(null);
        this.infoText = (TextView)objects[20];
        this.summaryText = (TextView)objects[13];
        this.validityText = (TextView)objects[17];
        this.validityDaysText = (TextView)objects[2];
        this.validityDaysText.setTag(null);
        this.setRootTag(view);
        // Sets the full-refresh bit and schedules the first pass, which installs the two-column
        // grid layout manager.
        this.invalidateAll();
    }

    public static ActivityCyopBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view whose tag equals the expected layout tag string is accepted; any other
        // tag, null included, throws a RuntimeException that names the tag found.
        if ("layout/activity_cyop_0".equals(view.getTag())) {
            return new ActivityCyopBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so pending field bits are dropped. Every view still
            // refreshes, because masks 24, 25, 26 and 28 all include 16.
            this.dirtyFlags = 16;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from the moment a change is recorded until executeBindings clears the bits.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 26 is the only one accepted; any other id returns false so the caller
            // knows this binding has no such variable.
            case 26:
                this.setViewModel((CyopPresenter) object);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(CyopPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 8 alone refreshes the adapter, the click handler and all three texts, because
            // masks 24, 25, 26 and 28 each include it.
            this.dirtyFlags |= 8;
        }
        // Announces variable 26 to property-change listeners, then schedules a binding pass.
        this.notifyPropertyChanged(26);
        super.requestRebind();
    }

    public CyopPresenter getViewModel() {
        return this.viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean fieldChanged = false;
        switch(localFieldId) {
            // The ids follow the updateRegistration calls in executeBindings: 0 allocation, 1
            // validity count, 2 budget. An unknown id leaves fieldChanged false.
            case 0: {
                fieldChanged = this.onChangeAllocation((ObservableField) object, fieldId);
                break;
            }
            case 1: {
                fieldChanged = this.onChangeValidityCount((ObservableField) object, fieldId);
                break;
            }
            case 2: {
                fieldChanged = this.onChangeBudget((ObservableField) object, fieldId);
                break;
            }
        }
        return fieldChanged;
    }

    private boolean onChangeAllocation(ObservableField<Long> allocation, int fieldId) {
        // An ObservableField reports a new value with field id 0, so only that id sets the
        // allocation bit; any other id is ignored and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeValidityCount(ObservableField<Long> validityCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBudget(ObservableField<Long> budget, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        boolean isDayValidity = false;
        long dirtyFlags;
        synchronized (this) {
            // Because the bits are read and cleared under the lock, a change recorded during this
            // pass sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String allocationString = null;
        String validityString = null;
        CyopPresenter viewModel = this.viewModel;
        Long validityCount = null;
        String budgetString = null;
        ObservableField<Long> allocation = null;
        ObservableField<Long> validityCount2 = null;
        ObservableField<Long> budget = null;
        CyopAdapter adapter = null;
        CyopClickHandler clickHandler = null;
        // Mask 31 is 1+2+4+8+16, every bit set from outside, so with none of them set no presenter
        // value is read.
        boolean databindingCondition = (dirtyFlags & 31) != 0;
        if (databindingCondition) {
            boolean databindingCondition1 = (dirtyFlags & 24) != 0;
            // With a null presenter this block is skipped, so adapter and clickHandler stay null.
            // The mask-24 step below then detaches the adapter and removes the button listeners.
            if (databindingCondition1 && viewModel != null) {
                adapter = viewModel.getAdapter();
                CyopClickHandler clickHandler1 = this.clickHandler;
                if (clickHandler1 == null) {
                    clickHandler = new CyopClickHandler();
                    this.clickHandler = clickHandler;
                } else {
                    clickHandler = clickHandler1;
                }
                // The presenter is non-null here, so setViewModel hands back this same handler
                // rather than null.
                clickHandler = clickHandler.setViewModel(viewModel);
            }
            // Mask 25 is bits 1, 8 and 16. Example: setting the allocation field gives dirtyFlags
            // 1. Then 1 & 25 is nonzero while 1 & 24, 1 & 26 and 1 & 28 are all zero, so only the
            // allocation text is redrawn.
            boolean databindingCondition2 = (dirtyFlags & 25) != 0;
            if (databindingCondition2) {
                if (viewModel != null) {
                    allocation = viewModel.getPromoObservable();
                }
                // Registering again on each pass moves the slot-0 listener to whatever field the
                // presenter now returns, or drops it when that field is null.
                this.updateRegistration(0, allocation);
                Long allocationValue = null;
                if (allocation != null) {
                    allocationValue = allocation.get();
                }
                // A null field or null value still formats the string, with null passed as the
                // argument.
                allocationString = this.allocationText.getResources().getString(R.string.lbl_allocation, new Object[]{allocationValue});
            }
            // Mask 26 is bits 2, 8 and 16, so the validity text follows the validity field, a
            // presenter change or a full refresh.
            boolean databindingCondition3 = (dirtyFlags & 26) != 0;
            if (databindingCondition3) {
                if (viewModel != null) {
                    validityCount2 = viewModel.getValidityAmount();
                }
                this.updateRegistration(1, validityCount2);
                if (validityCount2 != null) {
                    validityCount = validityCount2.get();
                }
                // Only a count equal to 1 selects the singular label; any other count, or a null
                // one, leaves isDayValidity false. Example: a count of 3 sets bit 32 and
                // lbl_validity_days is used, while a count of 1 sets bit 64 and lbl_validity_day
                // is used.
                if (validityCount != null) {
                    isDayValidity = validityCount.equals(1L);
                }
                if (databindingCondition3) {
                    // flag 64 selects the singular validity label, flag 32 the plural one
                    if (isDayValidity) {
                        dirtyFlags |= 64;
                    } else {
                        dirtyFlags |= 32;
                    }
                }
            }
            // Mask 28 is bits 4, 8 and 16, so the budget text follows the budget field, a
            // presenter change or a full refresh.
            boolean databindingCondition4 = (dirtyFlags & 28) != 0;
            if (databindingCondition4) {
                if (viewModel != null) {
                    budget = viewModel.getBudgetAmt();
                }
                this.updateRegistration(2, budget);
                Long budgetValue = null;
                if (budget != null) {
                    budgetValue = budget.get();
                }
                budgetString = this.budgetAmountText.getResources().getString(R.string.lbl_budget_amount, new Object[]{budgetValue});
            }
        }
        String dayString = null;
        // Bits 32 and 64 are set only in this local copy a few lines above, never both on one
        // pass, so at most one label string is formatted.
        if ((dirtyFlags & 64) != 0) {
            dayString = this.validityDaysText.getResources().getString(R.string.lbl_validity_day, new Object[]{validityCount});
        }
        String daysString = null;
        if ((dirtyFlags & 32) != 0) {
            daysString = this.validityDaysText.getResources().getString(R.string.lbl_validity_days, new Object[]{validityCount});
        }
        if ((dirtyFlags & 26) != 0) {
            // Picks the formatted string that matches the branch taken above; the other one stays
            // null.
            validityString = isDayValidity ? dayString : daysString;
        }
        // Runs only for a presenter change or a full refresh, so field updates never reattach the
        // adapter or listeners.
        if ((dirtyFlags & 24) != 0) {
            this.buttonPlanA.setOnClickListener(clickHandler);
            this.buttonPlanB.setOnClickListener(clickHandler);
            this.buttonPlanC.setOnClickListener(clickHandler);
            RecyclerViewBindingAdapter.setAdapter(this.recyclerPages, adapter);
        }
        if ((dirtyFlags & 16) != 0) {
            // Bit 16 is set only by invalidateAll, so the two-column grid is installed on the
            // first pass and on later full refreshes, but not on field or presenter changes.
            RecyclerViewBindingAdapter.setLayoutManager(this.recyclerPages, LayoutManagers.grid(2));
        }
        boolean updateAllocation = (dirtyFlags & 25) != 0;
        boolean updateBudget = (dirtyFlags & 28) != 0;
        if (updateAllocation) {
            TextViewBindingAdapter.setText(this.allocationText, allocationString);
        }
        if (updateBudget) {
            TextViewBindingAdapter.setText(this.budgetAmountText, budgetString);
        }
        if ((dirtyFlags & 26) != 0) {
            TextViewBindingAdapter.setText(this.validityDaysText, validityString);
        }
    }

    /**
     * Forwards clicks from the three plan buttons to the presenter's onButtonClick, passing along
     * the clicked view.
     */
    public static class CyopClickHandler implements View.OnClickListener {
        private CyopPresenter viewModel;

        public CyopClickHandler setViewModel(CyopPresenter viewModel) {
            this.viewModel = viewModel;
            // Returning null for a null presenter means the caller installs no listener rather
            // than one that holds no presenter.
            if (viewModel == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            // Assumes a presenter was set; the binding only attaches this listener after
            // setViewModel returned it for a non-null presenter.
            this.viewModel.onButtonClick(view);
        }
    }
}
