/*
 * Hosts the registration form, whose RegisterPresenter drives it through the RegisterView
 * callbacks. A mobile sign-up moves to VerificationFragment with the entered details and the keys
 * from AuthInfo, and an email sign-up moves to EmailVerificationFragment. Both routes first store
 * the password in RegisterForgotPWActivity for a later deep link back to login. When the presenter
 * reports consents, ConsentActivity is started for a result. That result either opens MainActivity
 * or clears the login state and closes.
 */
package ph.com.calmebex.mysmart.view.login.register

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.onesignal.OneSignal
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.Preferences
import ph.com.calmebex.mysmart.binding.FragmentRegisterBinding
import ph.com.calmebex.mysmart.etc.FeedFetcher
import ph.com.calmebex.mysmart.view.BaseFragment
import ph.com.calmebex.mysmart.view.activity.WebActivity
import ph.com.calmebex.mysmart.view.dataprivacy.ConsentActivity
import ph.com.calmebex.mysmart.view.overview.MainActivity
import ph.com.calmebex.smartapi.ApiResponseHandler
import ph.com.calmebex.smartapi.models.dp.Consent
import ph.com.calmebex.smartapi.models.model.AuthInfo
import smart.services.android.widget.R

class RegisterFragment: BaseFragment(), View.OnClickListener, RegisterView {

    private lateinit var binding: FragmentRegisterBinding

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // inflater!! relies on the framework passing a non-null inflater; the presenter receives
        // the activity and this fragment as its view.
        binding = DataBindingUtil.inflate<FragmentRegisterBinding>(inflater!!, R.layout.fragment_register, container, false).apply {
            viewModel = RegisterPresenter(activity, this@RegisterFragment)
        }
        // Both footer links route to this fragment's onClick, which dispatches on the privacy and
        // terms link ids, footer ids included.
        binding.includeFooter?.also {
            it.tvFooterTnc.setOnClickListener(this)
            it.tvFooterPp.setOnClickListener(this)
        }
        return binding.root
    }

    override fun submitRegistration(
            mobileNo: String,
            firstName: String,
            lastName: String,
            password: String,
            registration: AuthInfo
    ) {
        // Both navigation callbacks cast the host, so this fragment only works inside
        // RegisterForgotPWActivity.
        val activity = activity as RegisterForgotPWActivity

        Bundle().apply {
            putString(VerificationFragment.KEY_MIN, mobileNo)
            putString(VerificationFragment.KEY_FIRST_NAME, firstName)
            putString(VerificationFragment.KEY_LAST_NAME, lastName)
            putString(VerificationFragment.KEY_PASSWORD, password)
            // The registration key and client id come from the AuthInfo returned for this sign-up
            // and travel with the form values to VerificationFragment.
            putString(VerificationFragment.KEY_REG_KEY, registration.userRegKey)
            putString(VerificationFragment.KEY_CID, registration.clientId)
        }.also {
            // The password is stored before the verification step is shown, so handleDeepLink in
            // the activity can pass it to LoginActivity.
            activity.setCachedPassword(password)
            VerificationFragment.FACTORY(it).also { activity.showFragment(it, true) }
        }
    }

    override fun showEmailVerification(password: String) {
        (activity as RegisterForgotPWActivity).apply {
            setCachedPassword(password)
            showFragment(EmailVerificationFragment(), true)
        }
    }

    /**
     * Views other than the privacy and terms links (tvPp, tvTnc and the footer links) are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // If includeFooter is null these branch values are null and never equal the non-null
            // v.id, leaving only tvPp and tvTnc to match.
            R.id.tvPp, binding.includeFooter?.tvFooterPp?.id -> {
                startActivity(Intent(activity, WebActivity::class.java)
                        .putExtra(WebActivity.urlKey, getString(R.string.url_privacy_policy))
                        .putExtra(WebActivity.titleKey, getString(R.string.title_privacy_policy)))
            }
            R.id.tvTnc, binding.includeFooter?.tvFooterTnc?.id -> {
                startActivity(Intent(activity, WebActivity::class.java)
                        .putExtra(WebActivity.urlKey, getString(R.string.url_terms_conditions))
                        .putExtra(WebActivity.titleKey, getString(R.string.title_terms_conditions)))
            }
        }
    }

    override fun showConsents(consents: List<Consent>) {
        // Request code 200 must match the case in onActivityResult. The list is copied into an
        // ArrayList because putParcelableArrayListExtra takes that type.
        startActivityForResult(Intent(activity, ConsentActivity::class.java)
                .putParcelableArrayListExtra("X-consent", ArrayList(consents))
                .putExtra("X-subscription", App.getSubscription()),
                200)
    }

    /**
     * The consent screen's result: accepted goes on to the main screen; anything else clears the
     * login, as VerificationFragment does, and closes the screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            200 -> {
                if (resultCode == Activity.RESULT_OK) {
                    goToMain()
                } else {
                    // Clears subscription, logged-in flag, snooze, push subscription, feed and
                    // retry state before closing, so the user is marked logged out.
                    App.setSubscription(null)
                    App.setSubscriptionStatus(null)
                    Preferences.setLoggedIn(false)
                    App.setSnoozed(false)
                    OneSignal.setSubscription(false)
                    FeedFetcher.resetOnLogout()
                    ApiResponseHandler.resetRetryState()
                    closeScreen()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Finishing the host after starting MainActivity keeps back from returning to registration.
     */
    override fun goToMain() {
        startActivity(Intent(activity, MainActivity::class.java))
        activity.finish()
    }

    override fun closeScreen() {
        activity.finish()
    }
}
