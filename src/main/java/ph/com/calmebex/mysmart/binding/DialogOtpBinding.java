/*
 * Binds the OTP dialog to a CritTransactionViewModel. The otpInput field flows both ways with the
 * OTP box, errorMessage becomes the input layout's error, and message fills tvMessage. The loading
 * flag chooses between rlRoot and the error and resend containers. Confirm, cancel and resend
 * buttons forward clicks to the view model through cached listener objects. Field changes and
 * setViewModel only set bits in mDirtyFlags; executeBindings later takes and clears them and
 * updates just the views those bits cover.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bindingkit.common.converters.VisibilityConverter;
import ph.com.calmebex.mysmart.view.dialogs.CritTransactionViewModel;
import smart.services.android.widget.R;

public class DialogOtpBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * pbLoading is found by resource id into binding slot 10 and is never touched by
     * executeBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    public final Button btnConfirm;
    public final Button btnCancel;
    public final Button btnResend;
    public final TextInputEditText etOtp;
    private final LinearLayout llOtpContainer;
    private final RelativeLayout rlRoot;
    private final LinearLayout llErrorContainer;
    private final TextInputLayout tilOtp;
    private final LinearLayout llResendContainer;
    public final ProgressBar pbLoading;
    public final TextView tvMessage;
    /**
     * The current view model, possibly null; read by executeBindings and by the OTP write-back
     * listener.
     */
    private CritTransactionViewModel mViewModel;
    /**
     * Bit meanings: 0x1 loading, 0x2 otpInput, 0x4 message, 0x8 errorMessage, 0x10 view model
     * replaced, 0x20 full invalidation. Accessed under synchronized(this).
     */
    private long mDirtyFlags;
    /**
     * The three listener objects are created once and then reused; only their view model is
     * swapped.
     */
    private SecondaryClickListener mSecondaryListener;

    private PrimaryClickListener mPrimaryListener;
    private CancelClickListener mCancelListener;
    private InverseBindingListener mEtCallback;


    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pbLoading, 10);
    }


    public DialogOtpBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the number of observable slots registered in executeBindings, numbered 0 to 3.
        super(bindingComponent, root, 4);
        // Writes the edited OTP text back into the view model.
        this.mEtCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                String etOtpString = TextViewBindingAdapter.getTextString(etOtp);
                CritTransactionViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel != null);
                boolean viewModelOtpInputJavaLangObjectNull = false;
                // With no view model, or a null otpInput field, the typed OTP is dropped.
                if (viewModelJavaLangObjectNull) {


                    ObservableField<String> viewModelOtpInput = viewModel.otpInput;


                    viewModelOtpInputJavaLangObjectNull = (viewModelOtpInput != null);
                    if (viewModelOtpInputJavaLangObjectNull) {


                        viewModelOtpInput.set(etOtpString);
                    }
                }

            }
        };
        this.mDirtyFlags = -1L;

        // mapBindings fills eleven slots: 0 to 9 from layout tags, and 10 (pbLoading) from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.btnConfirm = (Button) bindings[8];
        // Each tag-located view has its tag cleared after mapping; pbLoading, found by id, is left
        // as is.
        this.btnConfirm.setTag((Object) null);
        this.btnCancel = (Button) bindings[7];
        this.btnCancel.setTag((Object) null);
        this.btnResend = (Button) bindings[9];
        this.btnResend.setTag((Object) null);
        this.etOtp = (TextInputEditText) bindings[5];
        this.etOtp.setTag((Object) null);
        this.llOtpContainer = (LinearLayout) bindings[0];
        this.llOtpContainer.setTag((Object) null);
        this.rlRoot = (RelativeLayout) bindings[1];
        this.rlRoot.setTag((Object) null);
        this.llErrorContainer = (LinearLayout) bindings[2];
        this.llErrorContainer.setTag((Object) null);
        this.tilOtp = (TextInputLayout) bindings[4];
        this.tilOtp.setTag((Object) null);
        this.llResendContainer = (LinearLayout) bindings[6];
        this.llResendContainer.setTag((Object) null);
        this.pbLoading = (ProgressBar) bindings[10];
        this.tvMessage = (TextView) bindings[3];
        this.tvMessage.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * 32 (0x20) is contained in every mask below (63, 49, 48, 50, 52, 56, 32), so the next pass
     * refreshes every view and also reattaches the text watcher.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 32L;
        }
        this.requestRebind();
    }

    /**
     * True from any change until executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Only variable id 2 is routed to setViewModel; other ids are refused with false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            this.setViewModel((CritTransactionViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * ORs in 0x10, which masks 49, 48, 50, 52 and 56 include. A new view model rereads loading,
     * listeners, otpInput, message and errorMessage, but does not reattach the watcher.
     */
    public void setViewModel(CritTransactionViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * localFieldId is the updateRegistration slot: 0 loading, 1 otpInput, 2 message, 3
     * errorMessage. The bit set follows the slot, not the handler's name. Slot 2 goes to
     * onChangeViewModelError, setting 0x4, the bit that rereads message. Slot 3 goes to
     * onChangeViewModelPhone, setting 0x8, which rereads errorMessage. A true return makes the
     * base class request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean retucChangeViewModelOtpnValue = false;
        switch (localFieldId) {
            case 0:
                retucChangeViewModelOtpnValue = onChangeViewModelLoading((ObservableBoolean) object, fieldId);
                break;


            case 1:
                retucChangeViewModelOtpnValue = onChangeViewModelOtp((ObservableField<String>) object, fieldId);
                break;


            case 2:
                retucChangeViewModelOtpnValue = onChangeViewModelError((ObservableField<String>) object, fieldId);
                break;


            case 3:
                retucChangeViewModelOtpnValue = onChangeViewModelPhone((ObservableField<String>) object, fieldId);
                break;
        }
        return retucChangeViewModelOtpnValue;
    }

    /**
     * ObservableBoolean also reports a set() as fieldId 0; other ids are ignored.
     */
    private boolean onChangeViewModelLoading(ObservableBoolean ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelOtp(ObservableField<String> ViewModelOtp, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelError(ObservableField<String> ViewModelError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x8, so the next pass reruns only the 56-mask work: errorMessage and tilOtp's error.
     */
    private boolean onChangeViewModelPhone(ObservableField<String> ViewModelPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Flags are copied and zeroed under the lock, so a change arriving mid-pass schedules a
     * further pass rather than being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        String viewModelOtpnValue = null;
        String viewModelPhoneJavaLangObjectNullViewModelPhonen = null;
        boolean viewModelLoadingGet = false;
        String viewModelErrorAndroidDatabindingViewmodelCoreModelInputViewModelbInputViewModenull = null;
        boolean viewModelLoadingGetViewModelLoadingGetn1 = false;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        SecondaryClickListener viewModelSecondaryClickListener = null;
        ObservableBoolean viewModelLoading = null;
        ObservableField<String> viewModelError = null;
        ObservableField<String> viewModelOtp = null;
        CancelClickListener viewModelCancelClickListener = null;
        ObservableField<String> viewModelPhone = null;
        PrimaryClickListener viewModelPrimaryClickListener = null;
        CritTransactionViewModel viewModel = this.mViewModel;
        // 63 is the union of all six bits; any pending change enters the value-reading section.
        if ((63L & dirtyFlags) != 0L) {


            if ((49L & dirtyFlags) != 0L) {


                if (viewModel != null) {


                    viewModelLoading = viewModel.loading;
                }

                // Keeps slot 0 watching the current loading field; null drops the old registration
                // when there is no view model.
                this.updateRegistration(0, viewModelLoading);

                if (viewModelLoading != null) {
                    viewModelLoadingGet = viewModelLoading.get();
                }

                // A missing view model or loading field counts as false. For example, loading true
                // gives rlRoot true and both containers false, and false reverses them.
                viewModelLoadingGetViewModelLoadingGetn1 = !viewModelLoadingGet;
            }
            // Mask 48 is 0x10 | 0x20: listeners are rebuilt only when the view model is replaced
            // or everything is invalidated.
            if ((48L & dirtyFlags) != 0L) {

                if (viewModel != null) {


                    viewModelSecondaryClickListener = this.mSecondaryListener;
                    if (viewModelSecondaryClickListener == null) {


                        viewModelSecondaryClickListener = new SecondaryClickListener();


                        this.mSecondaryListener = viewModelSecondaryClickListener;
                    }


                    // The view model is non-null here, so setPresenter returns the listener
                    // itself.
                    viewModelSecondaryClickListener =
                            viewModelSecondaryClickListener.setPresenter(viewModel);


                    viewModelPrimaryClickListener = this.mPrimaryListener;
                    if (viewModelPrimaryClickListener == null) {


                        viewModelPrimaryClickListener = new PrimaryClickListener();


                        this.mPrimaryListener = viewModelPrimaryClickListener;
                    }


                    viewModelPrimaryClickListener =
                            viewModelPrimaryClickListener.setPresenter(viewModel);


                    viewModelCancelClickListener = this.mCancelListener;
                    if (viewModelCancelClickListener == null) {


                        viewModelCancelClickListener = new CancelClickListener();


                        this.mCancelListener = viewModelCancelClickListener;
                    }


                    viewModelCancelClickListener =
                            viewModelCancelClickListener.setPresenter(viewModel);
                }


            }
            // Mask 50 is 0x2 | 0x10 | 0x20: an OTP value change, a new view model or a full
            // invalidation.
            if ((50L & dirtyFlags) != 0L) {


                if (viewModel != null) {


                    viewModelOtp = viewModel.otpInput;
                }

                this.updateRegistration(1, viewModelOtp);

                if (viewModelOtp != null) {
                    viewModelOtpnValue = viewModelOtp.get();
                }
            }
            // Mask 52 covers bit 0x4, which slot 2 sets; the value read is message, shown in
            // tvMessage.
            if ((52L & dirtyFlags) != 0L) {


                if (viewModel != null) {


                    viewModelPhone = viewModel.message;
                }

                this.updateRegistration(2, viewModelPhone);

                if (viewModelPhone != null) {
                    viewModelPhoneJavaLangObjectNullViewModelPhonen = viewModelPhone.get();
                }
            }
            // Mask 56 covers bit 0x8, which slot 3 sets; the value read is errorMessage, shown as
            // tilOtp's error.
            if ((56L & dirtyFlags) != 0L) {


                if (viewModel != null) {


                    viewModelError = viewModel.errorMessage;
                }

                this.updateRegistration(3, viewModelError);

                if (viewModelError != null) {
                    viewModelErrorAndroidDatabindingViewmodelCoreModelInputViewModelbInputViewModenull = viewModelError.get();
                }
            }
        }
        // With no view model the locals stay null, so all three buttons get null listeners.
        if ((48L & dirtyFlags) != 0L) {

            this.btnConfirm.setOnClickListener(viewModelPrimaryClickListener);
            this.btnCancel.setOnClickListener(viewModelCancelClickListener);
            this.btnResend.setOnClickListener(viewModelSecondaryClickListener);
        }
        if ((50L & dirtyFlags) != 0L) {

            // Typing writes into otpInput, which sets 0x2 and returns here with the same text.
            // TextViewBindingAdapter.setText skips unchanged text, which ends the round trip.
            TextViewBindingAdapter.setText(this.etOtp, viewModelOtpnValue);
        }
        // Only invalidateAll sets 0x20, so the watcher is attached on the first pass and after
        // each later invalidateAll.
        if ((32L & dirtyFlags) != 0L) {

            TextViewBindingAdapter.setTextWatcher(this.etOtp, null, null, null, mEtCallback);
        }
        if ((49L & dirtyFlags) != 0L) {

            this.rlRoot.setVisibility(VisibilityConverter.toVisibility(viewModelLoadingGet));
            this.llErrorContainer.setVisibility(VisibilityConverter.toVisibility(viewModelLoadingGetViewModelLoadingGetn1));
            this.llResendContainer.setVisibility(VisibilityConverter.toVisibility(viewModelLoadingGetViewModelLoadingGetn1));
        }
        if ((56L & dirtyFlags) != 0L) {

            // A null errorMessage clears the error shown on the input layout.
            this.tilOtp.setError(viewModelErrorAndroidDatabindingViewmodelCoreModelInputViewModelbInputViewModenull);
        }
        if ((52L & dirtyFlags) != 0L) {

            TextViewBindingAdapter.setText(this.tvMessage, viewModelPhoneJavaLangObjectNullViewModelPhonen);
        }
    }

    /**
     * Accepts only a root tagged "layout/dialog_otp_0"; any other tag throws a RuntimeException
     * naming the tag found.
     */
    public static DialogOtpBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/dialog_otp_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogOtpBinding(bindingComponent, view);
    }

    /**
     * Attached to btnCancel; forwards to onCancelClick. It returns null for a null view model, so
     * it is only installed with a target.
     */
    public static class CancelClickListener implements View.OnClickListener {
        private CritTransactionViewModel mPresenter;

        public CancelClickListener setPresenter(CritTransactionViewModel value) {
            this.mPresenter = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.mPresenter.onCancelClick(arg0);
        }
    }

    /**
     * Attached to btnConfirm; forwards to onConfirmClick, with the same null rule.
     */
    public static class PrimaryClickListener implements View.OnClickListener {
        private CritTransactionViewModel mPresenter;

        public PrimaryClickListener setPresenter(CritTransactionViewModel value) {
            this.mPresenter = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.mPresenter.onConfirmClick(arg0);
        }
    }

    /**
     * Attached to btnResend; forwards to onResendClick, with the same null rule.
     */
    public static class SecondaryClickListener implements View.OnClickListener {
        private CritTransactionViewModel mPresenter;

        public SecondaryClickListener setPresenter(CritTransactionViewModel value) {
            this.mPresenter = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.mPresenter.onResendClick(arg0);
        }
    }
}
