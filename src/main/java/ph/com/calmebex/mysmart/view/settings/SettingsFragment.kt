/*
 * Hosts the settings list and turns its taps into actions. onCreateView binds a
 * CallBarringPresenter built from the full settings array with this fragment as listener, so row
 * taps come back to onToolSelected as item codes and the fingerprint switch comes back to
 * onToggle. Most codes open an activity, a URL or a dialog and send an analytics event. The
 * privacy policy code may first check the account and then either show the policy or start the
 * consent screen for a result. onActivityResult ends the session when that screen returns
 * declined.
 */
package ph.com.calmebex.mysmart.view.settings

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.facebook.login.LoginManager
import com.onesignal.OneSignal
import java.util.Calendar
import java.util.Date
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.Preferences
import ph.com.calmebex.mysmart.binding.SettingsFragmentBinding
import ph.com.calmebex.mysmart.etc.FeedFetcher
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.view.BaseFragment
import ph.com.calmebex.mysmart.view.activity.WebActivity
import ph.com.calmebex.mysmart.view.dataprivacy.ConsentActivity
import ph.com.calmebex.mysmart.view.login.LoginSplashActivity
import ph.com.calmebex.mysmart.view.overview.MainActivity
import ph.com.calmebex.mysmart.view.settings.contactus.ContactUsActivity
import ph.com.calmebex.mysmart.view.settings.password.ChangePasswordActivity
import ph.com.calmebex.mysmart.view.settings.profile.SmartProfileActivity
import ph.com.calmebex.mysmart.view.settings.store.StoresActivity
import ph.com.calmebex.smartapi.ApiResponseHandler
import ph.com.calmebex.smartapi.models.model.Subscription
import ph.com.calmebex.smartapi.account.SmartApiRequests
import smart.services.android.widget.R

/**
 * Main settings screen.
 */

class SettingsFragment : BaseFragment(), SettingsAdapter.OnSettingClickListener {

    private var binding: SettingsFragmentBinding? = null
    /**
     * Links the consent screen started in onPrivacyChecked to its handling in onActivityResult.
     */
    private val requestCode = 100

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate<SettingsFragmentBinding>(
                inflater!!, R.layout.fragment_settings, container, false)

        // The presenter, and with it the adapter's rows, is rebuilt each time the view is created,
        // so login state and subscription status are read again.
        binding!!.setSettings(CallBarringPresenter(activity, this, R.array.arr_settings))
        return binding!!.getRoot()
    }

    /**
     * Results for any other request code are passed to the base class.
     */
    override fun onActivityResult(request: Int, result: Int, intent: Intent?) {
        if (request == requestCode) {
            // RESULT_OK needs no action. A non-OK result whose data carries X-change=false (consent
            // declined with back) ends the session, as on the sign-in paths.
            if (result == Activity.RESULT_OK) {
                return
            }
            // A non-OK result without data, or with X-change set to true, leaves the session as it
            // is.
            if (intent == null) {
                return
            }
            if (!intent.getBooleanExtra("X-change", false)) {
                // Checked before setLoggedIn(false) below; reversing the order would skip the
                // Facebook logout. The steps that follow clear the subscription, status, snooze,
                // push subscription, feed and retry state before the login splash opens.
                if (Preferences.isLoggedIn()) {
                    LoginManager.getInstance().logOut()
                }

                App.setSubscription(null as Subscription?)
                App.setSubscriptionStatus(null)
                Preferences.setLoggedIn(false)
                App.setSnoozed(false)
                OneSignal.setSubscription(false)
                FeedFetcher.resetOnLogout()
                ApiResponseHandler.resetRetryState()
                startActivity(Intent(getActivity(), LoginSplashActivity::class.java))

            }
        } else {
            super.onActivityResult(request, result, intent)
        }
    }

    /**
     * Ids are item codes from SettingsAdapter, plus 0 from the profile image. Code 3 has no branch
     * because the fingerprint row reports through onToggle, and any other unmatched id does
     * nothing.
     */
    override fun onToolSelected(id: Int) {
        when (id) {
            // Throws if the fragment is hosted by anything other than MainActivity.
            0                                 -> (activity as MainActivity).showProfilePicker()
            1 /*profile*/                     -> openActivity(SmartProfileActivity::class.java, false)
            2 /*change Password*/             -> openActivity(ChangePasswordActivity::class.java,
                    false)
            4 /*contact us*/                  -> {
                openActivity(ContactUsActivity::class.java,
                        false)
                AnalyticsEvents.sendEvent("Help & support", "View contact details")
            }

            5 /*visit smart*/                 -> {
                App.openUrlResource(R.string.url_smart_website)
                AnalyticsEvents.sendEvent("Help & support", "View Smart website")
            }
            6 /*smart store*/                 -> {
                App.openUrlResource(R.string.url_smart_online_store)
                AnalyticsEvents.sendEvent("Help & support", "View Smart online store")
            }
            // Both store lists use StoresActivity with a different raw data file; only this list
            // is sortable and only it sends an analytics event.
            7 /*list smart stores*/           -> {
                startActivity(Intent(getActivity(), StoresActivity::class.java)
                        .putExtra(StoresActivity.EXTRA_TITLE_RES_ID, R.string.title_smart_stores)
                        .putExtra(StoresActivity.extraStoreType, R.raw.stores)
                        .putExtra(StoresActivity.extraSortEnabled, true))

                AnalyticsEvents.sendEvent("Help & support", "View list of Smart stores")
            }
            8 /*list payment centers*/        -> startActivity(
                    Intent(getActivity(), StoresActivity::class.java)
                            .putExtra(StoresActivity.EXTRA_TITLE_RES_ID, R.string.title_payment_centers)
                            .putExtra(StoresActivity.extraStoreType, R.raw.paymentcenters)
                            .putExtra(StoresActivity.extraSortEnabled, false))
            9 /*submit feedback*/             -> App.openUrl(getString(R.string.url_submit_feedback,
                    "7Q2QCXY"))
            10 /*visit smartopedia*/          -> {
                App.openUrlResource(R.string.url_smartopedia)
                AnalyticsEvents.sendEvent("Help & support", "View Smart knowledge base")
            }
            11 /*play store page*/            -> {
                // Tries the store app's market link first; when no activity can handle it, the
                // same listing opens in a browser. The analytics event is sent either way.
                try {
                    val intent = Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + "smart.services.android.widget")
                    )
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    //no market app installed
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=" +
                                    "smart.services.android.widget"))
                    startActivity(intent)
                }

                AnalyticsEvents.sendEvent("Help & support", "View app store page")
            }
            12 /*terms & conditions*/         -> {
                startActivity(Intent(getActivity(), WebActivity::class.java)
                        .putExtra(WebActivity.titleKey, getString(R.string.title_terms_conditions))
                        .putExtra(WebActivity.urlKey, getString(R.string.url_terms_conditions))
                )
                AnalyticsEvents.sendEvent("Help & support", "View terms & conditions")
            }
            13 /*Privacy Policy*/ -> {
                val model = App.getSubscription()
                // Without a subscription the policy page opens directly. With one, the account
                // check decides between the policy page and the consent screen, and the event
                // below is sent before that check answers.
                if (model == null) {
                    //not logged in
                    startActivity(Intent(getActivity(), WebActivity::class.java)
                            .putExtra(WebActivity.titleKey, getString(R.string.title_privacy_policy))
                            .putExtra(WebActivity.urlKey, getString(R.string.url_privacy_policy))
                    )
                } else {
                    showProgress(null, getString(R.string.lbl_generic_wait))
                    // The Boolean from checkRetailer is handed to onPrivacyChecked as hasConsent,
                    // and that method also hides the wait indicator.
                    SmartApiRequests.checkRetailer(false, model.displayName,
                            object : ListenerAdapter<Boolean>(this) {
                                override fun onSuccess(isRetailer: Boolean, tstamp: Date) {
                                    onPrivacyChecked(isRetailer, tstamp)
                                }
                            })
                }
                AnalyticsEvents.sendEvent("Help & support", "View privacy policy")
            }
            14 /*help tickets*/               -> {
                if (App.getSubscription() == null) {
                    App.openUrlResource(R.string.url_help_ticket_no_min)
                } else {
                    try {
                        // A NumberFormatException from either parse falls back to the ticket URL
                        // without a number. Example: displayName "12" and getMsaId() "3" give
                        // authUid 3,000,000 and uid 3,000,000 xor 12 = 3,000,012.
                        val min = java.lang.Long.parseLong(App.getSubscription()!!.displayName)
                        val authUid = java.lang.Long.parseLong(
                                (activity.application as App).authSession.getMsaId()) * 1_000_000
                        val uid = min xor authUid
                        App.openUrl(getString(R.string.url_help_ticket, uid))
                    } catch (e: NumberFormatException) {
                        App.openUrlResource(R.string.url_help_ticket_no_min)
                    }

                }
                AnalyticsEvents.sendEvent("Help & support", "View help tickets")
            }
            15 /*Version*/                    -> {
                // The current year goes into the message.
                val year = Calendar.getInstance().get(Calendar.YEAR)
                //debug version
                val msg: String
                if (("release" == "alpha") || ("release" == "debug")) {
                    // The debug message adds a build number and two commit ids to the version name
                    // and year; the production message carries only the version name and year.
                    msg = getString(R.string.lbl_app_ver_debug,
                            "5.16.0",
                            272,
                            "fd2a02c",
                            "fbd7c30",
                            year)
                } else {
                    //production version
                    msg = getString(R.string.lbl_app_ver, "5.16.0", year)
                }

                val b = AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                        .setTitle(R.string.app_name)
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.ok, null)
                b.show()
            }

        }
    }

    private fun onPrivacyChecked(hasConsent: Boolean, timeStamp: Date) {
        // Clears the wait indicator shown when the privacy check started.
        hideProgress()
        // Without consent, ConsentActivity is started for a result so that onActivityResult can
        // end the session if consent is declined.
        if (hasConsent) {
            //already given consent
            startActivity(Intent(getActivity(), WebActivity::class.java)
                    .putExtra(WebActivity.titleKey, getString(R.string.title_privacy_policy))
                    .putExtra(WebActivity.urlKey, getString(R.string.url_privacy_policy))
            )
        } else {
            //no user consent
            val intent = Intent(getActivity(), ConsentActivity::class.java)
                    .putExtra("X-subscription", App.getSubscription() as Parcelable?)
                    .putExtra("X-mode", true)
            // The consent screen receives the current subscription and X-mode set to true.
            startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Called from the fingerprint switch in SettingsAdapter, which passes that row's code.
     */
    override fun onToggle(buttonView: CompoundButton, id: Int, isChecked: Boolean) {
        com.core.log.Logger.d("FingerprintAuth", "" + isChecked)
        AnalyticsEvents.sendEvent(
                "Settings", "Turn " + (if (isChecked) "on" else "off") + " fingerprint security")
        App.setFeatureFlag(isChecked)
    }

    companion object {
        val TAG: String = SettingsFragment::class.java.simpleName
    }
}
