/*
 * Hosts the login form. It prefills the presenter's username and password from intent extras and
 * implements LoginContract, so LoginViewModel can route to sign-up, forgot password, lockout, the
 * main screen or the consent screen. The consent screen is started with request code 100 and its
 * result comes back in onActivityResult. There, acceptance opens MainActivity, and any other
 * result clears the stored subscription and login state.
 */
package ph.com.calmebex.mysmart.view.login

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import com.onesignal.OneSignal
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.Preferences
import ph.com.calmebex.mysmart.binding.ActivityLoginBinding
import ph.com.calmebex.mysmart.etc.FeedFetcher
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.mysmart.view.dataprivacy.ConsentActivity
import ph.com.calmebex.mysmart.view.login.register.RegisterForgotPWActivity
import ph.com.calmebex.mysmart.view.overview.MainActivity
import ph.com.calmebex.smartapi.ApiResponseHandler
import ph.com.calmebex.smartapi.models.dp.Consent
import smart.services.android.widget.R

class LoginActivity : BaseActivity(), LoginContract {
    private lateinit var binding: ActivityLoginBinding
    private var emailExtra: String? = null
    private var passwordExtra: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme_TransparentToolbar)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login) //view layout
        binding.presenter = LoginViewModel(this, this) //view model
        initToolbar(binding)
        //retrieve Intent Data
        val intent = intent
        emailExtra = intent.getStringExtra(emailKey)
        passwordExtra = intent.getStringExtra(passwordKey)
        //set extra as observables
        val presenter = binding.presenter
        if (presenter != null) {
            // Missing extras become empty strings, so the observables never hold null.
            // LoginSplashActivity fills only the email extra.
            presenter.username.set(if (emailExtra != null) emailExtra else "")
            presenter.password.set(if (passwordExtra != null) passwordExtra else "")
        }
        val passwordInput = binding.passwordInput
        binding.presenter
        passwordInput.setOnLongClickListener(null)
    }

    override fun navigateBack() {
        openActivity(MainActivity::class.java, true)
    }

    override fun onSignUpRequested() {
        startActivity(Intent(this@LoginActivity, RegisterForgotPWActivity::class.java)
                .putExtra(RegisterForgotPWActivity.EXTRA_MODE, RegisterForgotPWActivity.MODE_REGISTER))
    }

    override fun onForgotPassword() {
        startActivity(Intent(this@LoginActivity, RegisterForgotPWActivity::class.java)
                .putExtra(RegisterForgotPWActivity.EXTRA_MODE, RegisterForgotPWActivity.MODE_FORGOT_PASSWORD));
    }

    override fun onAccountLocked() {
        openActivity(AccountLockoutActivity::class.java, false)
    }

    override fun showConsents(consents: List<Consent>) {
        // The consents are copied into an ArrayList because putParcelableArrayListExtra needs one,
        // and the current subscription is sent along with them.
        startActivityForResult(Intent(this@LoginActivity, ConsentActivity::class.java)
                .putParcelableArrayListExtra("X-consent", ArrayList(consents))
                .putExtra("X-subscription", App.getSubscription()), requestCode)
    }

    /**
     * Back does not return to the previous screen; it opens LoginSplashActivity instead.
     */
    override fun onBackPressed() {
        openActivity(LoginSplashActivity::class.java, true)
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Companion.requestCode is named explicitly because the parameter shadows it. Any other
        // request code goes to the superclass.
        if (requestCode == Companion.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                openActivity(MainActivity::class.java, true)
            } else {
                // A declined consent undoes the unfinished login by resetting the subscription,
                // its status, the logging-in flag, snooze, the push subscription, the feed fetcher
                // and the API retry state. LoginSplashActivity takes the same steps.
                App.setSubscription(null)
                App.setSubscriptionStatus(null)
                Preferences.setLoggingIn(false)
                App.setSnoozed(false)
                OneSignal.setSubscription(false)
                FeedFetcher.resetOnLogout()
                ApiResponseHandler.resetRetryState()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        /**
         * Public, so other screens such as LoginSplashActivity can use the same extra keys.
         */
        var emailKey = "X-email"
        var passwordKey = "X-password"
        private var requestCode = 100
    }
}
