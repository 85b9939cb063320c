/*
 * Runs the first login screen. It goes full screen, binds a LoginPresenter, and asks it on every
 * resume to detect the device's mobile number. It implements LoginSplashContract so the presenter
 * can send the user to login, registration, welcome, a Google account picker, Facebook login, the
 * injected overview or the consent screen. onActivityResult routes results by request code: 200 is
 * the account picker, 300 is consent, and any other code goes to the Facebook CallbackManager once
 * one exists. When started from SplashActivity, the screen fades in from transparent.
 */
package ph.com.calmebex.mysmart.view.login

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.common.AccountPicker
import com.onesignal.OneSignal
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.Preferences
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.binding.ActivityLoginSplashBinding
import ph.com.calmebex.mysmart.etc.FeedFetcher
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.mysmart.view.activity.SplashActivity
import ph.com.calmebex.mysmart.view.dataprivacy.ConsentActivity
import ph.com.calmebex.mysmart.view.login.register.RegisterForgotPWActivity
import ph.com.calmebex.mysmart.view.overview.InjectedOverviewActivity
import ph.com.calmebex.mysmart.view.overview.MainActivity
import ph.com.calmebex.mysmart.view.welcome.WelcomeActivity
import ph.com.calmebex.smartapi.ApiResponseHandler
import ph.com.calmebex.smartapi.models.dp.Consent
import smart.services.android.widget.R
import java.util.Arrays

class LoginSplashActivity : BaseActivity(), LoginSplashContract {
    private lateinit var binding: ActivityLoginSplashBinding
    private var callbackManager: CallbackManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must run before setContentView, which the data binding call
        // performs, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_splash)
        binding.presenter = LoginPresenter(this, this)
        // Only launches that carry SplashActivity's extra fade in; every other launch shows at
        // full opacity at once.
        if (intent.hasExtra(SplashActivity.extraKey)) {
            prepareSplashLaunch()
            completeSplashLaunch()
        }
    }

    /**
     * Coming from SplashActivity, the screen starts hidden so that completeSplashLaunch can fade it
     * in over the splash.
     */
    private fun prepareSplashLaunch() {
        binding.root.alpha = 0f
    }

    private fun completeSplashLaunch() {
        // Animates alpha from the 0 set in prepareSplashLaunch to 1 over 300 ms. Without that
        // earlier step the view is already opaque and nothing visibly changes.
        binding.root.animate().alpha(1f).setDuration(300L).start()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from a declined consent, where the shown
        // number was cleared.
        binding.presenter?.detectMobileNumber()
    }

    override fun navigateToLogin(accountNumber: String?) {
        val i = Intent(this@LoginSplashActivity, LoginActivity::class.java)
        // A null or blank number adds no extra, so LoginActivity starts with an empty username.
        // Otherwise only spaces are removed, so "0917 123 4567" becomes "09171234567".
        if (!(accountNumber == null || accountNumber.isBlank())) {
            // strip the spaces from the account number
            i.putExtra(LoginActivity.emailKey, Regex(" +").replace(accountNumber, ""))
        }
        startActivity(i)
        // This screen is finished, so leaving LoginActivity relies on that activity's
        // onBackPressed to reopen it.
        finish()
    }

    override fun navigateBack() {
        openActivity(MainActivity::class.java, true)
    }

    override fun navigateToRegister() {
        startActivity(Intent(this, RegisterForgotPWActivity::class.java)
                .putExtra(RegisterForgotPWActivity.EXTRA_MODE, RegisterForgotPWActivity.MODE_REGISTER))
    }

    override fun navigateToWelcome() {
        openActivity(WelcomeActivity::class.java, false)
    }

    override fun pickGoogleAccount() {
        // Only Google accounts are offered, and the chosen account name comes back under request
        // code 200.
        startActivityForResult(
                AccountPicker.newChooseAccountIntent(null, null, arrayOf("com.google"), false, null, null, null, null),
                accountPickerRequestCode)
    }

    override fun signInWithFacebook() {
        // A new CallbackManager is created on each call, with the presenter registered as the
        // callback. onActivityResult forwards results with unmatched request codes to it.
        callbackManager = CallbackManager.Factory.create()
        val instance = LoginManager.getInstance()
        instance.registerCallback(callbackManager, binding.presenter)
        instance.logInWithReadPermissions(this, Arrays.asList("email", "public_profile"))
    }

    override fun navigateToInjectedOverview() {
        AnalyticsEvents.sendEvent("MIN injection", "View account overview of detected mobile number")
        openActivity(InjectedOverviewActivity::class.java, false)
    }

    override fun openConsent(consents: List<Consent>) {
        startActivityForResult(
                Intent(this@LoginSplashActivity, ConsentActivity::class.java)
                        .putExtra("X-subscription", App.getSubscription())
                        .putParcelableArrayListExtra("X-consent", ArrayList(consents)), consentRequestCode)
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == accountPickerRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                val presenter = binding.presenter
                if (presenter != null) {
                    // With RESULT_OK the intent and account name are assumed present; if either is
                    // null, this throws.
                    val email = intent!!.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)!!
                    presenter.loginWithGoogle(email)
                }
            }
        } else if (requestCode == consentRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // On accepted consent, the detected number (no Facebook or Google login) goes to
                // the injected overview; otherwise the app goes to MainActivity.
                if (!Preferences.isLoggedIn()) {
                    navigateToInjectedOverview()
                } else {
                    navigateBack()
                }
            } else {
                // A declined consent rolls back the login. Facebook is logged out only when logged
                // in, and then the subscription and session state are reset as in LoginActivity.
                if (Preferences.isLoggedIn()) {
                    LoginManager.getInstance().logOut()
                }
                App.setSubscription(null)
                // The shown number stood for that subscription: cleared too, it is detected again on resume.
                binding.presenter?.mobileNumber?.set(null)
                App.setSubscriptionStatus(null)
                Preferences.setLoggingIn(false)
                App.setSnoozed(false)
                OneSignal.setSubscription(false)
                FeedFetcher.resetOnLogout()
                ApiResponseHandler.resetRetryState()
            }
        } else if (callbackManager != null) {
            // Reached only after signInWithFacebook has run; before that, unmatched results go to
            // the superclass.
            callbackManager!!.onActivityResult(requestCode, resultCode, intent)
        } else {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    companion object {
        private val DEFAULT_REQUEST_CODE = 100
        var accountPickerRequestCode = 200
        var consentRequestCode = 300
    }
}
