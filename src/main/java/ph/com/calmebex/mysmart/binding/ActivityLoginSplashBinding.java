/*
 * Binds a splash-style login layout to a LoginPresenter. Six clickable views forward to presenter
 * methods. One observable presenter field, the mobile number, drives a text view, an access label
 * and the visibility of two other views. A change in that field sets bit 1 in mDirtyFlags,
 * setPresenter sets bit 2 and invalidateAll sets bit 4; executeBindings takes and clears the bits
 * and updates the views their masks cover. bind needs a root view carrying this layout's tag.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bindingkit.common.converters.VisibilityConverter;
import ph.com.calmebex.mysmart.view.login.LoginPresenter;

import smart.services.android.widget.R;

public class ActivityLoginSplashBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps two ids to indices 11 and 12 of the bindings array, which are found by id rather than
     * by binding tag; they are the only views whose tags the constructor leaves alone.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Cached click listeners, one per clickable view, created on the first rebind with a presenter
     * and reused after that; setValue points each one at the current presenter.
     */
    private ContactClickListener presenterEOnClickAndroidViewViewOnClickListener;
    private ForgotClickListener presenterFOnClickAndroidViewViewOnClickListener;
    private HelpClickListener presenterDOnClickAndroidViewViewOnClickListener;
    private LoginClickListener presenterBOnClickAndroidViewViewOnClickListener;
    /**
     * May be null; then no click listeners are installed and the mobile number is treated as
     * empty.
     */
    private LoginPresenter presenter;
    private RegisterClickListener presenterCOnClickAndroidViewViewOnClickListener;
    private TermsClickListener presenterAOnClickAndroidViewViewOnClickListener;
    // Bit flags marking which bindings still have to be evaluated.
    private long mDirtyFlags = -1;
    public final AppCompatButton loginButton;
    public final AppCompatButton registerButton;
    public final AppCompatButton forgotButton;
    public final LinearLayout footerLayout;
    private final RelativeLayout mboundView0;
    private final LinearLayout mboundView01;
    private final View mboundView02;
    private final TextView mboundView03;
    public final RelativeLayout termsContainer;
    public final TextView statusText;
    public final TextView helpText;
    public final TextView contactText;
    public final TextView versionText;

    /**
     * Calls onWelcomeClick and is installed on contactText. setValue returns null for a null
     * presenter, so its result can go straight to setOnClickListener and clear the handler.
     */
    public static class ContactClickListener implements View.OnClickListener {
        private LoginPresenter value;

        public ContactClickListener setValue(LoginPresenter value2) {
            this.value = value2;
            return value2 == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onWelcomeClick(arg0);
        }
    }

    /**
     * Calls onRegisterClick and is installed on helpText; setValue works as in
     * ContactClickListener.
     */
    public static class ForgotClickListener implements View.OnClickListener {
        private LoginPresenter value;

        public ForgotClickListener setValue(LoginPresenter value2) {
            this.value = value2;
            return value2 == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onRegisterClick(arg0);
        }
    }

    /**
     * Calls onGoogleClick and is installed on forgotButton; setValue works as in
     * ContactClickListener.
     */
    public static class HelpClickListener implements View.OnClickListener {
        private LoginPresenter value;

        public HelpClickListener setValue(LoginPresenter value2) {
            this.value = value2;
            return value2 == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onGoogleClick(arg0);
        }
    }

    /**
     * Calls onMobileLoginClick and is installed on loginButton; setValue works as in
     * ContactClickListener.
     */
    public static class LoginClickListener implements View.OnClickListener {
        private LoginPresenter value;

        public LoginClickListener setValue(LoginPresenter value2) {
            this.value = value2;
            return value2 == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onMobileLoginClick(arg0);
        }
    }

    /**
     * Calls onFacebookClick and is installed on registerButton; setValue works as in
     * ContactClickListener.
     */
    public static class RegisterClickListener implements View.OnClickListener {
        private LoginPresenter value;

        public RegisterClickListener setValue(LoginPresenter value2) {
            this.value = value2;
            return value2 == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onFacebookClick(arg0);
        }
    }

    /**
     * Calls onLoginClick and is installed on termsContainer; setValue works as in
     * ContactClickListener.
     */
    public static class TermsClickListener implements View.OnClickListener {
        private LoginPresenter value;

        public TermsClickListener setValue(LoginPresenter value2) {
            this.value = value2;
            return value2 == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onLoginClick(arg0);
        }
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.tvViewBal, 11);
        sViewsWithIds.put(R.id.llFooter, 12);
    }

    public ActivityLoginSplashBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot, for the mobile number. The 13 below spans indices 0 to 12,
        // including the two id-only views. invalidateAll at the end schedules the first full pass.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.loginButton = (AppCompatButton) bindings[6];
        this.loginButton.setTag(null);
        this.registerButton = (AppCompatButton) bindings[7];
        this.registerButton.setTag(null);
        this.forgotButton = (AppCompatButton) bindings[8];
        this.forgotButton.setTag(null);
        this.footerLayout = (LinearLayout) bindings[12];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (LinearLayout) bindings[1];
        this.mboundView01.setTag(null);
        this.mboundView02 = (View) bindings[4];
        this.mboundView02.setTag(null);
        this.mboundView03 = (TextView) bindings[5];
        this.mboundView03.setTag(null);
        this.termsContainer = (RelativeLayout) bindings[3];
        this.termsContainer.setTag(null);
        this.statusText = (TextView) bindings[2];
        this.statusText.setTag(null);
        this.helpText = (TextView) bindings[10];
        this.helpText.setTag(null);
        this.contactText = (TextView) bindings[9];
        this.contactText.setTag(null);
        this.versionText = (TextView) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags with bit 4; masks 7 and 6 both contain it, so the next pass rebuilds
     * listeners, text, label and visibility.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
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
        if (26 == variableId) {
            setPresenter((LoginPresenter) variable);
        } else {
            set = false;
        }
        return set;
    }

    /**
     * Bit 2 is in both masks 6 and 7, so a new presenter re-points all six listeners and rereads
     * the mobile number.
     */
    public void setPresenter(LoginPresenter Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public LoginPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePresenterStatusText((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Accepts only fieldId 0, the id ObservableField.set reports, and sets bit 1. That bit is in
     * mask 7 but not 6, so a number change refreshes the text, label and visibility but leaves the
     * click listeners alone.
     */
    private boolean onChangePresenterStatusText(ObservableField<String> PresenterStatusText, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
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
        LoginPresenter presenter = this.presenter;
        ContactClickListener contactListener = null;
        HelpClickListener helpListener = null;
        RegisterClickListener registerListener = null;
        LoginClickListener loginListener = null;
        TermsClickListener termsListener = null;
        ForgotClickListener forgotListener = null;
        String presenterStatusTextValue = null;
        boolean statusTextNotEmpty = false;
        String accessLabel = null;
        if ((7 & dirtyFlags) != 0) {
            // Listeners are re-pointed only on a presenter change or a full invalidation, and only
            // when a presenter exists; otherwise all six stay null.
            if ((6 & dirtyFlags) != 0 && presenter != null) {
                ForgotClickListener forgotClickListener;
                if (this.presenterFOnClickAndroidViewViewOnClickListener == null) {
                    forgotClickListener = new ForgotClickListener();
                    this.presenterFOnClickAndroidViewViewOnClickListener = forgotClickListener;
                } else {
                    forgotClickListener = this.presenterFOnClickAndroidViewViewOnClickListener;
                }
                forgotListener = forgotClickListener.setValue(presenter);
                TermsClickListener termsClickListener;
                if (this.presenterAOnClickAndroidViewViewOnClickListener == null) {
                    termsClickListener = new TermsClickListener();
                    this.presenterAOnClickAndroidViewViewOnClickListener = termsClickListener;
                } else {
                    termsClickListener = this.presenterAOnClickAndroidViewViewOnClickListener;
                }
                termsListener = termsClickListener.setValue(presenter);
                LoginClickListener loginClickListener;
                if (this.presenterBOnClickAndroidViewViewOnClickListener == null) {
                    loginClickListener = new LoginClickListener();
                    this.presenterBOnClickAndroidViewViewOnClickListener = loginClickListener;
                } else {
                    loginClickListener = this.presenterBOnClickAndroidViewViewOnClickListener;
                }
                loginListener = loginClickListener.setValue(presenter);
                RegisterClickListener registerClickListener;
                if (this.presenterCOnClickAndroidViewViewOnClickListener == null) {
                    registerClickListener = new RegisterClickListener();
                    this.presenterCOnClickAndroidViewViewOnClickListener = registerClickListener;
                } else {
                    registerClickListener = this.presenterCOnClickAndroidViewViewOnClickListener;
                }
                registerListener = registerClickListener.setValue(presenter);
                HelpClickListener helpClickListener;
                if (this.presenterDOnClickAndroidViewViewOnClickListener == null) {
                    helpClickListener = new HelpClickListener();
                    this.presenterDOnClickAndroidViewViewOnClickListener = helpClickListener;
                } else {
                    helpClickListener = this.presenterDOnClickAndroidViewViewOnClickListener;
                }
                helpListener = helpClickListener.setValue(presenter);
                ContactClickListener contactClickListener;
                if (this.presenterEOnClickAndroidViewViewOnClickListener == null) {
                    contactClickListener = new ContactClickListener();
                    this.presenterEOnClickAndroidViewViewOnClickListener = contactClickListener;
                } else {
                    contactClickListener = this.presenterEOnClickAndroidViewViewOnClickListener;
                }
                contactListener = contactClickListener.setValue(presenter);
            }
            ObservableField<String> presenterStatusText;
            if (presenter != null) {
                presenterStatusText = presenter.getMobileNumber();
            } else {
                presenterStatusText = null;
            }
            // A null presenter passes null here, dropping any earlier registration, so the old
            // presenter's number stops triggering rebinds.
            updateRegistration(0, presenterStatusText);
            if (presenterStatusText != null) {
                presenterStatusTextValue = presenterStatusText.get();
            }
            // TextUtils.isEmpty counts null as empty, so a missing presenter or field takes the
            // empty branch.
            boolean empty = TextUtils.isEmpty(presenterStatusTextValue);
            if ((7 & dirtyFlags) != 0) {
                if (empty) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            // An empty number selects lbl_access_all and any other selects lbl_or_access_all; the
            // label goes on mboundView03 below.
            accessLabel = empty ? this.mboundView03.getResources().getString(R.string.lbl_access_all)
                    : this.mboundView03.getResources().getString(R.string.lbl_or_access_all);
            statusTextNotEmpty = !empty;
        }
        // With no presenter, all six views get a null listener and lose their click handlers.
        if ((6 & dirtyFlags) != 0) {
            this.loginButton.setOnClickListener(loginListener);
            this.registerButton.setOnClickListener(registerListener);
            this.forgotButton.setOnClickListener(helpListener);
            this.termsContainer.setOnClickListener(termsListener);
            this.helpText.setOnClickListener(forgotListener);
            this.contactText.setOnClickListener(contactListener);
        }
        if ((7 & dirtyFlags) != 0) {
            // Both views' visibility follows whether the number is non-empty, converted by
            // VisibilityConverter.
            this.mboundView01.setVisibility(VisibilityConverter.toVisibility(statusTextNotEmpty));
            this.mboundView02.setVisibility(VisibilityConverter.toVisibility(statusTextNotEmpty));
            TextViewBindingAdapter.setText(this.mboundView03, accessLabel);
            TextViewBindingAdapter.setText(this.statusText, presenterStatusTextValue);
        }
    }

    /**
     * Accepts only a root view whose tag is this layout's binding tag. Any other tag, or none,
     * throws a RuntimeException that names the tag.
     */
    public static ActivityLoginSplashBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/activity_login_splash_0".equals(view.getTag())) {
            return new ActivityLoginSplashBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
