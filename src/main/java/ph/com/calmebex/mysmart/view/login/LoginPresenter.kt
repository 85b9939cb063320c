/*
 * Drives the login splash screen: it detects the subscriber's mobile number and runs three sign-in
 * paths, which are the detected-number login, Google and Facebook. Each path shows a progress
 * dialog and then calls SmartApiRequests.checkRetailer; retailers go straight on, while all other
 * users have ConsentApi.fetchConsents decide whether the consent screen opens first. Before that
 * check, Google and Facebook exchange their token through SsoServiceHolder, mark the user logged
 * in, store the subscription and profile in App and enable OneSignal. detectMobileNumber stores
 * the subscription in App that onLoginClick later reads, so detection has to succeed before that
 * login.
 */
package ph.com.calmebex.mysmart.view.login

import android.content.Context
import android.databinding.ObservableField
import android.view.View
import com.core.log.Logger
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.UserRecoverableAuthException
import com.onesignal.OneSignal
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.Date
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.Preferences
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.smartapi.ApiCallback
import ph.com.calmebex.smartapi.account.ApiBase
import ph.com.calmebex.smartapi.account.ConsentApi
import ph.com.calmebex.smartapi.account.SmartApiRequests
import ph.com.calmebex.smartapi.helpers.applySchedulers
import ph.com.calmebex.smartapi.helpers.handleError
import ph.com.calmebex.smartapi.models.dp.Consent
import ph.com.calmebex.smartapi.models.model.Subscription
import ph.com.calmebex.smartapi.models.model.UserAccount
import ph.com.calmebex.smartapi.service.SsoServiceHolder
import smart.services.android.widget.R

/**
 * Implements FacebookCallback so the Facebook SDK reports its login result straight to onSuccess,
 * onCancel and onError below.
 */
class LoginPresenter(context: Context, contract: LoginSplashContract) :
    OtpPresenter<LoginSplashContract>(context, contract), FacebookCallback<LoginResult> {

    /**
     * Formatted number bound to the view. It is null until detection succeeds, and
     * detectMobileNumber only queries the API while it is still null.
     */
    val mobileNumber = ObservableField<String>()
    private var disposables = CompositeDisposable()

    /**
     * A cancelled Facebook login changes nothing; no progress is showing yet, because onSuccess is
     * the first place that shows it.
     */
    override fun onCancel() {
    }

    /**
     * Looks up the subscription for the current connection, saves it in App for onLoginClick and
     * publishes its display name in grouped form to mobileNumber.
     */
    fun detectMobileNumber() {
        if (mobileNumber.get() == null) {
            ApiBase.getSubscription(object : ApiCallback<Subscription> {
                override fun onSuccess(subscription: Subscription, timestamp: Date) {
                    App.setSubscription(subscription)
                    AnalyticsEvents.sendEvent("MIN injection", "Detect mobile number")
                    val num = StringBuilder(subscription.prefixDisplayName("0"))
                    // Split the digits into groups for display
                    num.insert(4, ' ')
                    // Index 8 counts the space already inserted at 4, so "09171234567" becomes
                    // "0917 1234567" and then "0917 123 4567". The prefixed name needs at least 7
                    // characters, or insert throws.
                    num.insert(8, ' ')
                    mobileNumber.set(num.toString())
                }

                // Detection failures are silent; mobileNumber stays null, so a later call will
                // query again.
                override fun onError(code: Int, message: String) {
                }
            })
        } else
            Logger.info(javaClass.simpleName, "Skipping enrichedMobile for staging")
    }

    /**
     * Logs in as the detected subscriber using the subscription already held in App. Retailers go
     * directly to the injected overview; otherwise the consents decide the next screen.
     */
    fun onLoginClick(v: View) {
        showProgress(null, getStringRes(R.string.lbl_generic_wait))
        SmartApiRequests.checkRetailer(true, App.getSubscription().displayName,
            object : ListenerAdapter<Boolean>(this) {
                override fun onSuccess(retailer: Boolean, timestamp: Date) {
                    if (retailer) {
                        hideProgress()
                        data.navigateToInjectedOverview()
                    } else {
                        // The progress dialog stays up across this second request and is hidden in
                        // its onSuccess.
                        ConsentApi.fetchConsents(true, App.getSubscription().displayName,
                            object : ListenerAdapter<List<Consent>>(this@LoginPresenter) {
                                override fun onSuccess(consents: List<Consent>, timestamp: Date) {
                                    hideProgress()
                                    // Fallback used when no consent has type "universal"; the
                                    // status check below then sees this freshly built Consent.
                                    var universalConsent = Consent()
                                    val tempList = ArrayList<Consent>()
                                    for (consent in consents) {
                                        // The lower-casing lets "Universal" or "UNIVERSAL" match
                                        // as well.
                                        if (consent.type.toLowerCase() == "universal")
                                            tempList.add(consent)
                                    }

                                    // The last universal consent decides where to go next
                                    for (consent in tempList) {
                                        universalConsent = consent
                                    }

                                    // Only statuses 1 and 2 skip the consent screen. Any other
                                    // value, such as 0 or 3, opens it with every fetched consent,
                                    // not only the universal ones.
                                    if (universalConsent.status != 2 && universalConsent.status != 1) {
                                        data.openConsent(consents)
                                    } else {
                                        data.navigateToInjectedOverview()
                                    }
                                }
                            })
                    }
                }
            })
    }

    /**
     * Passes on the formatted number, which is still null if detection has not succeeded.
     */
    fun onMobileLoginClick(v: View) {
        data.navigateToLogin(mobileNumber.get())
    }

    fun onFacebookClick(v: View) {
        data.signInWithFacebook()
    }

    fun onGoogleClick(v: View) {
        data.pickGoogleAccount()
    }

    fun onWelcomeClick(v: View) {
        data.navigateToWelcome()
    }

    fun onRegisterClick(v: View) {
        data.navigateToRegister()
    }

    /**
     * fromCallable defers the blocking GoogleAuthUtil.getToken until subscription, and
     * GpTokenMapper then turns the token into a UserAccount. A UserRecoverableAuthException
     * launches its intent under LoginSplashActivity.accountPickerRequestCode so the user can grant
     * access, and any other error goes to handleError.
     */
    fun loginWithGoogle(email: String) {
        showProgress(null, getStringRes(R.string.lbl_generic_wait))

        val loginWithGoogle = Observable.fromCallable<String> {
            // Requests the email and profile scopes in GoogleAuthUtil's "oauth2:" scope format.
            GoogleAuthUtil.getToken(context, email, "oauth2:email profile")
        }.flatMap<UserAccount>(GpTokenMapper)
        applySchedulers<UserAccount>(loginWithGoogle).subscribeBy(onNext = { profile ->
            val subscription = profile.subscription
            Preferences.setLoggedIn(true)
            App.setSubscription(subscription)
            App.setSubscriptionStatus(profile)

            OneSignal.setSubscription(true)
            OneSignal.idsAvailable(NotificationTagCallback)
            AnalyticsEvents.sendEvent("Account", "Log in using Google")
            if (subscription == null) {
                // An account without a subscription skips the retailer and consent checks.
                // App.setSubscription has already received null at this point.
                hideProgress()
                data.navigateBack()
            } else {
                // Unlike onLoginClick, this passes false, so the non-injected checks run.
                SmartApiRequests.checkRetailer(false, subscription.displayName,
                    object : ListenerAdapter<Boolean>(this@LoginPresenter) {
                        // On this path every successful outcome ends in navigateBack rather than
                        // the injected overview used by onLoginClick.
                        override fun onSuccess(retailer: Boolean, timestamp: Date) {
                            if (retailer) {
                                hideProgress()
                                data.navigateBack()
                            } else {
                                ConsentApi.fetchConsents(false, subscription.displayName,
                                    object : ListenerAdapter<List<Consent>>(this@LoginPresenter) {
                                        override fun onSuccess(consents: List<Consent>, timestamp: Date) {
                                            hideProgress()
                                            var universalConsent = Consent()
                                            val tempList = ArrayList<Consent>()
                                            for (consent in consents) {
                                                if (consent.type.toLowerCase() == "universal")
                                                    tempList.add(consent)
                                            }

                                            for (consent in tempList) {
                                                universalConsent = consent
                                            }

                                            // The same rule as onLoginClick applies: only statuses
                                            // 1 or 2 on the last universal consent avoid the
                                            // consent screen.
                                            if (universalConsent.status != 2 && universalConsent.status != 1) {
                                                data.openConsent(consents)
                                            } else {
                                                data.navigateBack()
                                            }
                                        }
                                    })
                            }
                        }
                    })
            }
        }, onError = { throwable ->
            hideProgress()
            if (throwable is UserRecoverableAuthException)
                (context as BaseActivity).startActivityForResult(throwable.intent, LoginSplashActivity.accountPickerRequestCode)
            else {
                // AccountIdLogger is the StatusInfo callback that handleError receives for this
                // path.
                handleError(throwable, AccountIdLogger)
            }
        })
    }

    /**
     * Runs the same flow as loginWithGoogle, starting from the Facebook access token. The
     * differences are that it registers OneSignal through FacebookTagCallback and that on error it
     * calls handleError before hiding progress.
     */
    override fun onSuccess(loginResult: LoginResult) {
        showProgress(null, getStringRes(R.string.lbl_generic_wait))
        val authToken = loginResult.accessToken.token
        val request = applySchedulers(SsoServiceHolder.authorizeFacebook(authToken))
        request.subscribeBy(onNext = { profile ->
            val subscription = profile.subscription
            Preferences.setLoggedIn(true)
            App.setSubscription(subscription)
            App.setSubscriptionStatus(profile)
            OneSignal.setSubscription(true)
            OneSignal.idsAvailable(FacebookTagCallback)
            AnalyticsEvents.sendEvent("Account", "Log in using Facebook")
            if (subscription == null) {
                // With no subscription, the user returns to the previous screen without retailer
                // or consent checks.
                data.navigateBack()
                hideProgress()
            } else {
                SmartApiRequests.checkRetailer(false, subscription.displayName,
                    object : ListenerAdapter<Boolean>(this@LoginPresenter) {
                        override fun onSuccess(retailer: Boolean, timestamp: Date) {
                            if (retailer) {
                                hideProgress()
                                data.navigateBack()
                            } else {
                                ConsentApi.fetchConsents(false, subscription.displayName,
                                    object : ListenerAdapter<List<Consent>>(this@LoginPresenter) {
                                        override fun onSuccess(consents: List<Consent>, timestamp: Date) {
                                            hideProgress()
                                            var universalConsent = Consent()
                                            val tempList = ArrayList<Consent>()
                                            for (consent in consents) {
                                                if (consent.type.toLowerCase() == "universal")
                                                    tempList.add(consent)
                                            }

                                            for (consent in tempList) {
                                                universalConsent = consent
                                            }

                                            // Statuses 1 or 2 on the last universal consent go
                                            // back; any other status opens the consent screen with
                                            // the full list.
                                            if (universalConsent.status != 2 && universalConsent.status != 1) {
                                                data.openConsent(consents)
                                            } else {
                                                data.navigateBack()
                                            }
                                        }
                                    })
                            }
                        }
                    })
            }
        }, onError = { throwable ->
            handleError(throwable, FacebookAccountIdLogger)
            hideProgress()

        })
    }

    /**
     * Facebook SDK errors are logged under "FacebookLogin", and the user sees a fixed connectivity
     * message whatever the actual cause.
     */
    override fun onError(error: FacebookException) {
        Logger.error("FacebookLogin", error.message)
        App.showMessage("Please check your internet connection")
    }
}
