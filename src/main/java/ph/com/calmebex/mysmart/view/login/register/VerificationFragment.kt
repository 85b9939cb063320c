/*
 * Shows the verification layout and binds a RegisterViewModel, passing this fragment as its
 * RegisterView2 so the model can finish, navigate, read arguments or open consents. The
 * companion's keys name the arguments read through getArgument, and FACTORY attaches the bundle
 * that carries them. Consent screens are started for a result. In onActivityResult, an OK result
 * opens the main screen, and any other result undoes the logged-in app state before finishing. The
 * footer's terms and privacy links open WebActivity with a URL and title from string resources.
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
import ph.com.calmebex.mysmart.binding.VerificationBinding
import ph.com.calmebex.mysmart.etc.FeedFetcher
import ph.com.calmebex.mysmart.view.BaseFragment
import ph.com.calmebex.mysmart.view.activity.WebActivity
import ph.com.calmebex.mysmart.view.dataprivacy.ConsentActivity
import ph.com.calmebex.mysmart.view.overview.MainActivity
import ph.com.calmebex.smartapi.ApiResponseHandler
import ph.com.calmebex.smartapi.models.dp.Consent
import smart.services.android.widget.R

class VerificationFragment : BaseFragment(), View.OnClickListener, RegisterView2 {

    /**
     * Argument and extra keys; getArgument looks values up in the fragment's bundle under these
     * names.
     */
    companion object {
        @JvmField
        var KEY_MIN = "X-min"
        @JvmField
        var KEY_FIRST_NAME = "X-firstName"
        @JvmField
        var KEY_LAST_NAME = "X-lastName"
        @JvmField
        var KEY_PASSWORD = "X-password"
        @JvmField
        var KEY_CID = "X-cid"
        @JvmField
        var KEY_FORGOT_PASSWORD_KEY = "X-fpkey"
        const val KEY_NEW_PASSWORD = "X-newpw"
        @JvmField
        var KEY_REG_KEY = "X-regkey"
        const val KEY_LINK_ONLY = "X-linkOnly"

        /**
         * getArgument reads arguments without a null check, so the fragment must be created with a
         * bundle, as this factory does.
         */
        fun FACTORY(bundle: Bundle): VerificationFragment {
            val fragment = VerificationFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set in onCreateView; onClick reads it, so it is only usable once the view exists.
     */
    private lateinit var binding: VerificationBinding

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_verification, container, false)
        // The view model receives this fragment as its callback target for every RegisterView2
        // method below.
        binding.viewModel = RegisterViewModel(activity, this)

        binding.footerBinding?.apply {
            tvFooterTnc.setOnClickListener(this@VerificationFragment)
            tvFooterPp.setOnClickListener(this@VerificationFragment)
        }

        return binding.root
    }

    /**
     * The host activity's caller receives RESULT_OK before the activity closes.
     */
    override fun finishWithSuccess() {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    override fun close() {
        activity.finish()
    }

    override fun getArgument(what: String): String? {
        return arguments.getString(what)
    }

    /**
     * Finishing the host activity and then starting MainActivity leaves registration off the back
     * stack.
     */
    override fun goToMain() {
        activity.finish()
        startActivity(Intent(activity, MainActivity::class.java))
    }

    /**
     * The list is copied into an ArrayList because the parcelable-array extra takes one. Request
     * code 200 is the one matched in onActivityResult.
     */
    override fun openConsent(consents: List<Consent>) {
        startActivityForResult(Intent(activity, ConsentActivity::class.java)
                .putParcelableArrayListExtra("X-consent", ArrayList(consents))
                .putExtra("X-subscription", App.getSubscription()), 200)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            200 -> {
                if (resultCode == Activity.RESULT_OK) {
                    activity.finish()
                    startActivity(Intent(activity, MainActivity::class.java))
                } else {
                    App.setSubscription(null)
                    App.setSubscriptionStatus(null)
                    Preferences.setLoggedIn(false)
                    App.setSnoozed(false)
                    OneSignal.setSubscription(false)
                    FeedFetcher.resetOnLogout()
                    ApiResponseHandler.resetRetryState()
                    activity.finish()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The view id is compared with the footer views' ids; if footerBinding is null, both branches
     * are null and no click matches.
     */
    override fun onClick(v: View) {
        when (v.id) {
            binding.footerBinding?.tvFooterTnc?.id -> {
                // WebActivity reads the page address and title from these keys.
                val bundle = Bundle().apply {
                    this.putString(WebActivity.urlKey, getString(R.string.url_terms_conditions))
                    this.putString(WebActivity.titleKey, getString(R.string.title_terms_conditions))
                }
                startActivity(Intent(activity, WebActivity::class.java).putExtras(bundle))
            }

            binding.footerBinding?.tvFooterPp?.id -> {
                val bundle = Bundle().apply {
                    this.putString(WebActivity.urlKey, getString(R.string.url_privacy_policy))
                    this.putString(WebActivity.titleKey, getString(R.string.title_privacy_policy))
                }
                startActivity(Intent(activity, WebActivity::class.java).putExtras(bundle))
            }
        }
    }

}
