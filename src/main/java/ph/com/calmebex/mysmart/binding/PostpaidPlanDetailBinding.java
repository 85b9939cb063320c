/*
 * Binds the postpaid plan detail layout to a PostpaidPresenter. Seven string observables on the
 * presenter fill seven text views, and its inclusion adapter feeds a RecyclerView. Setting the
 * presenter, or a change in any registered field, ORs a bit into dirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the instance lock and touches only the
 * views whose mask intersects them. A full rebind, which the constructor sets through
 * invalidateAll, refreshes every view and is the only pass that installs the list's linear layout
 * manager.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bindingkit.common.adapters.RecyclerViewBindingAdapter;
import com.bindingkit.common.layouts.LayoutManagers;

import ph.com.calmebex.mysmart.view.overview.postpaid.PostpaidPresenter;

public class PostpaidPlanDetailBinding extends ViewDataBinding {
    /**
     * There are no included layouts and no id-only views, so mapBindings finds all nine views
     * through their layout tags.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final RelativeLayout rootLayout;
    public final RecyclerView planList;
    private final TextView titleText;
    private final TextView amountText;
    private final TextView dateText;
    private final TextView planNameText;
    private final TextView validityText;
    private final TextView priceText;
    private final TextView descriptionText;
    /**
     * This field is not synchronized: setViewModel writes it, and executeBindings reads it once
     * into a local so that one pass sees a single presenter.
     */
    private PostpaidPresenter viewModel;
    // Bits 0x1-0x40: observed fields, 0x80: view model, 0x100: full rebind
    private long dirtyFlags = -1;

    public PostpaidPlanDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 7 is the number of observable slots, matching the local field ids 0 to 6 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 7);
        // Returns the views at indices 0 to 8 by their position tags in the layout; each tag is
        // cleared right after its cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.amountText = (TextView) bindings[2];
        this.amountText.setTag(null);
        this.dateText = (TextView) bindings[3];
        this.dateText.setTag(null);
        this.planNameText = (TextView) bindings[4];
        this.planNameText.setTag(null);
        this.validityText = (TextView) bindings[5];
        this.validityText.setTag(null);
        this.priceText = (TextView) bindings[6];
        this.priceText.setTag(null);
        this.descriptionText = (TextView) bindings[7];
        this.descriptionText.setTag(null);
        this.planList = (RecyclerView) bindings[8];
        this.planList.setTag(null);
        setRootTag(root);
        // Makes the first pass bind every view, replacing the initial -1.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, so pending field bits are dropped; the full-rebind
            // bit 0x100 already lies in every mask of executeBindings and selects every view.
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any set bit until executeBindings clears the word, so a pending
            // field change alone is enough.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 2 is accepted; for any other id the value is ignored and false tells
        // the caller it was not handled.
        if (2 == variableId) {
            setViewModel((PostpaidPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(PostpaidPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x80 is in every field mask of executeBindings, so a new presenter, or null,
            // rebinds all text views and the adapter and re-registers each field on the new
            // object.
            dirtyFlags |= 0x80L;
        }
        // Notifies listeners on this binding under the same id 2 that setVariable accepts.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 billingCycle, 1 accountNumber, 2
        // plan, 3 accountName, 4 status, 5 dueDate, 6 balance. An unknown slot returns false and
        // marks nothing.
        switch (localFieldId) {
            case 0:
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeDate((ObservableField<String>) object, fieldId);
            case 2:
                return onChangePlanName((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeAmount((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeDescription((ObservableField<String>) object, fieldId);
            case 5:
                return onChangeValidity((ObservableField<String>) object, fieldId);
            case 6:
                return onChangePrice((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
        // fieldId 0 is the whole-value notification that ObservableField.set sends, and returning
        // true makes the base class schedule a rebind; other ids are ignored. The six handlers
        // below follow the same pattern with their own bit.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDate(ObservableField<String> Date, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePlanName(ObservableField<String> PlanName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAmount(ObservableField<String> Amount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDescription(ObservableField<String> Description, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeValidity(ObservableField<String> Validity, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePrice(ObservableField<String> Price, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so that changes arriving during this pass set fresh
        // bits and schedule another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableField<String> titleGet = null;
        ObservableField<String> dateGet = null;
        java.lang.String viewModelDateGet = null;
        java.lang.String viewModelTitleGet = null;
        ObservableField<String> planNameGet = null;
        PostpaidPresenter viewModel = this.viewModel;
        PostpaidPresenter.InclusionAdapter viewModelInclusionAdapter = null;
        ObservableField<String> amountGet = null;
        ObservableField<String> descriptionGet = null;
        java.lang.String viewModelAmountGet = null;
        ObservableField<String> validityGet = null;
        java.lang.String viewModelValidityGet = null;
        java.lang.String viewModelPlanNameGet = null;
        ObservableField<String> priceGet = null;
        java.lang.String viewModelDescriptionGet = null;
        java.lang.String viewModelPriceGet = null;

        // The presenter is read only when some bit is set, and each block below re-reads just the
        // field its mask covers; anything skipped stays null.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Mask 0x181 is full rebind 0x100 | presenter 0x80 | billingCycle 0x1. For example,
            // flags 0x1 after billingCycle.set give 0x1 & 0x181 = 0x1, so only this field is
            // re-read and only descriptionText is written.
            if ((dirtyFlags & 0x181L) != 0) {
                    titleGet = viewModel != null ? viewModel.billingCycle : null;
                // Re-registering moves the listener to the current observable, so slot 0 follows
                // whichever presenter is bound. A null presenter leaves the slot with no source
                // and the text null.
                updateRegistration(0, titleGet);


                if (titleGet != null) {
                    viewModelTitleGet = titleGet.get();
                }
            }
            if ((dirtyFlags & 0x180L) != 0) {

                    // The adapter is not registered as an observable, so only the presenter bit or
                    // a full rebind re-reads it.
                    viewModelInclusionAdapter = viewModel != null ? viewModel.inclusionAdapter : null;
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    dateGet = viewModel != null ? viewModel.accountNumber : null;
                updateRegistration(1, dateGet);


                if (dateGet != null) {
                    viewModelDateGet = dateGet.get();
                }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    planNameGet = viewModel != null ? viewModel.plan : null;
                updateRegistration(2, planNameGet);


                if (planNameGet != null) {
                    viewModelPlanNameGet = planNameGet.get();
                }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    amountGet = viewModel != null ? viewModel.accountName : null;
                updateRegistration(3, amountGet);


                if (amountGet != null) {
                    viewModelAmountGet = amountGet.get();
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    descriptionGet = viewModel != null ? viewModel.status : null;
                updateRegistration(4, descriptionGet);


                if (descriptionGet != null) {
                    viewModelDescriptionGet = descriptionGet.get();
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    validityGet = viewModel != null ? viewModel.dueDate : null;
                updateRegistration(5, validityGet);


                if (validityGet != null) {
                    viewModelValidityGet = validityGet.get();
                }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    priceGet = viewModel != null ? viewModel.balance : null;
                updateRegistration(6, priceGet);


                if (priceGet != null) {
                    viewModelPriceGet = priceGet.get();
                }
            }
        }
        // Each view is written under the mask of the field it shows: titleText takes accountName
        // (0x188), amountText accountNumber, dateText plan, planNameText status, validityText
        // balance, priceText dueDate and descriptionText billingCycle.
        if ((dirtyFlags & 0x188L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelAmountGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            TextViewBindingAdapter.setText(this.amountText, viewModelDateGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, viewModelPlanNameGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            TextViewBindingAdapter.setText(this.planNameText, viewModelDescriptionGet);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            TextViewBindingAdapter.setText(this.validityText, viewModelPriceGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            TextViewBindingAdapter.setText(this.priceText, viewModelValidityGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionText, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            // Runs on a presenter change as well as on a full rebind, so the list follows the
            // current presenter's inclusion adapter.
            RecyclerViewBindingAdapter.setAdapter(this.planList, viewModelInclusionAdapter);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Only the full rebind installs the layout manager, so it is set once per
            // invalidateAll rather than on every presenter change.
            RecyclerViewBindingAdapter.setLayoutManager(this.planList, LayoutManagers.linear());
        }
    }

    /**
     * The root's tag must equal the expected layout tag string; any other tag, including null,
     * throws before a binding is built.
     */
    public static PostpaidPlanDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_postpaid_plan_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PostpaidPlanDetailBinding(bindingComponent, view);
    }
}
