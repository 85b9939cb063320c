/*
 * Connects the registration form to a RegisterPresenter in both directions. executeBindings copies
 * ten presenter text fields into five EditTexts as text or error, and five InverseBindingListeners
 * copy typed text back into five of those fields. Each observable field and the included footer
 * binding holds one registration slot whose change sets one bit in mDirtyFlags. setViewModel sets
 * 0x800 and invalidateAll sets 0x1000, and both pass every per-field mask. executeBindings takes
 * and clears the bits under the lock, re-reads only the matching fields, writes them to the views
 * and then runs the footer's own bindings.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import ph.com.calmebex.mysmart.view.login.register.RegisterPresenter;
import smart.services.android.widget.R;

/**
 * Binding for the registration form, with the footer included as its own binding. Dirty bits: 0x1
 * lastNameError, 0x2 firstName, 0x4 mobileNoInput, 0x8 confirmPasswordError, 0x10 mobileNoError,
 * 0x20 passwordError, 0x40 confirmPassword, 0x80 password, 0x100 footer, 0x200 lastName, 0x400
 * firstNameError, 0x800 view model, 0x1000 full rebind.
 */
public class FragmentRegisterBinding extends android.databinding.ViewDataBinding {
    
    /**
     * Nine view slots; the static block places the footer include inside index 1 (llRegisterForm)
     * and binds it at index 8.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(
            9);
    /**
     * Stays null, since this layout's views are all found through their binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    private RegisterPresenter viewModel;
    public final Button btnRegister;
    private RegisterClickListener mClickListener;
    /**
     * Child binding for include_reg_footer; invalidation, the pending check and execution of this
     * binding all carry on to it.
     */
    public final IncludeRegFooterBinding includeFooter;
    public final EditText etEmail;
    public final EditText etPassword;
    public final EditText etConfirmPassword;
    public final EditText etMobile;
    public final EditText etName;
    private final ScrollView svRegister;
    private final LinearLayout llRegisterForm;
    /**
     * Reads etEmail's text and stores it in the presenter's confirmPassword field; the watcher is
     * attached to etEmail only during a full rebind.
     */
    private InverseBindingListener emailWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getConfirmPassword()
            String confirmPasswordGet = TextViewBindingAdapter.getTextString(etEmail);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getConfirmPassword()
            ObservableField<String> viewModelConfirmPassword = null;
            // viewModel.getConfirmPassword() != null
            boolean viewModelConfirmPasswordJavaLangObjectNull = false;
            // viewModel
            RegisterPresenter viewModel = FragmentRegisterBinding.this.viewModel;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no presenter, or with a null field, the typed text is dropped and nothing is
            // stored.
            if (viewModelJavaLangObjectNull) {
                viewModelConfirmPassword = viewModel.getConfirmPassword();
                viewModelConfirmPasswordJavaLangObjectNull = (viewModelConfirmPassword) != (null);
                if (viewModelConfirmPasswordJavaLangObjectNull) {
                    // Setting the field notifies slot 6, which sets bit 0x40, and the next rebind
                    // writes the same string back into etEmail through the 0x1840 block.
                    viewModelConfirmPassword.set(confirmPasswordGet);
                }
            }
        }
    };
    /**
     * Copies etPassword's text into the presenter's firstName field.
     */
    private InverseBindingListener passwordWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getFirstName()
            String firstNameGet = TextViewBindingAdapter.getTextString(etPassword);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getFirstName()
            ObservableField<String> viewModelFirstName = null;
            // viewModel.getFirstName() != null
            boolean viewModelFirstNameJavaLangObjectNull = false;
            // viewModel
            RegisterPresenter viewModel = FragmentRegisterBinding.this.viewModel;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelFirstName = viewModel.getFirstName();
                viewModelFirstNameJavaLangObjectNull = (viewModelFirstName) != (null);
                if (viewModelFirstNameJavaLangObjectNull) {
                    // The set notifies slot 1 (bit 0x2), which leads back to setText on etPassword
                    // in the 0x1802 block.
                    viewModelFirstName.set(firstNameGet);
                }
            }
        }
    };
    /**
     * Copies etConfirmPassword's text into the presenter's lastName field.
     */
    private InverseBindingListener confirmWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getLastName()
            String lastNameGet = TextViewBindingAdapter.getTextString(etConfirmPassword);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getLastName()
            ObservableField<String> viewModelLastName = null;
            // viewModel.getLastName() != null
            boolean viewModelLastNameJavaLangObjectNull = false;
            // viewModel
            RegisterPresenter viewModel = FragmentRegisterBinding.this.viewModel;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelLastName = viewModel.getLastName();
                viewModelLastNameJavaLangObjectNull = (viewModelLastName) != (null);
                if (viewModelLastNameJavaLangObjectNull) {
                    // The set notifies slot 9 (bit 0x200), which leads back to setText on
                    // etConfirmPassword in the 0x1a00 block.
                    viewModelLastName.set(lastNameGet);
                }
            }
        }
    };
    /**
     * Copies etMobile's text into the presenter's mobileNoInput field.
     */
    private InverseBindingListener mobileWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getMobileNoInput()
            String mobileNoInputGet = TextViewBindingAdapter.getTextString(etMobile);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getMobileNoInput()
            ObservableField<String> viewModelMobileNoInput = null;
            // viewModel.getMobileNoInput() != null
            boolean viewModelMobileNoInputJavaLangObjectNull = false;
            // viewModel
            RegisterPresenter viewModel = FragmentRegisterBinding.this.viewModel;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelMobileNoInput = viewModel.getMobileNoInput();
                viewModelMobileNoInputJavaLangObjectNull = (viewModelMobileNoInput) != (null);
                if (viewModelMobileNoInputJavaLangObjectNull) {
                    // The set notifies slot 2 (bit 0x4), which leads back to setText on etMobile
                    // in the 0x1804 block.
                    viewModelMobileNoInput.set(mobileNoInputGet);
                }
            }
        }
    };
    /**
     * Copies etName's text into the presenter's password field.
     */
    private InverseBindingListener nameWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getPassword()
            String passwordGet = TextViewBindingAdapter.getTextString(etName);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getPassword()
            ObservableField<String> viewModelPassword = null;
            // viewModel.getPassword() != null
            boolean viewModelPasswordJavaLangObjectNull = false;
            // viewModel
            RegisterPresenter viewModel = FragmentRegisterBinding.this.viewModel;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelPassword = viewModel.getPassword();
                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {
                    // The set notifies slot 7 (bit 0x80), which leads back to setText on etName in
                    // the 0x1880 block.
                    viewModelPassword.set(passwordGet);
                }
            }
        }
    };
    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 0x1000.
     */
    private long mDirtyFlags = -1L;

    public FragmentRegisterBinding(
            android.databinding.DataBindingComponent bindingComponent, View root) {
        // Eleven observable slots: 0 to 7 and 9 to 10 for presenter fields, and 8 for the footer
        // binding, matching the cases in onFieldChange.
        super(bindingComponent, root, 11);
        // mapBindings also inflates the include, so index 8 holds the footer binding object rather
        // than a View.
        Object apObject[] = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnRegister = (Button) apObject[7];
        this.btnRegister.setTag(null);
        this.etEmail = (EditText) apObject[6];
        this.etEmail.setTag(null);
        this.etPassword = (EditText) apObject[3];
        this.etPassword.setTag(null);
        this.etConfirmPassword = (EditText) apObject[4];
        this.etConfirmPassword.setTag(null);
        this.etMobile = (EditText) apObject[2];
        this.etMobile.setTag(null);
        this.etName = (EditText) apObject[5];
        this.etName.setTag(null);
        this.svRegister = (ScrollView) apObject[0];
        this.svRegister.setTag(null);
        this.llRegisterForm = (LinearLayout) apObject[1];
        this.llRegisterForm.setTag(null);
        this.includeFooter = (IncludeRegFooterBinding) apObject[8];
        // Links the footer to this binding as its container; the footer's bindings are then run
        // from executeBindings through executeBindingsOn.
        setContainedBinding(this.includeFooter);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x1000 alone passes every mask in executeBindings, including the watcher block that
            // no other bit reaches.
            mDirtyFlags = 0x1000L;
        }
        // The footer is invalidated as well, so a full rebind of the form also redraws the footer.
        includeFooter.invalidateAll();
        requestRebind();
    }

    // Reports whether this binding or the included footer still has bindings to execute.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if this binding has dirty bits or the footer reports pending work, so a
            // change only in the footer still counts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeFooter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // Sets a binding variable by its id.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 26 is accepted; any other id changes nothing and returns false.
        if (26 == variableId) {
            setViewModel((RegisterPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(RegisterPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x800 passes every per-field mask, each being 0x1800 plus one bit, but not the
            // 0x1000 watcher block. A new presenter therefore re-reads all ten fields and the
            // click listener without re-attaching the watchers, which read the viewModel field
            // only when text changes.
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public RegisterPresenter getViewModel() {
        return viewModel;
    }

    // Marks the binding dirty when an observed field or the included footer changes.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateRegistration calls in executeBindings: slot 4 carries
        // the presenter's mobileNoError field, and slot 8 is the footer.
        switch (localFieldId) {
        case 0:
            return onChangeViewModelLastNameError((ObservableField) object, fieldId);
        case 1:
            return onChangeViewModelFirstName((ObservableField) object, fieldId);
        case 2:
            return onChangeViewModelMobileNoInput((ObservableField) object, fieldId);
        case 3:
            return onChangeViewModelConfirmPasswordError((ObservableField) object, fieldId);
        case 4:
            return onChangeViewModelShowNoOTPDialog((ObservableField) object, fieldId);
        case 5:
            return onChangeViewModelPasswordError((ObservableField) object, fieldId);
        case 6:
            return onChangeViewModelConfirmPassword((ObservableField) object, fieldId);
        case 7:
            return onChangeViewModelPassword((ObservableField) object, fieldId);
        case 8:
            return onChangeIncludeFooter((IncludeRegFooterBinding) object, fieldId);
        case 9:
            return onChangeViewModelLastName((ObservableField) object, fieldId);
        case 10:
            return onChangeViewModelFirstNameError((ObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelLastNameError(ObservableField<String> ViewModelLastNameError,
            int fieldId) {
        // Only fieldId 0, the whole-object change ObservableField reports on set, marks the bit;
        // returning true is what makes a rebind follow.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelFirstName(ObservableField<String> ViewModelFirstName,
            int fieldId) {
        // Bit 0x2 passes only masks containing it (0x1802 here), so typing in etPassword re-reads
        // firstName alone.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelMobileNoInput(
            ObservableField<String> ViewModelMobileNoInput, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelConfirmPasswordError(
            ObservableField<String> ViewModelConfirmPasswordError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelShowNoOTPDialog(
            ObservableField<String> ViewModelShowNoOTPDialog, int fieldId) {
        // Bit 0x10 passes only the 0x1810 mask, so a mobileNoError change re-reads that field and
        // resets etMobile's error and nothing else.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPasswordError(
            ObservableField<String> ViewModelPasswordError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelConfirmPassword(
            ObservableField<String> ViewModelConfirmPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPassword(ObservableField<String> ViewModelPassword,
            int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludeFooter(
            ph.com.calmebex.mysmart.binding.IncludeRegFooterBinding IncludeFooter, int fieldId) {
        // Bit 0x100 lies outside 0x1effL, so a footer change skips every presenter read;
        // executeBindings still ends with executeBindingsOn for the footer.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLastName(ObservableField<String> ViewModelLastName,
            int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelFirstNameError(
            ObservableField<String> ViewModelFirstNameError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    // Pushes the current view model values into the views and runs the footer's bindings.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are copied and cleared under the lock, so changes made while the views are
            // updated set new bits and trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelConfirmPasswordErrorGet = null;
        java.lang.String viewModelShowNoOTPDialogGet = null;
        java.lang.String viewModelPasswordErrorGet = null;
        java.lang.String viewModelFirstNameErrorGet = null;
        java.lang.String viewModelConfirmPasswordGet = null;
        ObservableField<String> viewModelLastNameError = null;
        ObservableField<String> viewModelLastName = null;
        RegisterPresenter viewModel = this.viewModel;
        java.lang.String viewModelLastNameErrorGet = null;
        ObservableField<String> viewModelMobileNoInput = null;
        ObservableField<String> viewModelFirstName = null;
        RegisterClickListener viewModelOnRegisterClickAndroidViewViewOnClickListener = null;
        ObservableField<String> viewModelFirstNameError = null;
        java.lang.String viewModelFirstNameGet = null;
        ObservableField<String> viewModelPassword = null;
        java.lang.String viewModelMobileNoInputGet = null;
        ObservableField<String> viewModelConfirmPassword = null;
        ObservableField<String> viewModelPasswordError = null;
        ObservableField<String> viewModelConfirmPasswordError = null;
        ObservableField<String> viewModelShowNoOTPDialog = null;
        java.lang.String viewModelLastNameGet = null;
        java.lang.String viewModelPasswordGet = null;

        // 0x1effL is 0x1000 + 0x800 + 0x400 + 0x200 + 0xff, every bit except the footer's 0x100.
        // With only 0x100 set, 0x100 & 0x1eff is 0 and no presenter field is read.
        if ((dirtyFlags & 0x1effL) != 0) {

            // Example: a lastNameError change gives dirtyFlags 0x1, and 0x1 & 0x1801 is 0x1, so
            // only this field is fetched, re-registered in slot 0 and read.
            if ((dirtyFlags & 0x1801L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.lastNameError
                        viewModelLastNameError = viewModel.getLastNameError();
                    }
                    // Registering even a null field replaces whatever slot 0 watched before, so an
                    // old presenter's field no longer marks this binding dirty.
                    updateRegistration(0, viewModelLastNameError);

                    if (viewModelLastNameError != null) {
                        // read viewModel.lastNameError.get()
                        viewModelLastNameErrorGet = viewModelLastNameError.get();
                    }
            }
            if ((dirtyFlags & 0x1802L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.firstName
                        viewModelFirstName = viewModel.getFirstName();
                    }
                    updateRegistration(1, viewModelFirstName);

                    if (viewModelFirstName != null) {
                        // read viewModel.firstName.get()
                        viewModelFirstNameGet = viewModelFirstName.get();
                    }
            }
            // Without a presenter the listener stays null, and the button below is given a null
            // listener.
            if ((dirtyFlags & 0x1800L) != 0 && viewModel != null) {

                        // read viewModel::onRegisterClick
                        viewModelOnRegisterClickAndroidViewViewOnClickListener = (((mClickListener == null) ? (mClickListener = new RegisterClickListener()): mClickListener).withViewModel(viewModel));
            }
            if ((dirtyFlags & 0x1804L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mobileNoInput
                        viewModelMobileNoInput = viewModel.getMobileNoInput();
                    }
                    updateRegistration(2, viewModelMobileNoInput);

                    if (viewModelMobileNoInput != null) {
                        // read viewModel.mobileNoInput.get()
                        viewModelMobileNoInputGet = viewModelMobileNoInput.get();
                    }
            }
            if ((dirtyFlags & 0x1808L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.confirmPasswordError
                        viewModelConfirmPasswordError = viewModel.getConfirmPasswordError();
                    }
                    updateRegistration(3, viewModelConfirmPasswordError);

                    if (viewModelConfirmPasswordError != null) {
                        // read viewModel.confirmPasswordError.get()
                        viewModelConfirmPasswordErrorGet = viewModelConfirmPasswordError.get();
                    }



            }
            if ((dirtyFlags & 0x1810L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mobileNoError
                        viewModelShowNoOTPDialog = viewModel.getMobileNoError();
                    }
                    // mobileNoError is watched in slot 4, the slot whose handler sets 0x10.
                    updateRegistration(4, viewModelShowNoOTPDialog);

                    if (viewModelShowNoOTPDialog != null) {
                        // read viewModel.mobileNoError.get()
                        viewModelShowNoOTPDialogGet = viewModelShowNoOTPDialog.get();
                    }
            }
            if ((dirtyFlags & 0x1820L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.passwordError
                        viewModelPasswordError = viewModel.getPasswordError();
                    }
                    updateRegistration(5, viewModelPasswordError);

                    if (viewModelPasswordError != null) {
                        // read viewModel.passwordError.get()
                        viewModelPasswordErrorGet = viewModelPasswordError.get();
                    }
            }
            if ((dirtyFlags & 0x1840L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.confirmPassword
                        viewModelConfirmPassword = viewModel.getConfirmPassword();
                    }
                    updateRegistration(6, viewModelConfirmPassword);

                    if (viewModelConfirmPassword != null) {
                        // read viewModel.confirmPassword.get()
                        viewModelConfirmPasswordGet = viewModelConfirmPassword.get();
                    }



            }
            if ((dirtyFlags & 0x1880L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.password
                        viewModelPassword = viewModel.getPassword();
                    }
                    updateRegistration(7, viewModelPassword);

                    if (viewModelPassword != null) {
                        // read viewModel.password.get()
                        viewModelPasswordGet = viewModelPassword.get();
                    }



            }
            // 0x1a00 is 0x1000 + 0x800 + 0x200, the bit for lastName.
            if ((dirtyFlags & 0x1a00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.lastName
                        viewModelLastName = viewModel.getLastName();
                    }
                    updateRegistration(9, viewModelLastName);

                    if (viewModelLastName != null) {
                        // read viewModel.lastName.get()
                        viewModelLastNameGet = viewModelLastName.get();
                    }



            }
            // 0x1c00 is 0x1000 + 0x800 + 0x400, the bit for firstNameError.
            if ((dirtyFlags & 0x1c00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.firstNameError
                        viewModelFirstNameError = viewModel.getFirstNameError();
                    }
                    updateRegistration(10, viewModelFirstNameError);

                    if (viewModelFirstNameError != null) {
                        // read viewModel.firstNameError.get()
                        viewModelFirstNameErrorGet = viewModelFirstNameError.get();
                    }
            }
        }
        // The field-to-view pairing must match the watchers. etEmail takes confirmPassword and
        // confirmPasswordError; etPassword takes firstName and firstNameError; etConfirmPassword
        // takes lastName and lastNameError; etMobile takes mobileNoInput and mobileNoError;
        // etName takes password and passwordError.
        if ((dirtyFlags & 0x1800L) != 0) {

            // A null listener from the block above replaces any earlier one.
            this.btnRegister.setOnClickListener(viewModelOnRegisterClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x1808L) != 0) {

            // setError with null clears the error, so a null presenter field removes any shown
            // error from etEmail.
            this.etEmail.setError(viewModelConfirmPasswordErrorGet);
        }
        if ((dirtyFlags & 0x1840L) != 0) {

            // If the text changes, the watcher attached below fires and writes the value back into
            // the same confirmPassword field.
            TextViewBindingAdapter.setText(this.etEmail, viewModelConfirmPasswordGet);
        }
        // Runs only on a full rebind (0x1000), so each EditText gets its watcher once per
        // invalidateAll rather than on every presenter change.
        if ((dirtyFlags & 0x1000L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.etEmail, (TextViewBindingAdapter.BeforeTextChanged) null,
                                        (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, emailWatcher);
            TextViewBindingAdapter.setTextWatcher(this.etPassword, (TextViewBindingAdapter.BeforeTextChanged) null,
                                        (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, passwordWatcher);
            TextViewBindingAdapter.setTextWatcher(this.etConfirmPassword, (TextViewBindingAdapter.BeforeTextChanged) null,
                                        (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, confirmWatcher);
            TextViewBindingAdapter.setTextWatcher(this.etMobile, (TextViewBindingAdapter.BeforeTextChanged) null,
                                        (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mobileWatcher);
            TextViewBindingAdapter.setTextWatcher(this.etName, (TextViewBindingAdapter.BeforeTextChanged) null,
                                        (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, nameWatcher);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {

            // etPassword takes its error from firstNameError and its text from firstName in the
            // next block.
            this.etPassword.setError(viewModelFirstNameErrorGet);
        }
        if ((dirtyFlags & 0x1802L) != 0) {

            TextViewBindingAdapter.setText(this.etPassword, viewModelFirstNameGet);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            // etConfirmPassword takes its error from lastNameError and its text from lastName in
            // the next block.
            this.etConfirmPassword.setError(viewModelLastNameErrorGet);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {

            TextViewBindingAdapter.setText(this.etConfirmPassword, viewModelLastNameGet);
        }
        if ((dirtyFlags & 0x1810L) != 0) {

            // The mobileNoError text is shown as etMobile's error.
            this.etMobile.setError(viewModelShowNoOTPDialogGet);
        }
        if ((dirtyFlags & 0x1804L) != 0) {

            // etMobile's text comes from mobileNoInput, the field its watcher writes back to.
            TextViewBindingAdapter.setText(this.etMobile, viewModelMobileNoInputGet);
        }
        if ((dirtyFlags & 0x1820L) != 0) {

            // etName takes its error from passwordError and its text from password in the next
            // block.
            this.etName.setError(viewModelPasswordErrorGet);
        }
        if ((dirtyFlags & 0x1880L) != 0) {

            TextViewBindingAdapter.setText(this.etName, viewModelPasswordGet);
        }
        // Runs on every pass after this binding's own views, so the footer's pending bits are
        // handled in the same pass even when only 0x100 was set.
        executeBindingsOn(this.includeFooter);
    }
    static {
        // Declares one include under view index 1: layout include_reg_footer, bound at index 8 of
        // the mapBindings array.
        sIncludes.setIncludes(1, new String[]{"include_reg_footer"}, new int[]{8}, new int[]{R.layout.include_reg_footer});
        sViewsWithIds = null;
    }
    public static FragmentRegisterBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag must name fragment_register; any other tag throws a RuntimeException
        // carrying that tag, before any view is cast.
        if (!"layout/fragment_register_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRegisterBinding(bindingComponent, view);
    }

    /**
     * The binding keeps one instance in mClickListener and points it at each new presenter.
     */
    public static class RegisterClickListener implements android.view.View.OnClickListener {

        private RegisterPresenter mViewModel;

        public RegisterClickListener withViewModel(RegisterPresenter viewModel) {
            this.mViewModel = viewModel;
            // Returns null for a null presenter so that the button gets no listener.
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg) {
            // Forwards the clicked view to the presenter stored by the last withViewModel call.
            this.mViewModel.onRegisterClick(arg);
        }
    }
}
