/*
 * Binds a login layout to a LoginViewModel presenter. The layout has two text inputs, their error
 * messages and three clickable views. A new presenter, a full invalidation or a change in one of
 * four observable presenter fields each sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose masks they
 * hit. The two inverse listeners write typed text back into the presenter's username and password
 * fields, so both inputs bind both ways, and bind needs a root view carrying this layout's tag.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import ph.com.calmebex.mysmart.view.login.LoginViewModel;

public class ActivityLoginBinding extends ViewDataBinding {
    /**
     * Both are null: the layout has no included layouts and no view is looked up by id alone, so
     * all six bound views are found through their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Cached click listeners, created on the first rebind that has a presenter and reused after
     * that; attach points each one at the current presenter.
     */
    private LinkClickListener mLoginPresenterOnForgotPasswordClickAndroidViewViewOnClickListener;
    private ButtonClickListener mLoginPresenterOnLoginClickAndroidViewViewOnClickListener;
    private RegisterClickListener mLoginPresenterOnSignUpClickAndroidViewViewOnClickListener;
    /**
     * May be null; the bindings then show null texts and errors, and the three click listeners are
     * cleared.
     */
    private LoginViewModel presenter;
    // Writes the text typed into the username input back to the presenter.
    private InverseBindingListener usernamePropertyChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean presenterNonNull = true;
            String oldUsernameText = TextViewBindingAdapter.getTextString(ActivityLoginBinding.this.usernameInput);
            LoginViewModel presenter = ActivityLoginBinding.this.presenter;
            if (presenter == null) {
                presenterNonNull = false;
            }
            if (presenterNonNull) {
                // This is the same field that sets this input's text under bit 1, so both
                // directions of the binding use one field. Setting it marks bit 1 again through
                // slot 0. With no presenter or no field, the typed text is not stored.
                ObservableField<String> usernameText = presenter.getUsername();
                boolean usernameTextNonNull = false;
                if (usernameText != null) {
                    usernameTextNonNull = true;
                }
                if (usernameTextNonNull) {
                    usernameText.set(oldUsernameText);
                }
            }
        }
    };
    // Writes the text typed into the password input back to the presenter.
    private InverseBindingListener passwordPropertyChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean presenterNonNull = true;
            String oldPasswordText = TextViewBindingAdapter.getTextString(ActivityLoginBinding.this.passwordInput);
            LoginViewModel presenter = ActivityLoginBinding.this.presenter;
            if (presenter == null) {
                presenterNonNull = false;
            }
            if (presenterNonNull) {
                // Same field that sets the password input's text under bit 8. A null presenter or
                // null field drops the edit.
                ObservableField<String> passwordText = presenter.getPassword();
                boolean passwordTextNonNull = false;
                if (passwordText != null) {
                    passwordTextNonNull = true;
                }
                if (passwordTextNonNull) {
                    passwordText.set(oldPasswordText);
                }
            }
        }
    };
    // Bit flags marking which bindings still have to be evaluated.
    private long mDirtyFlags = -1;
    public final Button loginButton;
    /**
     * Root layout, bound only so that its binding tag gets cleared; no binding expression writes
     * to it.
     */
    private final RelativeLayout mboundView0;
    public final TextView signUpText;
    public final EditText usernameInput;
    public final EditText passwordInput;
    public final TextView helpText;

    /**
     * Forwards clicks to onLoginClick and is installed on loginButton. attach returns null for a
     * null presenter, so its result can go straight to setOnClickListener and clear the listener.
     */
    public static class ButtonClickListener implements View.OnClickListener {
        private LoginViewModel value;

        public ButtonClickListener attach(LoginViewModel value2) {
            this.value = value2;
            if (value2 == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onLoginClick(arg0);
        }
    }

    /**
     * Forwards clicks to onForgotPasswordClick and is installed on helpText; attach works as in
     * ButtonClickListener.
     */
    public static class LinkClickListener implements View.OnClickListener {
        private LoginViewModel value;

        public LinkClickListener attach(LoginViewModel value2) {
            this.value = value2;
            if (value2 == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onForgotPasswordClick(arg0);
        }
    }

    /**
     * Forwards clicks to onSignUpClick and is installed on signUpText; attach works as in
     * ButtonClickListener.
     */
    public static class RegisterClickListener implements View.OnClickListener {
        private LoginViewModel value;

        public RegisterClickListener attach(LoginViewModel value2) {
            this.value = value2;
            if (value2 == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onSignUpClick(arg0);
        }
    }

    public ActivityLoginBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 4 passed to super is the number of observable slots, matching ids 0 to 3 used by
        // updateRegistration and onFieldChange, and the 6 below is the number of bound views.
        // Indices follow the layout's binding tags, not field order: 1 is the password input and 2
        // the username input. invalidateAll at the end schedules the first full pass.
        super(bindingComponent, root, 4);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.loginButton = (Button) bindings[3];
        this.loginButton.setTag(null);
        this.usernameInput = (EditText) bindings[2];
        this.usernameInput.setTag(null);
        this.passwordInput = (EditText) bindings[1];
        this.passwordInput.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.signUpText = (TextView) bindings[4];
        this.signUpText.setTag(null);
        this.helpText = (TextView) bindings[5];
        this.helpText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags with bit 32 rather than ORing it in. Every mask in executeBindings
     * contains 32 (for example 49 & 32 = 32), so the next pass refreshes every view and also
     * attaches the text watchers, which only this bit does.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z = true;
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                z = false;
            }
        }
        return z;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean set = true;
        // 26 is the variable id routed to setPresenter; any other id returns false.
        if (26 == variableId) {
            setPresenter((LoginViewModel) variable);
        } else {
            set = false;
        }
        return set;
    }

    /**
     * Bit 16 is in every presenter-dependent mask (49, 48, 50, 52, 56) but not in the watcher-only
     * bit 32. notifyPropertyChanged uses 26, the same id setVariable routes here.
     */
    public void setPresenter(LoginViewModel Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public LoginViewModel getPresenter() {
        return this.presenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePresenterPasswordText((ObservableField) object, fieldId);
            case 1:
                return onChangePresenterUsernameError((ObservableField) object, fieldId);
            case 2:
                return onChangePresenterPasswordError((ObservableField) object, fieldId);
            case 3:
                return onChangePresenterUsernameText((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Reached for slot 0, which holds the username field. It accepts only fieldId 0, the id that
     * ObservableField.set reports, and sets bit 1, which mask 49 tests to reset the username text.
     */
    private boolean onChangePresenterPasswordText(ObservableField<String> PresenterPasswordText, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Reached for slot 1, which holds the password error; it sets bit 2, tested by mask 50 before
     * passwordInput.setError.
     */
    private boolean onChangePresenterUsernameError(ObservableField<String> PresenterUsernameError, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Reached for slot 2, which holds the username error; it sets bit 4, tested by mask 52 before
     * usernameInput.setError.
     */
    private boolean onChangePresenterPasswordError(ObservableField<String> PresenterPasswordError, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Reached for slot 3, which holds the password field; it sets bit 8, tested by mask 56 before
     * the password text is reset.
     */
    private boolean onChangePresenterUsernameText(ObservableField<String> PresenterUsernameText, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        LoginViewModel presenter = this.presenter;
        ObservableField<String> presenterUsername = null;
        LinkClickListener forgotPasswordListener = null;
        ButtonClickListener loginListener = null;
        RegisterClickListener signUpListener = null;
        String presenterUsernameValue = null;
        String presenterPasswordErrorValue;
        String presenterUsernameErrorValue;
        String presenterNoOtpDialogValue;
        // 63 covers every bit, and each inner mask is 32|16 plus at most one field bit. Example: a
        // typed username change leaves dirty = 1, so only the 49 block runs and only the username
        // text is reset.
        if ((63 & dirtyFlags) != 0) {
            if ((49 & dirtyFlags) != 0) {
                if (presenter != null) {
                    presenterUsername = presenter.getUsername();
                }
                // Runs even with a null presenter: a null observable drops whatever slot 0 watched
                // before, so the old presenter's field stops marking bits.
                updateRegistration(0, presenterUsername);
                if (presenterUsername != null) {
                    presenterUsernameValue = presenterUsername.get();
                }
            }
            // Listeners are only re-pointed on a presenter change or a full invalidation, and only
            // when a presenter exists; otherwise they stay null and the views lose their click
            // handlers below.
            if ((48 & dirtyFlags) != 0 && presenter != null) {
                LinkClickListener linkClickListener;
                if (this.mLoginPresenterOnForgotPasswordClickAndroidViewViewOnClickListener == null) {
                    linkClickListener = new LinkClickListener();
                    this.mLoginPresenterOnForgotPasswordClickAndroidViewViewOnClickListener = linkClickListener;
                } else {
                    linkClickListener = this.mLoginPresenterOnForgotPasswordClickAndroidViewViewOnClickListener;
                }
                forgotPasswordListener = linkClickListener.attach(presenter);
                ButtonClickListener buttonClickListener;
                if (this.mLoginPresenterOnLoginClickAndroidViewViewOnClickListener == null) {
                    buttonClickListener = new ButtonClickListener();
                    this.mLoginPresenterOnLoginClickAndroidViewViewOnClickListener = buttonClickListener;
                } else {
                    buttonClickListener = this.mLoginPresenterOnLoginClickAndroidViewViewOnClickListener;
                }
                loginListener = buttonClickListener.attach(presenter);
                RegisterClickListener registerClickListener;
                if (this.mLoginPresenterOnSignUpClickAndroidViewViewOnClickListener == null) {
                    registerClickListener = new RegisterClickListener();
                    this.mLoginPresenterOnSignUpClickAndroidViewViewOnClickListener = registerClickListener;
                } else {
                    registerClickListener = this.mLoginPresenterOnSignUpClickAndroidViewViewOnClickListener;
                }
                signUpListener = registerClickListener.attach(presenter);
            }
            // The password error goes in slot 1; 50 = 32|16|2 gates both this read and the
            // setError call further down.
            if ((50 & dirtyFlags) != 0) {
                ObservableField<String> presenterPasswordError;
                if (presenter != null) {
                    presenterPasswordError = presenter.getPasswordError();
                } else {
                    presenterPasswordError = null;
                }
                updateRegistration(1, presenterPasswordError);
                if (presenterPasswordError != null) {
                    presenterPasswordErrorValue = presenterPasswordError.get();
                } else {
                    presenterPasswordErrorValue = null;
                }
            } else {
                presenterPasswordErrorValue = null;
            }
            // The username error goes in slot 2; 52 = 32|16|4 gates both this read and
            // usernameInput.setError.
            if ((52 & dirtyFlags) != 0) {
                ObservableField<String> presenterUsernameError;
                if (presenter != null) {
                    presenterUsernameError = presenter.getUsernameError();
                } else {
                    presenterUsernameError = null;
                }
                updateRegistration(2, presenterUsernameError);
                if (presenterUsernameError != null) {
                    presenterUsernameErrorValue = presenterUsernameError.get();
                } else {
                    presenterUsernameErrorValue = null;
                }
            } else {
                presenterUsernameErrorValue = null;
            }
            // presenterNoOtpDialog holds getPassword(); slot 3 and mask 56 = 32|16|8 tie it to the
            // password input's text.
            if ((56 & dirtyFlags) != 0) {
                ObservableField<String> presenterNoOtpDialog;
                if (presenter != null) {
                    presenterNoOtpDialog = presenter.getPassword();
                } else {
                    presenterNoOtpDialog = null;
                }
                updateRegistration(3, presenterNoOtpDialog);
                if (presenterNoOtpDialog != null) {
                    presenterNoOtpDialogValue = presenterNoOtpDialog.get();
                } else {
                    presenterNoOtpDialogValue = null;
                }
            } else {
                presenterNoOtpDialogValue = null;
            }
        } else {
            presenterUsernameValue = null;
            presenterPasswordErrorValue = null;
            signUpListener = null;
            loginListener = null;
            presenterNoOtpDialogValue = null;
            presenterUsernameErrorValue = null;
            forgotPasswordListener = null;
        }
        // Null listeners from a missing presenter clear the click handlers on all three views.
        if ((48 & dirtyFlags) != 0) {
            this.loginButton.setOnClickListener(loginListener);
            this.signUpText.setOnClickListener(signUpListener);
            this.helpText.setOnClickListener(forgotPasswordListener);
        }
        if ((50 & dirtyFlags) != 0) {
            // A null error value clears the input's error indicator.
            this.passwordInput.setError(presenterPasswordErrorValue);
        }
        if ((56 & dirtyFlags) != 0) {
            // TextViewBindingAdapter.setText leaves the input untouched when its text already
            // matches, so text just typed and written back is not set again.
            TextViewBindingAdapter.setText(this.passwordInput, presenterNoOtpDialogValue);
        }
        // Watchers are attached only on full invalidation. They read the presenter at change time,
        // so setPresenter does not need to reattach them.
        if ((32 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.usernameInput, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                    this.usernamePropertyChange);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                    this.passwordPropertyChange);
        }
        if ((52 & dirtyFlags) != 0) {
            this.usernameInput.setError(presenterUsernameErrorValue);
        }
        if ((49 & dirtyFlags) != 0) {
            // The username text is set after the watchers are attached, so on the first pass any
            // change it makes reaches usernamePropertyChange.
            TextViewBindingAdapter.setText(this.usernameInput, presenterUsernameValue);
        }
    }

    /**
     * Accepts only a root view whose tag is this layout's binding tag. Any other tag, or none,
     * throws a RuntimeException that names the tag.
     */
    public static ActivityLoginBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/activity_login_0".equals(view.getTag())) {
            return new ActivityLoginBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
