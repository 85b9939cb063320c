/*
 * Binds a verification form to a RegisterViewModel in both directions. Three EditText fields show
 * the confirmPassword, password and verifCode strings and their error strings, and typed text is
 * written back through three InverseBindingListener watchers. A progress container follows an
 * observable int visibility, the submit button and a link forward clicks to submit and resendPin,
 * and an included footer binding is invalidated, polled and executed along with this one.
 * setViewModel and the per-field change callbacks set bits in dirtyFlags; executeBindings takes
 * and clears them, re-reads the dirty fields and then writes the views.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ph.com.calmebex.mysmart.view.login.register.RegisterViewModel;
import smart.services.android.widget.R;

public class VerificationBinding extends ViewDataBinding {

    /**
     * Describes one included layout: under the root (index 0) the include_reg_footer layout is
     * placed, and its binding lands at index 7 of the array mapBindings returns, which the
     * constructor reads as footerBinding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(8);
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"include_reg_footer"}, new int[]{7}, new int[]{R.layout.include_reg_footer});
        sViewsWithIds = null;
    }

    /**
     * fieldOne holds confirmPassword, fieldTwo holds password and fieldThree holds verifCode, as
     * wired by the watchers and executeBindings.
     */
    public final Button buttonSubmit;
    public final EditText fieldOne;
    public final EditText fieldTwo;
    public final EditText fieldThree;
    public final LinearLayout progressContainer;
    private final android.widget.RelativeLayout rootLayout;
    public final IncludeRegFooterBinding footerBinding;
    public final TextView linkText;
    private RegisterViewModel viewModel;
    private LinkClickListener linkClickListener;
    private SubmitClickListener submitClickListener;
    /**
     * Reverse direction for fieldOne: it reads the current text and stores it into
     * viewModel.confirmPassword. A null view model or a null field drops the text. If the value
     * changed, the set notifies slot 5, which sets bit 0x20 and schedules a pass that writes the
     * text back into fieldOne.
     */
    private InverseBindingListener firstFieldWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.confirmPassword.get()
            java.lang.String prFirstFieldWatcherNewValue = TextViewBindingAdapter.getTextString(fieldOne);
            ph.com.calmebex.mysmart.view.login.register.RegisterViewModel viewModel = VerificationBinding.this.viewModel;
            if ((viewModel) != null) {
                // read viewModel.confirmPassword
                ObservableField<String> prViewModelConfirmPassword = viewModel.getConfirmPassword();

                if ((prViewModelConfirmPassword) != null) {
                    // viewModel.confirmPassword.set(text)
                    prViewModelConfirmPassword.set(prFirstFieldWatcherNewValue);
                }
            }
        }
    };
    /**
     * Same pattern for fieldTwo into viewModel.password, reported back through slot 7 and bit
     * 0x80.
     */
    private InverseBindingListener secondFieldWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password.get()
            java.lang.String prSecondFieldWatcherNewValue = TextViewBindingAdapter.getTextString(fieldTwo);
            ph.com.calmebex.mysmart.view.login.register.RegisterViewModel viewModel = VerificationBinding.this.viewModel;
            if ((viewModel) != null) {
                // read viewModel.password
                ObservableField<String> prViewModelPassword = viewModel.getPassword();

                if ((prViewModelPassword) != null) {
                    // viewModel.password.set(text)
                    prViewModelPassword.set(prSecondFieldWatcherNewValue);
                }
            }
        }
    };
    /**
     * Same pattern for fieldThree into viewModel.verifCode, reported back through slot 4 and bit
     * 0x10.
     */
    private InverseBindingListener thirdFieldWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.verifCode.get()
            java.lang.String prThirdFieldWatcherNewValue = TextViewBindingAdapter.getTextString(fieldThree);
            ph.com.calmebex.mysmart.view.login.register.RegisterViewModel viewModel = VerificationBinding.this.viewModel;
            if ((viewModel) != null) {
                // read viewModel.verifCode
                ObservableField<String> prViewModelVerifCode = viewModel.getVerifCode();

                if ((prViewModelVerifCode) != null) {
                    // viewModel.verifCode.set(text)
                    prViewModelVerifCode.set(prThirdFieldWatcherNewValue);
                }
            }
        }
    };
    // one bit per observed field, the included footer and the view model
    private long dirtyFlags = -1L;

    /**
     * Eight observable slots are reserved (ids 0 to 7 in onFieldChange), and eight views are
     * mapped. The footer entry is already a binding object, so it is linked as a contained binding
     * instead of having its tag cleared.
     */
    public VerificationBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 8);
        Object[] bindings = mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds);
        this.buttonSubmit = (Button) bindings[ 5];
        this.buttonSubmit.setTag(null);
        this.fieldOne = (EditText) bindings[ 4];
        this.fieldOne.setTag(null);
        this.fieldTwo = (EditText) bindings[ 3];
        this.fieldTwo.setTag(null);
        this.fieldThree = (EditText) bindings[ 1];
        this.fieldThree.setTag(null);
        this.progressContainer = (LinearLayout) bindings[ 2];
        this.progressContainer.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[ 0];
        this.rootLayout.setTag(null);
        this.footerBinding = (IncludeRegFooterBinding) bindings[ 7];
        setContainedBinding(footerBinding);
        this.linkText = (TextView) bindings[ 6];
        this.linkText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * 0x200 is the full-rebind bit. It is in every read and write mask, since each uses 0x300 plus
     * a field bit, and it is the only bit that attaches the text watchers. The footer binding is
     * invalidated too, so both refresh together.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x200L;
        }
        footerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work in the included footer binding also counts as pending here.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (footerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 2 is handled, through setViewModel; any other id returns false.
        if (2 == variableId) {
            setViewModel((RegisterViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(RegisterViewModel viewModel) {
        // Bit 0x100 is part of every field mask, so a new view model re-reads and re-registers all
        // seven fields and rebuilds the click listeners. The text watchers are not re-attached,
        // but they read the current viewModel each time they fire.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public RegisterViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Routes a change in a registered slot to its handler; an unknown slot returns false and
     * schedules nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots: 0 confirmPasswordError, 1 the getVerifCodeError() field, 2 fpKeyVisibility, 3
        // passwordError, 4 verifCode, 5 confirmPassword, 6 footer, 7 password.
        switch (localFieldId) {
            case 0 : {
                return onChangeFieldOneError((ObservableField<String>) object, fieldId);
            }
            case 1 : {
                return onChangeFieldThreeError((ObservableField<String>) object, fieldId);
            }
            case 2 : {
                return onChangeVisibility((ObservableInt) object, fieldId);
            }
            case 3 : {
                return onChangeFieldTwoError((ObservableField<String>) object, fieldId);
            }
            case 4 : {
                return onChangeFieldThreeText((ObservableField<String>) object, fieldId);
            }
            case 5 : {
                return onChangeFieldOneText((ObservableField<String>) object, fieldId);
            }
            case 6 : {
                return onChangeFooter((IncludeRegFooterBinding) object, fieldId);
            }
            case 7 : {
                return onChangeFieldTwoText((ObservableField<String>) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Each handler sets one bit only for fieldId 0 and returns true so that a rebind follows. Slot
     * 0 maps to 0x1, 1 to 0x2, 2 to 0x4, 3 to 0x8, 4 to 0x10, 5 to 0x20, 6 to 0x40 and 7 to 0x80.
     */
    private boolean onChangeFieldOneError(ObservableField<String> FieldOneError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFieldThreeError(ObservableField<String> FieldThreeError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVisibility(ObservableInt Visibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFieldTwoError(ObservableField<String> FieldTwoError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFieldThreeText(ObservableField<String> FieldThreeText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFieldOneText(ObservableField<String> FieldOneText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x40 is not in the 0x3bf read mask, so a footer change alone reads no view-model field. The
     * footer itself is refreshed by executeBindingsOn at the end of every pass.
     */
    private boolean onChangeFooter(IncludeRegFooterBinding Footer, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFieldTwoText(ObservableField<String> FieldTwoText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits are snapshotted and cleared under the lock, so a watcher or field change arriving
        // during the pass sets new bits for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String dataFieldOneError = null;
        ObservableField<java.lang.String> FieldOneError = null;
        java.lang.String dataFieldTwoError = null;
        RegisterViewModel viewModel = this.viewModel;
        java.lang.String dataFieldThreeError = null;
        java.lang.String dataFieldThreeText = null;
        java.lang.String dataFieldTwoText = null;
        java.lang.String dataFieldOneText = null;
        int fpKeyVisibilityGONE = 0;
        ObservableField<java.lang.String> FieldThreeError1 = null;
        ObservableField<java.lang.String> FieldTwoError = null;
        ObservableField<java.lang.String> FieldThreeText = null;
        ph.com.calmebex.mysmart.binding.VerificationBinding.SubmitClickListener viewModelSubmitViewModel = null;
        ObservableField<java.lang.String> FieldOneText = null;
        ph.com.calmebex.mysmart.binding.VerificationBinding.LinkClickListener viewModelResendPinViewModel = null;
        ObservableInt Visibility = null;
        ObservableField<java.lang.String> FieldTwoText = null;

        // 0x3bf is every bit except the footer's 0x40. For example, if only password changed,
        // dirtyFlags is 0x80. 0x80 & 0x3bf is non-zero, and of the inner masks only 0x380 matches,
        // so only password is re-read and only fieldTwo's text is written.
        if ((dirtyFlags & 0x3bfL) != 0) {
            // confirmPasswordError feeds fieldOne's error. Slot 0 is re-registered to the field
            // the current model returns, or to null when there is no model.
            if ((dirtyFlags & 0x301L) != 0) {
                if (viewModel != null) {
                    // read viewModel.confirmPasswordError
                    FieldOneError = viewModel.getConfirmPasswordError();
                }
                updateRegistration(0, FieldOneError);

                if (FieldOneError != null) {
                    // read viewModel.confirmPasswordError.get()
                    dataFieldOneError = FieldOneError.get();
                }
            }
            // fieldThree's error comes from getVerifCodeError(), read as an observable string like
            // the other errors.
            if ((dirtyFlags & 0x302L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getVerifCodeError()
                    FieldThreeError1 = viewModel.getVerifCodeError();
                }
                updateRegistration(1, FieldThreeError1);


                if (FieldThreeError1 != null) {
                    // read viewModel.getVerifCodeError().get()
                    dataFieldThreeError = FieldThreeError1.get();
                }
            }
            // fpKeyVisibility is an int passed straight to progressContainer's setVisibility;
            // without a model it stays 0, which is View.VISIBLE.
            if ((dirtyFlags & 0x304L) != 0) {

                if (viewModel != null) {
                    // read viewModel.fpKeyVisibility
                    Visibility = viewModel.getFpKeyVisibility();
                }
                updateRegistration(2, Visibility);


                if (Visibility != null) {
                    // read viewModel.fpKeyVisibility.get()
                    fpKeyVisibilityGONE = Visibility.get();
                }
            }
            // passwordError feeds fieldTwo's error.
            if ((dirtyFlags & 0x308L) != 0) {

                if (viewModel != null) {
                    // read viewModel.passwordError
                    FieldTwoError = viewModel.getPasswordError();
                }
                updateRegistration(3, FieldTwoError);


                if (FieldTwoError != null) {
                    // read viewModel.passwordError.get()
                    dataFieldTwoError = FieldTwoError.get();
                }
            }
            // Click listeners are rebuilt only on a new view model or a full rebind, and only for
            // a non-null model. Otherwise the locals stay null and both clicks are cleared below.
            if (((dirtyFlags & 0x300L) != 0) && (viewModel != null)) {
                // read viewModel::submit(android.view.View)
                viewModelSubmitViewModel = (((submitClickListener == null) ? (submitClickListener = new SubmitClickListener()) : submitClickListener).setViewModel(viewModel));
                // read viewModel::resendPin(android.view.View)
                viewModelResendPinViewModel = (((linkClickListener == null) ? (linkClickListener = new LinkClickListener()) : linkClickListener).setViewModel(viewModel));
            }
            // verifCode supplies fieldThree's text; together with thirdFieldWatcher this completes
            // its two-way link.
            if ((dirtyFlags & 0x310L) != 0) {
                if (viewModel != null) {
                    // read viewModel.verifCode
                    FieldThreeText = viewModel.getVerifCode();
                }
                updateRegistration(4, FieldThreeText);


                if (FieldThreeText != null) {
                    // read viewModel.verifCode.get()
                    dataFieldThreeText = FieldThreeText.get();
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {
                if (viewModel != null) {
                    // read viewModel.confirmPassword
                    FieldOneText = viewModel.getConfirmPassword();
                }
                updateRegistration(5, FieldOneText);


                if (FieldOneText != null) {
                    // read viewModel.confirmPassword.get()
                    dataFieldOneText = FieldOneText.get();
                }
            }
            if ((dirtyFlags & 0x380L) != 0) {
                if (viewModel != null) {
                    // read viewModel.password
                    FieldTwoText = viewModel.getPassword();
                }
                updateRegistration(7, FieldTwoText);


                if (FieldTwoText != null) {
                    // read viewModel.password.get()
                    dataFieldTwoText = FieldTwoText.get();
                }
            }
        }

        // In the write phase each view setter runs only when its mask matched, using the values
        // read above.
        if ((dirtyFlags & 0x300L) != 0) {
            this.buttonSubmit.setOnClickListener(viewModelSubmitViewModel);
            this.linkText.setOnClickListener(viewModelResendPinViewModel);
        }

        if ((dirtyFlags & 0x301L) != 0) {
            // A null error string clears the error shown on fieldOne.
            this.fieldOne.setError(dataFieldOneError);
        }

        if ((dirtyFlags & 0x320L) != 0) {
            TextViewBindingAdapter.setText(this.fieldOne, dataFieldOneText);
        }

        // Watchers are attached only on a full rebind (0x200), so they are set once per
        // invalidateAll rather than on every change; the inverse listener is the only callback
        // given.
        if ((dirtyFlags & 0x200L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.fieldOne, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, firstFieldWatcher);
            TextViewBindingAdapter.setTextWatcher(this.fieldTwo, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, secondFieldWatcher);
            TextViewBindingAdapter.setTextWatcher(this.fieldThree, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, thirdFieldWatcher);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            this.fieldTwo.setError(dataFieldTwoError);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            TextViewBindingAdapter.setText(this.fieldTwo, dataFieldTwoText);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            this.fieldThree.setError(dataFieldThreeError);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            TextViewBindingAdapter.setText(this.fieldThree, dataFieldThreeText);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            this.progressContainer.setVisibility(fpKeyVisibilityGONE);
        }
        // Runs the footer binding's own pending work on every pass, whatever bits were set here.
        executeBindingsOn(this.footerBinding);
    }

    /**
     * Rejects any root whose tag is not this layout's tag, null included, by throwing.
     */
    public static VerificationBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_verification_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VerificationBinding(bindingComponent, view);
    }

    /**
     * setViewModel returns the listener, or null for a null model, so the result can go straight
     * to setOnClickListener. The listener is attached only after it holds a non-null model, which
     * onClick relies on.
     */
    public static class SubmitClickListener implements android.view.View.OnClickListener {

        private RegisterViewModel viewModel;

        public SubmitClickListener setViewModel(RegisterViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            viewModel.submit(arg0);
        }
    }

    /**
     * Forwards linkText clicks to resendPin under the same null rule as SubmitClickListener.
     */
    public static class LinkClickListener implements android.view.View.OnClickListener {

        private RegisterViewModel viewModel;

        public LinkClickListener setViewModel(RegisterViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            viewModel.resendPin(arg0);
        }
    }
}
