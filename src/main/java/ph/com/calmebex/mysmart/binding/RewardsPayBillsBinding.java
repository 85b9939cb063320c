/*
 * Keeps an amount, reference, due-date and biller EditText in step with String ObservableFields on
 * a BillPaymentPresenter in both directions, and sends the pay button's and caret's clicks to that
 * presenter. User edits flow through four InverseBindingListeners into the presenter's fields. A
 * field change comes back through onFieldChange, which sets one dirty bit. executeBindings then
 * rereads and re-registers only the fields whose bit is set, or all of them when the view-model or
 * invalidate bit is set, and pushes the values into the views.
 */
package ph.com.calmebex.mysmart.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import ph.com.calmebex.mysmart.view.perks.BillPaymentPresenter;
import smart.services.android.widget.R;

/**
 * Binds the pay-bills layout: four EditTexts two-way bound to String ObservableFields on a
 * BillPaymentPresenter, error texts, and the pay button's and the merchant caret's clicks. Bits 1..128 of dirtyFlags match
 * observed fields 0..7, 256 marks a new view model and 512 a full invalidate.
 */
public class RewardsPayBillsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slot in the array mapBindings returns, for views found by id rather
     * than by binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    public final EditText etAmount;
    public final EditText etReference;
    public final EditText etDueDate;
    public final EditText etBiller;
    public final ImageView ivCaret;
    private final RelativeLayout rootLayout;
    private final Button btnPay;
    /**
     * May be null; the inverse callbacks and executeBindings both read it at the time they run,
     * not when it was set.
     */
    private BillPaymentPresenter viewModel;
    /**
     * Created lazily on the first pass with a non-null view model, then reused and re-pointed on
     * each later view model.
     */
    private PayBillsClickListener clickListener;
    /**
     * The four inverse listeners are built once in the constructor and attached as text watchers
     * only on a full invalidate.
     */
    private InverseBindingListener amountCallback;
    private InverseBindingListener referenceCallback;
    private InverseBindingListener dueDateCallback;
    private InverseBindingListener billerCallback;
    /**
     * Starts at -1 in the constructor, is replaced by 512 in invalidateAll, and is cleared to 0 at
     * the start of each executeBindings.
     */
    private long dirtyFlags;

    public RewardsPayBillsBinding(DataBindingComponent bindingComponent, View root) {
        // 8 is the number of observable slots, 0..7, used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 8);
        this.amountCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Runs after the user edits etAmount; a null viewModel or a null getAmount() drops
                // the edit. Setting the field raises onFieldChange for slot 1 when it is the field
                // registered there, so the next pass writes the text back through
                // TextViewBindingAdapter.setText.
                String amountTemp = TextViewBindingAdapter.getTextString(RewardsPayBillsBinding.this.etAmount);
                BillPaymentPresenter viewModel = RewardsPayBillsBinding.this.viewModel;
                boolean viewModelJavaLangObjectNull = viewModel != null;
                if (viewModelJavaLangObjectNull) {
                    ObservableField<String> mAmountAmount = viewModel.getAmount();
                    boolean amountJavaLangObjectNull = mAmountAmount != null;
                    if (amountJavaLangObjectNull) {
                        mAmountAmount.set(amountTemp);
                    }
                }

            }
        };
        this.referenceCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Same path for etReference, writing into getAccountNo(), the field
                // executeBindings registers in slot 3.
                String referenceTemp = TextViewBindingAdapter.getTextString(RewardsPayBillsBinding.this.etReference);
                BillPaymentPresenter viewModel = RewardsPayBillsBinding.this.viewModel;
                boolean viewModelJavaLangObjectNull = viewModel != null;
                if (viewModelJavaLangObjectNull) {
                    ObservableField<String> mReferenceReference = viewModel.getAccountNo();
                    boolean referenceJavaLangObjectNull = mReferenceReference != null;
                    if (referenceJavaLangObjectNull) {
                        mReferenceReference.set(referenceTemp);
                    }
                }

            }
        };
        this.dueDateCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Writes etDueDate's text into getPin(), the field registered in slot 4.
                String dueDateTemp = TextViewBindingAdapter.getTextString(RewardsPayBillsBinding.this.etDueDate);
                BillPaymentPresenter viewModel = RewardsPayBillsBinding.this.viewModel;
                boolean viewModelJavaLangObjectNull = viewModel != null;
                if (viewModelJavaLangObjectNull) {
                    ObservableField<String> mDueDateDueDate = viewModel.getPin();
                    boolean dueDateJavaLangObjectNull = mDueDateDueDate != null;
                    if (dueDateJavaLangObjectNull) {
                        mDueDateDueDate.set(dueDateTemp);
                    }
                }

            }
        };
        this.billerCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Writes etBiller's text into getMerchantName(), the field registered in slot 6.
                String billerTemp = TextViewBindingAdapter.getTextString(RewardsPayBillsBinding.this.etBiller);
                BillPaymentPresenter viewModel = RewardsPayBillsBinding.this.viewModel;
                boolean viewModelJavaLangObjectNull = viewModel != null;
                if (viewModelJavaLangObjectNull) {
                    ObservableField<String> mBillerBiller = viewModel.getMerchantName();
                    boolean billerJavaLangObjectNull = mBillerBiller != null;
                    if (billerJavaLangObjectNull) {
                        mBillerBiller.set(billerTemp);
                    }
                }

            }
        };
        // Every bit is set until invalidateAll below replaces the value with 512.
        this.dirtyFlags = -1L;
        // 7 views are mapped: the tagged ones land at indices 0 to 5 by their binding tags, and
        // ivCaret at 6 through sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.etAmount = (EditText) bindings[4];
        // Removes the binding tag that mapBindings read to find this view.
        this.etAmount.setTag((Object) null);
        this.etReference = (EditText) bindings[2];
        this.etReference.setTag((Object) null);
        this.etDueDate = (EditText) bindings[1];
        this.etDueDate.setTag((Object) null);
        this.etBiller = (EditText) bindings[3];
        this.etBiller.setTag((Object) null);
        // ivCaret was found by id, so it has no binding tag to clear.
        this.ivCaret = (ImageView) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.btnPay = (Button) bindings[5];
        this.btnPay.setTag((Object) null);
        this.setRootTag(root);
        // Queues the first full pass; with viewModel still null it attaches the text watchers,
        // sets null texts and errors, and clears both click listeners.
        this.invalidateAll();
    }

    public static RewardsPayBillsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout is accepted; any other tag, or none, throws a
        // RuntimeException naming the tag.
        if (!"layout/activity_rewards_pay_bills_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new RewardsPayBillsBinding(bindingComponent, view);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 512 instead of OR-ing it drops any pending bits, which loses nothing
            // because 512 is inside every mask executeBindings tests.
            this.dirtyFlags = 512L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any flag change until executeBindings clears the flags.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean var3 = true;
        // 26 is the id setViewModel itself announces; any other id returns false, telling the
        // caller the variable is not handled here.
        if (26 == variableId) {
            this.setViewModel((BillPaymentPresenter) variable);
        } else {
            var3 = false;
        }

        return var3;
    }

    public void setViewModel(BillPaymentPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 256 is in every mask except the text-watcher one, so every field is reread and
            // re-registered against the new model, but the watchers are not reattached.
            this.dirtyFlags |= 256L;
        }

        this.notifyPropertyChanged(26);
        super.requestRebind();
    }

    public BillPaymentPresenter getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean fieldSet = false;
        // localFieldId is the slot given to updateRegistration, and slot n sets bit 1<<n; an
        // unknown slot falls through and returns false.
        switch (localFieldId) {
            case 0:
                fieldSet = this.onChangeObservable0((ObservableField<String>) object, fieldId);
                break;
            case 1:
                fieldSet = this.onChangeObservable1((ObservableField<String>) object, fieldId);
                break;
            case 2:
                fieldSet = this.onChangeObservable2((ObservableField<String>) object, fieldId);
                break;
            case 3:
                fieldSet = this.onChangeObservable3((ObservableField<String>) object, fieldId);
                break;
            case 4:
                fieldSet = this.onChangeObservable4((ObservableField<String>) object, fieldId);
                break;
            case 5:
                fieldSet = this.onChangeObservable5((ObservableField<String>) object, fieldId);
                break;
            case 6:
                fieldSet = this.onChangeObservable6((ObservableField<String>) object, fieldId);
                break;
            case 7:
                fieldSet = this.onChangeObservable7((ObservableField<String>) object, fieldId);
        }

        return fieldSet;
    }

    /**
     * Slot 0 holds getMerchantError(). A fieldId of 0 is what a whole-value set on an
     * ObservableField reports, so only that marks bit 1; any other id returns false and asks for
     * no rebind.
     */
    private boolean onChangeObservable0(ObservableField<String> viewModelPinError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 1 holds getAmount() and marks bit 2; the remaining handlers follow the same pattern
     * with bits 4 through 128.
     */
    private boolean onChangeObservable1(ObservableField<String> viewModelAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeObservable2(ObservableField<String> viewModelAmountError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeObservable3(ObservableField<String> viewModelReference, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeObservable4(ObservableField<String> viewModelDueDate, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeObservable5(ObservableField<String> viewModelReferenceError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 32L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeObservable6(ObservableField<String> viewModelBiller, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 64L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeObservable7(ObservableField<String> viewModelDueDateError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 128L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Reading and clearing under the lock means a change arriving mid-pass sets a fresh
            // bit for another pass instead of being wiped out.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // A local copy lets the whole pass read one view model even if setViewModel runs
        // meanwhile.
        BillPaymentPresenter viewModel = this.viewModel;
        ObservableField<String> viewModelPinError = null;
        String pinError = null;
        String amount = null;
        String amountError = null;
        String reference = null;
        String dueDate = null;
        String referenceError = null;
        String biller = null;
        String dueDateError = null;
        PayBillsClickListener clickListenerWithViewModel = null;
        // 1023 covers bits 0 to 9, so any set bit enters the read phase.
        if ((1023L & dirtyFlags) != 0L) {
            // 769 is 512|256|1, so this runs on a full invalidate, a new view model, or a
            // merchant-error change.
            if ((dirtyFlags & 769L) != 0L) {
                if (viewModel != null) {
                    viewModelPinError = viewModel.getMerchantError();
                }

                // Moves slot 0's listener onto the current field, or drops it when the field is
                // null, so the previous model's field stops triggering rebinds.
                this.updateRegistration(0, viewModelPinError);
                if (viewModelPinError != null) {
                    pinError = viewModelPinError.get();
                }
            }

            // Example: after an amount edit only bit 2 is set; 2 & 770 is nonzero, so the amount
            // is reread, while 2 & 772 is zero, so the amount error is left alone.
            if ((dirtyFlags & 770L) != 0L) {
                ObservableField<String> viewModelAmount = null;
                if (viewModel != null) {
                    viewModelAmount = viewModel.getAmount();
                }

                this.updateRegistration(1, viewModelAmount);
                if (viewModelAmount != null) {
                    amount = viewModelAmount.get();
                }
            }

            if ((dirtyFlags & 772L) != 0L) {
                ObservableField<String> viewModelAmountError = null;
                if (viewModel != null) {
                    viewModelAmountError = viewModel.getAmountError();
                }

                this.updateRegistration(2, viewModelAmountError);
                if (viewModelAmountError != null) {
                    amountError = viewModelAmountError.get();
                }
            }

            if ((dirtyFlags & 776L) != 0L) {
                ObservableField<String> viewModelReference = null;
                if (viewModel != null) {
                    viewModelReference = viewModel.getAccountNo();
                }

                this.updateRegistration(3, viewModelReference);
                if (viewModelReference != null) {
                    reference = viewModelReference.get();
                }
            }

            if ((dirtyFlags & 784L) != 0L) {
                ObservableField<String> viewModelDueDate = null;
                if (viewModel != null) {
                    viewModelDueDate = viewModel.getPin();
                }

                this.updateRegistration(4, viewModelDueDate);
                if (viewModelDueDate != null) {
                    dueDate = viewModelDueDate.get();
                }
            }

            if ((dirtyFlags & 800L) != 0L) {
                ObservableField<String> viewModelReferenceError = null;
                if (viewModel != null) {
                    viewModelReferenceError = viewModel.getAccountError();
                }

                this.updateRegistration(5, viewModelReferenceError);
                if (viewModelReferenceError != null) {
                    referenceError = viewModelReferenceError.get();
                }
            }

            // 768 = 512|256: the listener only changes with the view model. A null view model
            // leaves clickListenerWithViewModel null, which clears both listeners.
            if ((dirtyFlags & 768L) != 0L && viewModel != null) {
                // Reusing one listener object means only its view model reference changes between
                // models.
                PayBillsClickListener clickListener;
                if (this.clickListener == null) {
                    clickListener = new PayBillsClickListener();
                    this.clickListener = clickListener;
                } else {
                    clickListener = this.clickListener;
                }

                clickListenerWithViewModel = clickListener.withViewModel(viewModel);
            }

            // 832 is 512|256|64, the biller bit.
            if ((dirtyFlags & 832L) != 0L) {
                ObservableField<String> viewModelBiller = null;
                if (viewModel != null) {
                    viewModelBiller = viewModel.getMerchantName();
                }

                this.updateRegistration(6, viewModelBiller);
                if (viewModelBiller != null) {
                    biller = viewModelBiller.get();
                }
            }

            // 896 is 512|256|128; the due-date error comes from getPinError().
            if ((dirtyFlags & 896L) != 0L) {
                ObservableField<String> viewModelDueDateError = null;
                if (viewModel != null) {
                    viewModelDueDateError = viewModel.getPinError();
                }

                this.updateRegistration(7, viewModelDueDateError);
                if (viewModelDueDateError != null) {
                    dueDateError = viewModelDueDateError.get();
                }
            }
        }

        // All reads finish before any view is touched; a null string clears the error or text.
        if ((dirtyFlags & 772L) != 0L) {
            this.etAmount.setError(amountError);
        }

        if ((dirtyFlags & 770L) != 0L) {
            TextViewBindingAdapter.setText(this.etAmount, amount);
        }

        // Runs only on a full invalidate. setViewModel alone keeps the watchers attached earlier,
        // and they still follow the new model because they read viewModel when an edit happens.
        if ((dirtyFlags & 512L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.etAmount, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                    this.amountCallback);
            TextViewBindingAdapter.setTextWatcher(this.etReference, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                    this.referenceCallback);
            TextViewBindingAdapter.setTextWatcher(this.etDueDate, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                    this.dueDateCallback);
            TextViewBindingAdapter.setTextWatcher(this.etBiller, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                    this.billerCallback);
        }

        if ((dirtyFlags & 800L) != 0L) {
            this.etReference.setError(referenceError);
        }

        if ((dirtyFlags & 776L) != 0L) {
            TextViewBindingAdapter.setText(this.etReference, reference);
        }

        if ((dirtyFlags & 896L) != 0L) {
            this.etDueDate.setError(dueDateError);
        }

        if ((dirtyFlags & 784L) != 0L) {
            TextViewBindingAdapter.setText(this.etDueDate, dueDate);
        }

        if ((dirtyFlags & 769L) != 0L) {
            // etBiller's error comes from getMerchantError(), held in the local pinError.
            this.etBiller.setError(pinError);
        }

        if ((dirtyFlags & 832L) != 0L) {
            TextViewBindingAdapter.setText(this.etBiller, biller);
        }

        if ((dirtyFlags & 768L) != 0L) {
            // Both views share one listener; when the view model is null, the null here removes
            // both click listeners.
            this.btnPay.setOnClickListener(clickListenerWithViewModel);
            this.ivCaret.setOnClickListener(clickListenerWithViewModel);
        }

    }

    static {
        sViewsWithIds = new SparseIntArray();
        // Only ivCaret is looked up by its id, landing at index 6; the other views come from
        // binding tags.
        sViewsWithIds.put(R.id.ivCaret, 6);
    }

    /**
     * Forwards the pay button's and the caret's clicks to whichever view model was bound last.
     */
    public static class PayBillsClickListener implements View.OnClickListener {
        private BillPaymentPresenter viewModel;

        /**
         * Re-points the shared listener and returns it, or returns null for a null model so that
         * executeBindings clears the click listeners.
         */
        public PayBillsClickListener withViewModel(BillPaymentPresenter value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Passes the clicked view through, so the presenter receives which of the two views
            // was pressed.
            this.viewModel.onViewClicked(arg0);
        }
    }
}
