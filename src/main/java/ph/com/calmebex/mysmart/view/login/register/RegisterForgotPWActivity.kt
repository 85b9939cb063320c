/*
 * Single host activity for the registration and forgot-password flows, swapping BaseFragments into
 * one container. The EXTRA_MODE int in the launch or new intent decides which fragment starts, and
 * an intent without a known mode is read as a deep link. Fragments store the registration password
 * here through setCachedPassword. A later deep link can then hand that password to LoginActivity
 * along with the email taken from the link.
 */
package ph.com.calmebex.mysmart.view.login.register

import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import com.core.log.Logger
import ph.com.calmebex.mysmart.binding.RegisterForgotPwBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.mysmart.view.BaseFragment
import ph.com.calmebex.mysmart.view.login.LoginActivity
import ph.com.calmebex.mysmart.view.login.LoginSplashActivity
import smart.services.android.widget.R

class RegisterForgotPWActivity: BaseActivity() {

    private lateinit var binding: RegisterForgotPwBinding
    private var cachedPassword: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme_TransparentToolbar)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register_forgot_pw)
        initToolbar(binding)
        // This runs only on a fresh start: after recreation the fragment manager restores the
        // shown fragment, and replaying the intent would replace it.
        if (savedInstanceState == null) onNewIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        when (intent.getIntExtra(EXTRA_MODE, -1)) {
            MODE_REGISTER -> showFragment(RegisterFragment(), false)
            MODE_FORGOT_PASSWORD -> showFragment(ForgotPasswordFragment(), false)
            // A missing bundle finishes the activity and returns from onNewIntent instead of
            // building a VerificationFragment.
            MODE_WITH_BUNDLE ->VerificationFragment.FACTORY(intent.getBundleExtra(EXTRA_BUNDLE) ?: run {
                finish()
                return
            }).let { showFragment(it, false) }
            else -> handleDeepLink(intent.data)
        }
    }

    private fun handleDeepLink(uri: Uri?) {
        Logger.log(TAG, "URI: $uri")
        // A null uri goes to LoginSplashActivity, and the one matching host starts LoginActivity
        // and closes this screen. Any other host does nothing.
        when {
            uri == null -> navigate(LoginSplashActivity::class.java, true)
            uri.host == "onRequestRedirectToPromosListener" -> {
                Intent(this, LoginActivity::class.java)
                        .putExtra(LoginActivity.emailKey, uri.lastPathSegment)
                        .putExtra(LoginActivity.passwordKey, cachedPassword)
                        .also { startActivity(it) }
                finish()
            }
        }
    }

    fun showFragment(fragment: BaseFragment, addToBackstack: Boolean) {
        supportFragmentManager.beginTransaction()
            .replace(binding.containerLayout.id, fragment)
            .apply { if (addToBackstack) addToBackStack(null) }
            .commit()
    }

    fun setCachedPassword(cachedPw: String) {
        cachedPassword = cachedPw
    }

    companion object {
        @JvmField var EXTRA_MODE = "X-mode"
        @JvmField var EXTRA_BUNDLE = "X-bundle"

        @JvmField val MODE_REGISTER = 0
        @JvmField var MODE_FORGOT_PASSWORD = 1
        @JvmField var MODE_WITH_BUNDLE = 2
        private val TAG: String = RegisterForgotPWActivity::class.java.simpleName
    }
}
