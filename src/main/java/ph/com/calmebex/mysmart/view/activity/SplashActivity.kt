/*
 * Decides, after a one-second pause, where the app goes at launch, and then closes the splash
 * screen. The checks run in order: tour not yet seen, then no auth session or subscription status,
 * then a stored subscription that needs a retailer check and possibly a consent check, and
 * otherwise straight to the main screen. The retailer and consent lookups are chained as nested
 * callbacks. Any failure in them logs the user out through AccountApi2 and resets shared App,
 * Preferences and OneSignal state before the login screen opens. When consent is still needed,
 * ConsentActivity is started for a result, and onActivityResult finishes the routing.
 */
package ph.com.calmebex.mysmart.view.activity

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.os.Handler
import com.onesignal.OneSignal
import java.util.ArrayList
import java.util.Date
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.Preferences
import ph.com.calmebex.mysmart.binding.SplashBinding
import ph.com.calmebex.mysmart.etc.FeedFetcher
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.mysmart.view.dataprivacy.ConsentActivity
import ph.com.calmebex.mysmart.view.login.LoginSplashActivity
import ph.com.calmebex.mysmart.view.overview.MainActivity
import ph.com.calmebex.mysmart.view.welcome.WelcomeActivity
import ph.com.calmebex.smartapi.ApiResponseHandler
import ph.com.calmebex.smartapi.RequestQueue
import ph.com.calmebex.smartapi.account.AccountApi2
import ph.com.calmebex.smartapi.account.ConsentApi
import ph.com.calmebex.smartapi.account.SmartApiRequests
import ph.com.calmebex.smartapi.models.dp.Consent
import smart.services.android.widget.R

class SplashActivity : BaseActivity() {
    private lateinit var binding: SplashBinding

    companion object {
        /**
         * Set to true on the login and main screen intents started by the routing lambda; the
         * logout paths start the login screen without it.
         */
        val extraKey = "es"
        /**
         * Pause before routing, in milliseconds; it is converted to Long for postDelayed.
         */
        private val delayMillis = 1000
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash)
        // Handler() binds to the looper of the calling thread, here the main thread, so the
        // routing lambda runs on the UI thread once delayMillis has passed.
        Handler().postDelayed({
            when {
                // This is checked first, so the tour shows until it has been left from the splash
                // flow, even when no auth session or subscription status exists.
                !Preferences.tourSeen -> {
                    startActivity(Intent(this, WelcomeActivity::class.java).putExtra(WelcomeActivity.extraKey, true))
                    finish()
                }

                (application as App).authSession == null || App.getSubscriptionStatus() == null -> {
                    OneSignal.setSubscription(false)
                    startActivity(Intent(this, LoginSplashActivity::class.java).putExtra(extraKey, true))
                    finish()
                }
                // This branch is reached only with a session and a status present. A stored
                // subscription triggers the retailer check; without one, control falls to the else
                // branch and the main screen opens directly.
                App.getSubscription() != null -> {
                    // checkRetailer answers asynchronously, so the splash stays open until one of
                    // the callbacks below starts the next screen and finishes it.
                    SmartApiRequests.checkRetailer(
                            false,
                            App.getSubscription()!!.displayName,
                            object : ListenerAdapter<Boolean>(this) {
                                override fun onSuccess(isRetailer: Boolean, timestamp: Date) {
                                    // Retailers skip the consent check entirely and go to the main
                                    // screen with push enabled.
                                    if (isRetailer) {
                                        OneSignal.setSubscription(true)
                                        startActivity(Intent(this@SplashActivity, MainActivity::class.java).putExtra(extraKey, true))
                                        finish()
                                    } else {
                                        ConsentApi.fetchConsents(
                                                false,
                                                App.getSubscription()!!.displayName,
                                                object : ListenerAdapter<List<Consent>>(this@SplashActivity) {
                                                    override fun onSuccess(consents: List<Consent>, timestamp: Date) {
                                                        // dpTermsFilter fills termsList with only the
                                                        // consents whose type is universal, compared without
                                                        // regard to case.
                                                        val termsList = arrayListOf<Consent>()
                                                        dpTermsFilter(consents, termsList)
                                                        // The last universal consent decides
                                                        var subConsent = Consent()
                                                        termsList.forEach { subConsent = it }
                                                        // Status 1 or 2 lets the user in; any other value,
                                                        // for example 0, sends them to ConsentActivity.
                                                        when (subConsent.status) {
                                                            2, 1 -> {
                                                                OneSignal.setSubscription(true)
                                                                startActivity(Intent(this@SplashActivity, MainActivity::class.java).putExtra(extraKey, true))
                                                                finish()
                                                            }
                                                            else -> startActivityForResult(
                                                                    Intent(this@SplashActivity, ConsentActivity::class.java)
                                                                            .putParcelableArrayListExtra("X-consent", ArrayList(consents))
                                                                            .putExtra("X-subscription", App.getSubscription()), 200)
                                                        }
                                                    }

                                                    // A failed consent fetch is handled like a failed
                                                    // retailer check: the message is shown and then the
                                                    // user is logged out.
                                                    override fun onError(errorCode: Int, message: String) {
                                                        App.showMessage(message)
                                                        AccountApi2.logout(object : AccountApi2.LogoutCallback {
                                                            // State is cleared only after the logout call
                                                            // completes. The queue and retry state are reset
                                                            // after the login screen has been started and the
                                                            // splash finished.
                                                            override fun onComplete() {
                                                                App.setSubscription(null)
                                                                App.setSubscriptionStatus(null)
                                                                Preferences.loggedIn = false
                                                                App.setSnoozed(false)
                                                                OneSignal.setSubscription(false)
                                                                startActivity(Intent(this@SplashActivity, LoginSplashActivity::class.java))
                                                                finish()
                                                                RequestQueue.onRequestCompleted()
                                                                ApiResponseHandler.resetRetryState()
                                                            }
                                                        })
                                                    }
                                                })
                                    }
                                }

                                // Any retailer check error, whatever its code, ends in logout
                                // rather than a retry.
                                override fun onError(errorCode: Int, message: String) {
                                    App.showMessage(message)
                                    AccountApi2.logout(object : AccountApi2.LogoutCallback {
                                        override fun onComplete() {
                                            App.setSubscription(null)
                                            App.setSubscriptionStatus(null)
                                            Preferences.loggedIn = false
                                            App.setSnoozed(false)
                                            OneSignal.setSubscription(false)
                                            startActivity(Intent(this@SplashActivity, LoginSplashActivity::class.java))
                                            finish()
                                            RequestQueue.onRequestCompleted()
                                            ApiResponseHandler.resetRetryState()
                                        }
                                    })
                                }
                            }
                    )
                }
                else -> {
                    // A session and a status exist but no subscription object is stored, so the
                    // main screen opens without the retailer or consent checks.
                    OneSignal.setSubscription(true)
                    startActivity(Intent(this, MainActivity::class.java).putExtra(extraKey, true))
                    finish()
                }
            }
        }, delayMillis.toLong())
    }

    /**
     * filterTo appends rather than replaces, so termsList should arrive empty. toLowerCase() here
     * uses the default locale.
     */
    private fun dpTermsFilter(consents: List<Consent>, termsList: ArrayList<Consent>) {
        consents.filterTo(termsList) { it.type.toLowerCase() == "universal" }
    }

    /**
     * Finishes the consent branch of the routing. RESULT_OK from ConsentActivity opens the main
     * screen, and any other result, including the user backing out, logs out locally. Other
     * request codes go to BaseActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                navigate(MainActivity::class.java, true)
            } else {
                // This local reset also clears FeedFetcher, which the logout callbacks in onCreate
                // do not call.
                App.setSubscription(null)
                App.setSubscriptionStatus(null)
                Preferences.loggedIn = false
                App.setSnoozed(false)
                OneSignal.setSubscription(false)
                FeedFetcher.resetOnLogout()
                RequestQueue.onRequestCompleted()
                ApiResponseHandler.resetRetryState()
                navigate(LoginSplashActivity::class.java, true)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
