/*
 * Binds a credit limit request form to a CreditLimitPresenter. The form holds an amount EditText,
 * two tappable text views, two icons, a submit button and a title. Each of seven ObservableField
 * slots owns one dirtyFlags bit (0x1 to 0x40), with 0x80 for a new presenter and 0x100 for the
 * initial pass. executeBindings reads only the fields whose own bit or a presenter bit is set,
 * then pushes text, errors and click handlers into the views. Three InverseBindingListeners copy
 * edited text back into the presenter's newLimit, reason and txnType fields.
 */
package ph.com.calmebex.mysmart.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import ph.com.calmebex.mysmart.view.acctservices.creditlimit.CreditLimitPresenter;

public class IncreaseCreditLimitBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_IDS = null;

    public final Button submitButton;
    public final EditText amountEdit;
    public final TextView remarksView;
    public final TextView limitView;
    public final ImageView increaseIcon;
    public final ImageView decreaseIcon;

    /**
     * Each listener is created on the first bind with a non-null presenter and reused; later
     * rebinds only change its presenter reference.
     */
    private SubmitClickListener submitClickListener;
    private ReasonClickListener reasonClickListener;
    private TxnTypeClickListener txnTypeClickListener;

    /**
     * Copies amountEdit's text into getNewLimit(); does nothing without a presenter or with a null
     * field, so edits before setViewModel stay in the view only.
     */
    private InverseBindingListener amountWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {

            String newValue = TextViewBindingAdapter.getTextString(amountEdit);

            CreditLimitPresenter viewModel = IncreaseCreditLimitBinding.this.viewModel;

            boolean changed = viewModel != null;
            if (changed) {

                ObservableField<String> amount = viewModel.getNewLimit();
                boolean isNotNull = amount != null;
                if (isNotNull) {
                    amount.set(newValue);
                }
            }
        }
    };

    /**
     * Copies remarksView's text into getReason() under the same null checks; it is attached to
     * remarksView during the initial pass.
     */
    private InverseBindingListener remarksWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {

            String newValue = TextViewBindingAdapter.getTextString(remarksView);

            CreditLimitPresenter viewModel = IncreaseCreditLimitBinding.this.viewModel;

            boolean changed = viewModel != null;
            if (changed) {

                ObservableField<String> remarks = viewModel.getReason();
                boolean isNotNull = remarks != null;
                if (isNotNull) {
                    remarks.set(newValue);
                }
            }
        }
    };

    /**
     * Copies limitView's text into getTxnType() under the same null checks as the other two
     * watchers.
     */
    private InverseBindingListener limitWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {

            String newValue = TextViewBindingAdapter.getTextString(limitView);

            CreditLimitPresenter viewModel = IncreaseCreditLimitBinding.this.viewModel;

            boolean changed = viewModel != null;
            if (changed) {

                ObservableField<String> limit = viewModel.getTxnType();
                boolean isNotNull = limit != null;
                if (isNotNull) {
                    limit.set(newValue);
                }
            }
        }
    };

    private final RelativeLayout contentLayout;

    private final TextView titleView;

    // Bits 0-6: observed fields changed, 0x80: view model changed, 0x100: initial binding.
    private long dirtyFlags = -1;

    public IncreaseCreditLimitBinding(DataBindingComponent component, View view) {
        // Reserves 7 observable slots, numbered 0 to 6 in executeBindings.
        super(component, view, 7);

        // Slots are 0 content layout, 1 title, 2 decrease icon, 3 limit view, 4 amount edit, 5
        // increase icon, 6 remarks view and 7 submit button.
        Object[] bindings = mapBindings(component, view, 8, INCLUDES, VIEW_IDS);

        this.submitButton = (Button) bindings[7];
        this.submitButton.setTag(null);

        this.amountEdit = (EditText) bindings[4];
        this.amountEdit.setTag(null);

        this.remarksView = (TextView) bindings[6];
        this.remarksView.setTag(null);

        this.limitView = (TextView) bindings[3];
        this.limitView.setTag(null);

        this.increaseIcon = (ImageView) bindings[5];
        this.increaseIcon.setTag(null);

        this.decreaseIcon = (ImageView) bindings[2];
        this.decreaseIcon.setTag(null);

        this.contentLayout = (RelativeLayout) bindings[0];
        this.contentLayout.setTag(null);

        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);

        setRootTag(view);

        invalidateAll();
    }

    public void invalidateAll() {

        synchronized (this) {

            // Leaves only 0x100 set; every mask in executeBindings contains 0x100, so the next
            // pass reads every field and sets every view.
            dirtyFlags = 0x100L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {

        synchronized (this) {

            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        boolean variableSet = true;

        // Only variable id 26 is accepted; for any other id nothing is stored and false is
        // returned.
        if (26 == variableId) {

            setViewModel((CreditLimitPresenter) variable);
        } else {

            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(CreditLimitPresenter viewModel) {

        this.viewModel = viewModel;

        synchronized (this) {
            // Bit 0x80 is in every mask except the watcher-only mask 0x100, so all fields are
            // re-read and re-registered against the new presenter while the watchers stay in
            // place.
            dirtyFlags |= 0x80L;
        }

        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public CreditLimitPresenter getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        boolean fieldChanged = false;

        // localFieldId is the slot given to updateRegistration, and the handler for each slot sets
        // bit 1 << slot; slot 3, for example, sets 0x8. Go by slot number rather than handler
        // name: slot 0 holds getTxnTypeError() and slot 1 holds getBalance().
        switch (localFieldId) {

            case 0:
                fieldChanged = onChangeAmountError((ObservableField<String>) object, fieldId);
                break;

            case 1:
                fieldChanged = onChangeAmount((ObservableField<String>) object, fieldId);
                break;

            case 2:
                fieldChanged = onChangeRemarks((ObservableField<String>) object, fieldId);
                break;

            case 3:
                fieldChanged = onChangeLimitError((ObservableField<String>) object, fieldId);
                break;

            case 4:
                fieldChanged = onChangeLimit((ObservableField<String>) object, fieldId);
                break;

            case 5:
                fieldChanged = onChangeRemarksError((ObservableField<String>) object, fieldId);
                break;

            case 6:
                fieldChanged = onChangeTitle((ObservableField<String>) object, fieldId);
                break;
        }

        return fieldChanged;
    }

    private boolean onChangeAmountError(ObservableField<String> amountError, int fieldId) {

        boolean fieldChanged = true;

        // Each handler reacts only to fieldId 0, which ObservableField.set reports; any other id
        // returns false and sets no bit.
        if (fieldId == 0) {

            synchronized (this) {

                dirtyFlags |= 0x1L;
            }
        } else {

            fieldChanged = false;
        }

        return fieldChanged;
    }

    private boolean onChangeAmount(ObservableField<String> amount, int fieldId) {

        boolean fieldChanged = true;

        if (fieldId == 0) {

            synchronized (this) {

                dirtyFlags |= 0x2L;
            }
        } else {

            fieldChanged = false;
        }

        return fieldChanged;
    }

    private boolean onChangeRemarks(ObservableField<String> remarks, int fieldId) {

        boolean fieldChanged = true;

        if (fieldId == 0) {

            synchronized (this) {

                dirtyFlags |= 0x4L;
            }
        } else {

            fieldChanged = false;
        }

        return fieldChanged;
    }

    private boolean onChangeLimitError(ObservableField<String> limitError, int fieldId) {

        boolean fieldChanged = true;

        if (fieldId == 0) {

            synchronized (this) {

                dirtyFlags |= 0x8L;
            }
        } else {

            fieldChanged = false;
        }

        return fieldChanged;
    }

    private boolean onChangeLimit(ObservableField<String> limit, int fieldId) {

        boolean fieldChanged = true;

        if (fieldId == 0) {

            synchronized (this) {

                dirtyFlags |= 0x10L;
            }
        } else {

            fieldChanged = false;
        }

        return fieldChanged;
    }

    private boolean onChangeRemarksError(ObservableField<String> remarksError, int fieldId) {

        boolean fieldChanged = true;

        if (fieldId == 0) {

            synchronized (this) {

                dirtyFlags |= 0x20L;
            }
        } else {

            fieldChanged = false;
        }

        return fieldChanged;
    }

    private boolean onChangeTitle(ObservableField<String> title, int fieldId) {

        boolean fieldChanged = true;

        if (fieldId == 0) {

            synchronized (this) {

                dirtyFlags |= 0x40L;
            }
        } else {

            fieldChanged = false;
        }

        return fieldChanged;
    }

    @Override
    protected void executeBindings() {

        // Copy-and-clear under the lock: changes that land while views are being updated set new
        // bits and schedule another pass.
        long dirtyFlags = 0;
        synchronized (this) {

            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        String limitError = null;
        String title = null;
        String amount = null;
        String remarksError = null;
        String limit = null;
        String amountError = null;
        String remarks = null;

        CreditLimitPresenter viewModel = this.viewModel;

        SubmitClickListener submitClickListener = null;
        ReasonClickListener reasonClickListener = null;
        TxnTypeClickListener txnTypeClickListener = null;

        // Mask 0x1ff covers all nine bits; each inner block then tests its own bit plus 0x180, so
        // a single field change re-reads only that field.
        if ((dirtyFlags & 0x1ffL) != 0) {

            // Slot 0 holds getTxnTypeError(), shown later as limitView's error. With only 0x1 set,
            // 0x1 & 0x181 = 0x1, so this block runs and the other six field blocks are skipped.
            if ((dirtyFlags & 0x181L) != 0) {

                ObservableField<String> limitErrorField = null;
                if (viewModel != null) {
                    limitErrorField = viewModel.getTxnTypeError();
                }

                updateRegistration(0, limitErrorField);

                if (limitErrorField != null) {
                    limitError = limitErrorField.get();
                }
            }

            // Slot 1 holds getBalance(), which is written into titleView.
            if ((dirtyFlags & 0x182L) != 0) {

                ObservableField<String> titleField =
                        (viewModel != null) ? viewModel.getBalance() : null;

                updateRegistration(1, titleField);

                if (titleField != null) {
                    title = titleField.get();
                }
            }

            // With a null presenter on a presenter or initial pass, all three locals stay null, so
            // the block below clears the views' click handlers.
            if ((dirtyFlags & 0x180L) != 0 && viewModel != null) {

                if (this.submitClickListener == null) {

                    submitClickListener = new SubmitClickListener();
                    this.submitClickListener = submitClickListener;
                } else {

                    submitClickListener = this.submitClickListener;
                }

                submitClickListener = submitClickListener.setViewModel(viewModel);

                if (this.reasonClickListener == null) {

                    reasonClickListener = new ReasonClickListener();
                    this.reasonClickListener = reasonClickListener;
                } else {

                    reasonClickListener = this.reasonClickListener;
                }

                reasonClickListener = reasonClickListener.setViewModel(viewModel);

                if (this.txnTypeClickListener == null) {

                    txnTypeClickListener = new TxnTypeClickListener();
                    this.txnTypeClickListener = txnTypeClickListener;
                } else {

                    txnTypeClickListener = this.txnTypeClickListener;
                }

                txnTypeClickListener = txnTypeClickListener.setViewModel(viewModel);
            }

            // Slot 2 holds getNewLimit(), the same field amountWatcher writes to, and is shown in
            // amountEdit.
            if ((dirtyFlags & 0x184L) != 0) {

                ObservableField<String> amountField =
                        (viewModel != null) ? viewModel.getNewLimit() : null;

                updateRegistration(2, amountField);

                if (amountField != null) {
                    amount = amountField.get();
                }
            }

            // Slot 3 holds getReasonError(), shown as remarksView's error.
            if ((dirtyFlags & 0x188L) != 0) {

                ObservableField<String> remarksErrorField =
                        (viewModel != null) ? viewModel.getReasonError() : null;

                updateRegistration(3, remarksErrorField);

                if (remarksErrorField != null) {
                    remarksError = remarksErrorField.get();
                }
            }

            // Slot 4 holds getTxnType(), which is limitView's text and limitWatcher's target.
            if ((dirtyFlags & 0x190L) != 0) {

                ObservableField<String> limitField =
                        (viewModel != null) ? viewModel.getTxnType() : null;

                updateRegistration(4, limitField);

                if (limitField != null) {
                    limit = limitField.get();
                }
            }

            // Slot 5 holds getNewLimitError(), shown as amountEdit's error.
            if ((dirtyFlags & 0x1a0L) != 0) {

                ObservableField<String> amountErrorField =
                        (viewModel != null) ? viewModel.getNewLimitError() : null;

                updateRegistration(5, amountErrorField);

                if (amountErrorField != null) {
                    amountError = amountErrorField.get();
                }
            }

            // Slot 6 holds getReason(), which is remarksView's text and remarksWatcher's target.
            if ((dirtyFlags & 0x1c0L) != 0) {

                ObservableField<String> remarksField =
                        (viewModel != null) ? viewModel.getReason() : null;

                updateRegistration(6, remarksField);

                if (remarksField != null) {
                    remarks = remarksField.get();
                }
            }
        }

        // The reason listener serves both remarksView and the increase icon, and the txn type
        // listener serves both limitView and the decrease icon, so each pair calls the same
        // presenter method.
        if ((dirtyFlags & 0x180L) != 0) {

            this.submitButton.setOnClickListener(submitClickListener);
            this.remarksView.setOnClickListener(reasonClickListener);
            this.limitView.setOnClickListener(txnTypeClickListener);

            this.increaseIcon.setOnClickListener(reasonClickListener);
            this.decreaseIcon.setOnClickListener(txnTypeClickListener);
        }

        if ((dirtyFlags & 0x1a0L) != 0) {

            // A null error string removes any error shown on the field.
            this.amountEdit.setError(amountError);
        }

        if ((dirtyFlags & 0x184L) != 0) {

            // When amountWatcher sets newLimit, the resulting pass (0x4) writes the same text
            // back; the adapter skips unchanged text, so typing is not disturbed.
            TextViewBindingAdapter.setText(this.amountEdit, amount);
        }

        // Watchers are attached only when the initial-binding bit is set, never on a field or
        // presenter change alone.
        if ((dirtyFlags & 0x100L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.amountEdit,
                    (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null,
                    amountWatcher);

            TextViewBindingAdapter.setTextWatcher(this.remarksView,
                    (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null,
                    remarksWatcher);

            TextViewBindingAdapter.setTextWatcher(this.limitView,
                    (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null,
                    limitWatcher);
        }

        if ((dirtyFlags & 0x188L) != 0) {

            this.remarksView.setError(remarksError);
        }

        if ((dirtyFlags & 0x1c0L) != 0) {

            TextViewBindingAdapter.setText(this.remarksView, remarks);
        }

        if ((dirtyFlags & 0x181L) != 0) {

            this.limitView.setError(limitError);
        }

        if ((dirtyFlags & 0x190L) != 0) {

            TextViewBindingAdapter.setText(this.limitView, limit);
        }

        if ((dirtyFlags & 0x182L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, title);
        }
    }

    public static IncreaseCreditLimitBinding bind(View view, DataBindingComponent component) {

        // The expected tag names this layout; any other root tag, including null, throws.
        if (!"layout/activity_increse_credit_limit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncreaseCreditLimitBinding(component, view);
    }

    private CreditLimitPresenter viewModel;

    public static class SubmitClickListener implements View.OnClickListener {
        private CreditLimitPresenter presenter;

        public SubmitClickListener setViewModel(CreditLimitPresenter viewModel) {

            this.presenter = viewModel;
            // Returns null for a null presenter; executeBindings only calls this with a non-null
            // one, so the result is the cached listener.
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View v) {

            // Passes the clicked view to the presenter's submit handler.
            presenter.submit(v);
        }
    }

    public static class ReasonClickListener implements View.OnClickListener {
        private CreditLimitPresenter presenter;

        public ReasonClickListener setViewModel(CreditLimitPresenter viewModel) {

            this.presenter = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View v) {

            // Used by both remarksView and increaseIcon.
            presenter.onReasonClick(v);
        }
    }

    public static class TxnTypeClickListener implements View.OnClickListener {
        private CreditLimitPresenter presenter;

        public TxnTypeClickListener setViewModel(CreditLimitPresenter viewModel) {

            this.presenter = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View v) {

            // Used by both limitView and decreaseIcon.
            presenter.onTxnTypeClick(v);
        }
    }
}
