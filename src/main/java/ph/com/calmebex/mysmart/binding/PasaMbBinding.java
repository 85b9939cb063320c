/*
 * Binds the data-transfer screen's views to a PasaMbPresenter. The constructor pulls the views out
 * of the inflated layout, and executeBindings copies presenter observables into them and attaches
 * the presenter's listeners. Seven observable slots (0–6) are registered on the presenter's
 * fields. A change in one slot sets a matching bit in dirtyFlags and requests a rebind;
 * executeBindings then reads and clears all bits under the lock and updates only the views whose
 * mask matches. Two inverse listeners work the other way, writing text typed into etAmount and
 * etRecipient back into presenter fields, and no data or listeners appear until setViewModel (or
 * setVariable with id 26) supplies a presenter.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bindingkit.common.converters.VisibilityConverter;

import ph.com.calmebex.mysmart.view.acctservices.pasamb.PasaMbPresenter;
import ph.com.calmebex.smartapi.models.model.Package;

import smart.services.android.widget.R;

public class PasaMbBinding extends ViewDataBinding {

    /**
     * No included sub-layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 11–16 of the array returned by mapBindings; these views have no bound
     * values and are found only by id, so the constructor does not clear their tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvDataWalletDesc, 11);
        sViewsWithIds.put(R.id.tvAmount, 12);
        sViewsWithIds.put(R.id.rlSeekLabels, 13);
        sViewsWithIds.put(R.id.llContainer, 14);
        sViewsWithIds.put(R.id.tvRecipient, 15);
        sViewsWithIds.put(R.id.rlContainer, 16);
    }


    // views
    public final Button btnConfirm;
    public final EditText etAmount;
    public final EditText etRecipient;
    public final ImageButton btnContacts;
    public final ImageView ivBack;
    public final RelativeLayout llContainer;
    private final RelativeLayout rlFooter;
    private final RelativeLayout rlError;
    private final TextView tvMaxLabel;
    public final RelativeLayout rlContainer;
    public final RelativeLayout rlSeekLabels;
    public final AppCompatSeekBar seekBar;
    public final TextView tvAmount;
    public final TextView tvAmountHint;
    public final TextView tvDataWalletDesc;
    public final TextView tvRecipient;
    public final TextView tvErrorMessage;


    // variables
    private PasaMbPresenter viewModel;
    /**
     * The five listener wrappers are created on the first rebind that has a presenter and reused
     * afterwards, with setPresenter pointing each at the current presenter.
     */
    private AmountTextWatcher amountTextWatcher;
    private ConfirmClickListener confirmListener;
    private CancelClickListener cancelListener;
    private ChangeClickListener changeListener;
    private SendClickListener sendListener;

    // writes the amount typed into etAmount back to the view model
    private InverseBindingListener amountBindingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String valueFromView = TextViewBindingAdapter.getTextString(etAmount);
            PasaMbPresenter variableValue = viewModel;

            // If the presenter or its dataAmount field is null, the typed value is dropped rather
            // than stored.
            if ((variableValue != null ? 1 : 0) != 0) {
                ObservableField<String> variable = variableValue.getDataAmount();

                if ((variable == null ? 0 : 1) != 0) {
                    variable.set(valueFromView);
                }
            }
        }
    };
    // writes the number typed into etRecipient back to the view model
    private InverseBindingListener recipientBindingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String valueFromView = TextViewBindingAdapter.getTextString(etRecipient);
            PasaMbPresenter variableValue = viewModel;

            // Same null checks as for the amount: without a presenter or a destNumber field the
            // typed number is not kept.
            if ((variableValue != null ? 1 : 0) != 0) {
                ObservableField<String> variable = variableValue.getDestNumber();

                if ((variable == null ? 0 : 1) != 0) {
                    variable.set(valueFromView);
                }
            }
        }
    };

    /**
     * Pending updates as bits: 0x1 to 0x40 follow observable slots 0 to 6, 0x80 marks a new
     * presenter and 0x100 a full rebind. Starting at -1 (all bits set) keeps hasPendingBindings
     * true until the constructor's invalidateAll replaces it with 0x100.
     */
    private long dirtyFlags = -1L;

    public PasaMbBinding(DataBindingComponent component, View root) {
        // 7 is the number of observable slots; executeBindings registers ids 0 to 6.
        super(component, root, 7);

        // Returns 17 views: indexes 0–10 come from binding tags in the layout, 11–16 from
        // sViewsWithIds. Tagged views get setTag(null) so the binding tags do not stay on them.
        Object[] mapBindings = mapBindings(component, root, 17, sIncludes, sViewsWithIds);

        this.btnConfirm = ((Button) mapBindings[10]);
        this.btnConfirm.setTag(null);
        this.etAmount = ((EditText) mapBindings[7]);
        this.etAmount.setTag(null);
        this.etRecipient = ((EditText) mapBindings[8]);
        this.etRecipient.setTag(null);
        this.btnContacts = ((ImageButton) mapBindings[9]);
        this.btnContacts.setTag(null);
        this.ivBack = ((ImageView) mapBindings[4]);
        this.ivBack.setTag(null);
        this.llContainer = ((RelativeLayout) mapBindings[14]);
        this.rlFooter = ((RelativeLayout) mapBindings[0]);
        this.rlFooter.setTag(null);
        this.rlError = ((RelativeLayout) mapBindings[2]);
        this.rlError.setTag(null);
        this.tvMaxLabel = ((TextView) mapBindings[6]);
        this.tvMaxLabel.setTag(null);
        this.rlContainer = ((RelativeLayout) mapBindings[16]);
        this.rlSeekLabels = ((RelativeLayout) mapBindings[13]);
        this.seekBar = ((AppCompatSeekBar) mapBindings[5]);
        this.seekBar.setTag(null);
        this.tvAmount = ((TextView) mapBindings[12]);
        this.tvAmountHint = ((TextView) mapBindings[3]);
        this.tvAmountHint.setTag(null);
        this.tvDataWalletDesc = ((TextView) mapBindings[11]);
        this.tvRecipient = ((TextView) mapBindings[15]);
        this.tvErrorMessage = ((TextView) mapBindings[1]);
        this.tvErrorMessage.setTag(null);

        // Stores this binding on the root view, then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Forces a full rebind; requestRebind asks for executeBindings to run with the flags set here.
     */
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is part of every mask tested in executeBindings. The next pass therefore
            // refreshes all views, and it also attaches the recipient text watcher, which only
            // this bit triggers.
            this.dirtyFlags = 256L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) return true;
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;

        // 26 is the same variable id setViewModel passes to notifyPropertyChanged. Any other id
        // returns false, so the caller knows the variable does not belong here.
        if (26 == variableId) {
            setViewModel((PasaMbPresenter) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(PasaMbPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x80 is in every mask from 0x180 up, so swapping the presenter re-registers all
            // seven observables and rebinds every listener and value. Only the recipient text
            // watcher, guarded by 0x100 alone, is left as it is.
            this.dirtyFlags |= 0x80L;
        }

        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public PasaMbPresenter getViewModel() {
        return this.viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int leafId) {
        // localFieldId is the slot given to updateRegistration: 0 data progress, 1 data amount, 2
        // selected package, 3 destination error, 4 destination number, 5 error text, 6 loading.
        // Each handler sets bit 1 shifted left by its slot.
        switch (localFieldId) {
            case 0:
                return onChangeMaxAmount((ObservableInt) object, leafId);
            case 1:
                return onChangeAmountText((ObservableField<String>) object, leafId);
            case 2:
                return onChangePackage((ObservableField<Package>) object, leafId);
            case 3:
                return onChangeRecipientText((ObservableField<String>) object, leafId);
            case 4:
                return onChangeErrorText((ObservableField<String>) object, leafId);
            case 5:
                return onChangeDataWalletText((ObservableField<String>) object, leafId);
            case 6:
                return onChangeEnabled((ObservableBoolean) object, leafId);
        }

        // Unknown slots report no change, so no rebind follows.
        return false;
    }

    /**
     * Each onChange method marks its bit only when leafId is 0 and returns false for any other
     * leaf id, leaving dirtyFlags alone. For example, a dataProgress change sets 0x1, so the next
     * pass runs only the 0x181 blocks and updates tvMaxLabel and the seek bar max.
     */
    private boolean onChangeMaxAmount(ObservableInt observableInt, int fieldId) {
        boolean dirty = true;

        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

        } else {
            dirty = false;
        }

        return dirty;
    }

    private boolean onChangeAmountText(ObservableField<String> variable, int fieldId) {
        boolean dirty = true;

        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }

        } else {
            dirty = false;
        }

        return dirty;
    }

    private boolean onChangePackage(ObservableField<Package> variable, int fieldId) {
        boolean dirty = true;

        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }

        } else {
            dirty = false;
        }

        return dirty;
    }

    /**
     * Serves slot 3, which executeBindings registers on getDestError, so its bit 0x8 refreshes
     * etRecipient's error message.
     */
    private boolean onChangeRecipientText(ObservableField<String> variable, int fieldId) {
        boolean dirty = true;

        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }

        } else {
            dirty = false;
        }

        return dirty;
    }

    /**
     * Serves slot 4, registered on getDestNumber; bit 0x10 drives etRecipient's text.
     */
    private boolean onChangeErrorText(ObservableField<String> variable, int fieldId) {
        boolean dirty = true;

        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
            }

        } else {
            dirty = false;
        }

        return dirty;
    }

    /**
     * Serves slot 5, registered on getErrorText; bit 0x20 drives rlError and tvErrorMessage.
     */
    private boolean onChangeDataWalletText(ObservableField<String> variable, int fieldId) {
        boolean dirty = true;

        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 32L;
            }

        } else {
            dirty = false;
        }

        return dirty;
    }

    /**
     * Serves slot 6, registered on getLoading; bit 0x40 drives ivBack's visibility.
     */
    private boolean onChangeEnabled(ObservableBoolean observableBoolean, int fieldId) {
        boolean dirty = true;

        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 64L;
            }

        } else {
            dirty = false;
        }

        return dirty;
    }

    @Override
    protected void executeBindings() {
        // Takes the pending bits and clears them in one locked step. A change arriving during this
        // pass therefore sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0L;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        PasaMbPresenter viewModel = this.viewModel;
        boolean progressAtMost50 = false;
        int dataProgressValue = 0;
        String amountText = null;
        int seekBarMax = 0;
        boolean packageTextMissing;
        boolean loading;
        CancelClickListener cancelClick;
        String errorText;
        String destError;
        ConfirmClickListener confirmClick;
        boolean hasPackage;
        String packageText;
        String destNumber;
        boolean hasErrorText;
        AmountTextWatcher amountChanged;
        boolean noErrorText;
        SendClickListener sendClick;
        ChangeClickListener changeClick;

        // 0x1ff covers all nine bits. Each block below reads its value only when its own bit, the
        // new-presenter bit 0x80 or the full-rebind bit 0x100 is set; otherwise its locals keep
        // null, false or 0.
        if ((dirtyFlags & 0x1ffL) != 0L) {

            // Listeners are rebuilt only for a new presenter or a full rebind. With a null
            // presenter they all stay null, which removes the listeners from the views below.
            if ((dirtyFlags & 0x180L) != 0L && viewModel != null) {
                ConfirmClickListener confirmTarget;
                if (this.confirmListener == null) {
                    confirmTarget = new ConfirmClickListener();
                    this.confirmListener = confirmTarget;
                } else {
                    confirmTarget = this.confirmListener;
                }
                // setPresenter returns the wrapper itself, or null when given null; here the
                // presenter is non-null, so the wrapper comes back.
                confirmClick = confirmTarget.setPresenter(viewModel);

                AmountTextWatcher amountTarget;
                if (this.amountTextWatcher == null) {
                    amountTarget = new AmountTextWatcher();
                    this.amountTextWatcher = amountTarget;
                } else {
                    amountTarget = this.amountTextWatcher;
                }
                amountChanged = amountTarget.setPresenter(viewModel);

                CancelClickListener cancelTarget;
                if (this.cancelListener == null) {
                    cancelTarget = new CancelClickListener();
                    this.cancelListener = cancelTarget;
                } else {
                    cancelTarget = this.cancelListener;
                }
                cancelClick = cancelTarget.setPresenter(viewModel);

                ChangeClickListener changeTarget;
                if (this.changeListener == null) {
                    changeTarget = new ChangeClickListener();
                    this.changeListener = changeTarget;
                } else {
                    changeTarget = this.changeListener;
                }
                changeClick = changeTarget.setPresenter(viewModel);

                SendClickListener sendTarget;
                if (this.sendListener == null) {
                    sendTarget = new SendClickListener();
                    this.sendListener = sendTarget;
                } else {
                    sendTarget = this.sendListener;
                }
                sendClick = sendTarget.setPresenter(viewModel);
            } else {
                confirmClick = null;
                amountChanged = null;
                cancelClick = null;
                changeClick = null;
                sendClick = null;
            }

            if ((dirtyFlags & 0x181L) != 0L) {
                int minAmount;
                ObservableInt dataProgress;

                if (viewModel != null) {
                    minAmount = viewModel.getMinAmount();
                    dataProgress = viewModel.getDataProgress();
                } else {
                    dataProgress = null;
                    minAmount = 0;
                }

                // Points slot 0 at the current dataProgress field, so later changes to it reach
                // onChangeMaxAmount.
                updateRegistration(0, dataProgress);

                if (dataProgress != null) {
                    dataProgressValue = dataProgress.get();
                }

                // Example: progress 120 and minAmount 20 give seekBarMax 100, and since 120 > 50
                // the max label shows 120. With progress 40 the label shows "-" instead.
                progressAtMost50 = dataProgressValue <= 50;
                seekBarMax = dataProgressValue - minAmount;
                if ((dirtyFlags & 0x181L) != 0L) {
                    if (progressAtMost50) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
            }

            // Slot 1 follows dataAmount; its value becomes etAmount's text, the same field
            // amountBindingListener writes typed text into.
            if ((dirtyFlags & 0x182L) != 0L) {
                ObservableField<String> dataAmount;

                if (viewModel != null) {
                    dataAmount = viewModel.getDataAmount();
                } else {
                    dataAmount = null;
                }

                updateRegistration(1, dataAmount);

                if (dataAmount != null) {
                    amountText = dataAmount.get();
                }
            }

            if ((dirtyFlags & 0x184L) != 0L) {
                ObservableField<Package> packageField;

                if (viewModel != null) {
                    packageField = viewModel.getSelectedPkg();
                } else {
                    packageField = null;
                }

                updateRegistration(2, packageField);

                Package selectedPackage;
                if (packageField != null) {
                    selectedPackage = packageField.get();
                } else {
                    selectedPackage = null;
                }

                // hasPackage enables both input fields. packageText comes from Package.toString
                // and is null when nothing is selected, which later shows as "-" in tvAmountHint.
                hasPackage = selectedPackage != null;

                if (selectedPackage != null) {
                    packageText = selectedPackage.toString();
                } else {
                    packageText = null;
                }

                packageTextMissing = packageText == null;

                if ((dirtyFlags & 0x184L) != 0L) {
                    if (packageTextMissing) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
            } else {
                packageTextMissing = false;
                packageText = null;
                hasPackage = false;
            }

            // Slot 3 follows the destination error, shown as etRecipient's error.
            if ((dirtyFlags & 0x188L) != 0L) {
                ObservableField<String> destErrorField;

                if (viewModel != null) {
                    destErrorField = viewModel.getDestError();
                } else {
                    destErrorField = null;
                }

                updateRegistration(3, destErrorField);

                if (destErrorField != null) {
                    destError = destErrorField.get();
                } else {
                    destError = null;
                }
            } else {
                destError = null;
            }

            // Slot 4 follows the destination number shown in etRecipient.
            if ((dirtyFlags & 0x190L) != 0L) {
                ObservableField<String> destNumberField;

                if (viewModel != null) {
                    destNumberField = viewModel.getDestNumber();
                } else {
                    destNumberField = null;
                }

                updateRegistration(4, destNumberField);

                if (destNumberField != null) {
                    destNumber = destNumberField.get();
                } else {
                    destNumber = null;
                }
            } else {
                destNumber = null;
            }

            if ((dirtyFlags & 0x1a0L) != 0L) {
                ObservableField<String> errorTextField;

                if (viewModel != null) {
                    errorTextField = viewModel.getErrorText();
                } else {
                    errorTextField = null;
                }

                updateRegistration(5, errorTextField);

                if (errorTextField != null) {
                    errorText = errorTextField.get();
                } else {
                    errorText = null;
                }

                // The two flags are opposites, so when this block runs exactly one is true:
                // noErrorText drives rlError and hasErrorText drives tvErrorMessage.
                hasErrorText = errorText != null;
                noErrorText = errorText == null;
            } else {
                noErrorText = false;
                errorText = null;
                hasErrorText = false;
            }

            if ((dirtyFlags & 0x1c0L) != 0L) {
                ObservableBoolean loadingField;

                if (viewModel != null) {
                    loadingField = viewModel.getLoading();
                } else {
                    loadingField = null;
                }

                updateRegistration(6, loadingField);

                // A missing loading field counts as not loading.
                if (loadingField != null) {
                    loading = loadingField.get();
                } else {
                    loading = false;
                }
            } else {
                loading = false;
            }
        } else {
            sendClick = null;
            packageTextMissing = false;
            noErrorText = false;
            changeClick = null;
            loading = false;
            cancelClick = null;
            dataProgressValue = 0;
            packageText = null;
            destNumber = null;
            errorText = null;
            amountText = null;
            seekBarMax = 0;
            destError = null;
            progressAtMost50 = false;
            amountChanged = null;
            confirmClick = null;
            hasPackage = false;
            hasErrorText = false;
        }

        // Used only when 0x184 is set. A missing package text then becomes "-", so with no
        // selected package tvAmountHint shows "-".
        String packageLabel = (dirtyFlags & 0x184L) != 0L ? (packageTextMissing ? "-" : packageText) : null;
        String maxLabel;
        if ((dirtyFlags & 0x181L) != 0L) {
            Object maxValue = progressAtMost50 ? "-" : Integer.valueOf(dataProgressValue);
            // Formats R.string.lbl_data_max with either "-" (progress of 50 or less) or the boxed
            // progress value as its argument.
            maxLabel = this.tvMaxLabel.getResources().getString(R.string.lbl_data_max, maxValue);
        } else {
            maxLabel = null;
        }

        // The presenter itself is etAmount's focus listener and the seek bar's change listener, so
        // it must implement both interfaces. ivBack and tvAmountHint share the SendClickListener,
        // which calls onPackageClick. btnContacts calls onRefreshClick and tvErrorMessage calls
        // onCancelClick.
        if ((dirtyFlags & 0x180L) != 0L) {
            this.btnConfirm.setOnClickListener(confirmClick);
            this.etAmount.setOnFocusChangeListener(viewModel);
            // Registers amountChanged as the after-change callback together with
            // amountBindingListener. Each edit then both calls the presenter's onAmountChanged and
            // writes the text into dataAmount.
            TextViewBindingAdapter.setTextWatcher(this.etAmount, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, amountChanged, this.amountBindingListener);
            this.btnContacts.setOnClickListener(changeClick);
            this.ivBack.setOnClickListener(sendClick);
            this.seekBar.setOnSeekBarChangeListener(viewModel);
            this.tvAmountHint.setOnClickListener(sendClick);
            this.tvErrorMessage.setOnClickListener(cancelClick);
        }
        if ((dirtyFlags & 0x184L) != 0L) {
            // Both inputs stay disabled until a package is selected.
            this.etAmount.setEnabled(hasPackage);
            this.etRecipient.setEnabled(hasPackage);
            TextViewBindingAdapter.setText(this.tvAmountHint, packageLabel);
        }
        if ((dirtyFlags & 0x182L) != 0L) {
            TextViewBindingAdapter.setText(this.etAmount, amountText);
        }
        if ((dirtyFlags & 0x188L) != 0L) {
            this.etRecipient.setError(destError);
        }
        if ((dirtyFlags & 0x190L) != 0L) {
            TextViewBindingAdapter.setText(this.etRecipient, destNumber);
        }
        if ((dirtyFlags & 0x100L) != 0L) {
            // Attached only on a full rebind, because recipientBindingListener reads viewModel
            // each time it fires and needs no per-presenter wrapper.
            TextViewBindingAdapter.setTextWatcher(this.etRecipient, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null, this.recipientBindingListener);
        }
        if ((dirtyFlags & 0x1c0L) != 0L) {
            this.ivBack.setVisibility(VisibilityConverter.toVisibility(loading));
        }
        if ((dirtyFlags & 0x1a0L) != 0L) {
            this.rlError.setVisibility(VisibilityConverter.toVisibility(noErrorText));
            TextViewBindingAdapter.setText(this.tvErrorMessage, errorText);
            this.tvErrorMessage.setVisibility(VisibilityConverter.toVisibility(hasErrorText));
        }
        if ((dirtyFlags & 0x181L) != 0L) {
            TextViewBindingAdapter.setText(this.tvMaxLabel, maxLabel);
            // The max is dataProgress minus minAmount, as computed above.
            this.seekBar.setMax(seekBarMax);
        }
    }

    public static PasaMbBinding bind(View view, DataBindingComponent component) {
        // Accepts only a view whose tag equals this layout tag; any other view, including one with
        // no tag, throws.
        if (!"layout/activity_pasa_mb_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PasaMbBinding(component, view);
    }

    /**
     * Each nested listener holds one presenter and forwards to one presenter method. setPresenter
     * returns null for a null presenter, so the binding attaches no listener rather than one whose
     * onClick would call a null presenter.
     */
    public static class SendClickListener implements View.OnClickListener {
        private PasaMbPresenter presenter;

        public SendClickListener setPresenter(PasaMbPresenter presenter) {
            this.presenter = presenter;
            return presenter == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            presenter.onPackageClick(view);
        }
    }

    public static class ChangeClickListener implements View.OnClickListener {
        private PasaMbPresenter presenter;

        public ChangeClickListener setPresenter(PasaMbPresenter presenter) {
            this.presenter = presenter;
            return presenter == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            presenter.onRefreshClick(view);
        }
    }

    public static class CancelClickListener implements View.OnClickListener {
        private PasaMbPresenter presenter;

        public CancelClickListener setPresenter(PasaMbPresenter presenter) {
            this.presenter = presenter;
            return presenter == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            presenter.onCancelClick(view);
        }
    }

    /**
     * Used as etAmount's after-change callback; it passes the Editable to onAmountChanged.
     */
    public static class AmountTextWatcher implements TextViewBindingAdapter.AfterTextChanged {
        private PasaMbPresenter presenter;

        public AmountTextWatcher setPresenter(PasaMbPresenter presenter) {
            this.presenter = presenter;
            return presenter == null ? null : this;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            presenter.onAmountChanged(editable);
        }
    }

    /**
     * Attached to btnConfirm; a click calls onTransferClick.
     */
    public static class ConfirmClickListener implements View.OnClickListener {
        private PasaMbPresenter presenter;

        public ConfirmClickListener setPresenter(PasaMbPresenter presenter) {
            this.presenter = presenter;
            return presenter == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            presenter.onTransferClick(view);
        }
    }
}
