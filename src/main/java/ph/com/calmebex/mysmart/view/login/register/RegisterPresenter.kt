/*
 * Validates the registration form and then registers the user either by email or by mobile number.
 * Inputs and their error messages live in observable fields, and onRegisterClick fills each error
 * before any network call. For a phone number on mobile data, a subscription lookup decides
 * whether the enriched subType is sent as the hash key to registerAccount. registerAccount chains
 * several steps: registerWithHashKey, then confirmRegistration, getProfile, checkRetailer and, for
 * non-retailers, fetchConsents. Failures fall back to registerWithMobileNumber or show a message.
 * The shared mobileNumber field is written by onRegisterClick and read by every later callback, so
 * that method must run first.
 */
package ph.com.calmebex.mysmart.view.login.register

import android.content.Context
import android.databinding.ObservableField
import android.net.ConnectivityManager
import android.view.View
import io.reactivex.rxkotlin.subscribeBy
import java.util.Date
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.etc.isFieldEmpty
import ph.com.calmebex.mysmart.etc.setFieldError
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.smartapi.ApiCallback
import ph.com.calmebex.smartapi.account.AccountApi2
import ph.com.calmebex.smartapi.account.ApiBase
import ph.com.calmebex.smartapi.account.ConsentApi
import ph.com.calmebex.smartapi.account.SmartApiRequests
import ph.com.calmebex.smartapi.helpers.applySchedulers
import ph.com.calmebex.smartapi.helpers.handleError
import ph.com.calmebex.smartapi.models.dp.Consent
import ph.com.calmebex.smartapi.models.model.Subscription
import ph.com.calmebex.smartapi.models.model.UserAccount
import ph.com.calmebex.smartapi.service.SsoServiceHolder
import ph.com.calmebex.smartapi.lookup.AppUtils
import ph.com.calmebex.smartapi.lookup.isValidEmail
import ph.com.calmebex.smartapi.lookup.isValidName
import ph.com.calmebex.smartapi.lookup.isValidPassword
import ph.com.calmebex.smartapi.lookup.isValidPhone
import smart.services.android.widget.R

class RegisterPresenter(context: Context, contract: RegisterView) : OtpPresenter<RegisterView>(context, contract) {

    /**
     * Each input has a matching error field that onRegisterClick sets to a message or to null.
     */
    val mobileNoInput = ObservableField<String>()
    val mobileNoError = ObservableField<String>()
    val firstName = ObservableField<String>()
    val firstNameError = ObservableField<String>()
    val lastName = ObservableField<String>()
    val lastNameError = ObservableField<String>()
    val password = ObservableField<String>()
    val passwordError = ObservableField<String>()
    val confirmPassword = ObservableField<String>()
    val confirmPasswordError = ObservableField<String>()

    /**
     * Normalized form of mobileNoInput, which may hold an email address; registerWithMobileNumber
     * and the async callbacks read it with !!, so it must be set before they run.
     */
    private var mobileNumber: String? = null

    fun onRegisterClick(v: View) {
        // Normalizing first means the email and phone checks and all later calls see the same
        // string.
        mobileNumber = AppUtils.normalizeMsisdn(mobileNoInput.get(), false)
        // Every field is checked even after an earlier one fails, so all errors are shown at once;
        // the count decides at the end whether to submit.
        var errorCount = 0
        setFieldError(mobileNoError, if (mobileNumber.isNullOrEmpty()) {
            errorCount++
            getStringRes(R.string.err_num_required)
        } else {
            // The field accepts either an email or a phone number; which of the two matches later
            // chooses the registration path.
            if (!(isValidEmail(mobileNumber!!) || isValidPhone(mobileNumber!!))) {
                errorCount++
                getStringRes(R.string.err_invalid_num_or_email)
            } else {
                null
            }
        })

        setFieldError(firstNameError, if (isFieldEmpty(firstName)) {
            errorCount++
            context.getString(R.string.err_fn_required)
        } else if (!isValidName(firstName.get())) {
            errorCount++
            context.getString(R.string.err_fn_invalid)
        } else {
            null
        })

        setFieldError(this@RegisterPresenter.lastNameError, if (isFieldEmpty(lastName)) {
            errorCount++
            context.getString(R.string.err_ln_required)
        } else if (!isValidName(lastName.get())) {
            errorCount++
            context.getString(R.string.err_ln_invalid)
        } else {
            null
        })

        setFieldError(passwordError, if (isFieldEmpty(password)) {
            errorCount++
            getStringRes(R.string.err_pw_required)
        } else if (!isValidPassword(password.get())) {
            errorCount++
            getStringRes(R.string.err_pw_format)
        } else {
            null
        })

        setFieldError(confirmPasswordError, if (isFieldEmpty(confirmPassword)) {
            errorCount++
            getStringRes(R.string.err_cpw_required)
        } else if (password.get().isNullOrEmpty() || password.get() != confirmPassword.get()) {
            errorCount++
            getStringRes(R.string.err_pw_not_match)
        } else {
            null
        })

        // Nothing is sent unless all five fields passed.
        if (errorCount == 0) {
            val progress = context.getString(R.string.lbl_generic_wait)
            showProgress(null, progress)
            // This is the shared failure path for email registration and registerWithMobileNumber;
            // it hides progress, gives the listed codes fixed messages and shows the error's own
            // description for any other code.
            val onError = { e: Throwable ->
                hideProgress()
                e.handleError {
                    when (code) {
                        2016, 60002 -> App.showMessage("Account already exists")
                        80040, 80041 -> App.showMessage("This is not a valid Smart number")
                        else -> App.showMessage(description)
                    }
                }
                Unit
            }
            // A valid phone number goes through the mobile path; anything else reached here is a
            // valid email.
            if (isValidPhone(mobileNumber!!)) {
                // Only the mobile network's info is checked; a null result, as on a device without
                // one, counts as not connected through the safe call.
                val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)

                // the subscription lookup is only attempted over mobile data
                if (mobile?.isConnectedOrConnecting == true) {
                    // registerAccount gets enriched.subType as the hash key only when mobileNumber
                    // contains the enriched display name, normalized the same way; otherwise it
                    // gets an empty key.
                    ApiBase.getSubscription(object : ApiCallback<Subscription> {
                        override fun onSuccess(enriched: Subscription, timestamp: Date) {
                            if (mobileNumber!!.contains(AppUtils.normalizeMsisdn(enriched.displayName, false))) {
                                registerAccount(firstName.get(), lastName.get(), password.get(), mobileNumber!!, enriched.subType, onError)
                            } else {
                                registerAccount(firstName.get(), lastName.get(), password.get(), mobileNumber!!, "", onError)
                            }
                        }

                        // A failed lookup does not use registerAccount; it switches to the SSO
                        // first-step registration with the same error handler.
                        override fun onError(errorCode: Int, errorMsg: String?) {
                            registerWithMobileNumber(onError)
                        }
                    })
                } else {
                    // Without mobile data there is no lookup, and the account is registered with
                    // an empty hash key.
                    registerAccount(firstName.get(), lastName.get(), password.get(), mobileNumber!!, "", onError)
                }
            } else {
                // Email registration: on success the view shows email verification with the typed
                // password, progress is hidden and an analytics event is sent.
                SsoServiceHolder.registerEmail(firstName.get(), lastName.get(), password.get(), mobileNumber!!)
                        .applySchedulers()
                        .subscribeBy(
                                onError = onError,
                                onNext = {
                                    data.showEmailVerification(password.get())
                                    hideProgress()
                                    AnalyticsEvents.sendEvent("Account", "Register using email")
                                }
                        )
            }

        }
    }

    /**
     * Registers through the SSO service without a hash key and passes the returned registration to
     * the view's submitRegistration. It is called when the subscription lookup fails and when
     * confirmRegistration fails, so progress stays shown until onNext or errorHandler hides it.
     */
    fun registerWithMobileNumber(errorHandler: (Throwable) -> Unit) {
        SsoServiceHolder.registerFirstStep(firstName.get(), lastName.get(), password.get(), mobileNumber!!)
                .applySchedulers()
                .subscribeBy(
                        onError = errorHandler,
                        onNext = { userRegistration ->
                            data.submitRegistration(mobileNumber!!, firstName.get(), lastName.get(), password.get(), userRegistration)
                            hideProgress()
                            AnalyticsEvents.sendEvent("Account", "Register using mobile number")
                        }
                )
    }

    /**
     * The hash-key registration uses the passed names, password and number. Later steps use the
     * mobileNumber field instead of mobileNo. errorHandler is only passed on to the fallback; this
     * method's own failure is reported by the onError below.
     */
    fun registerAccount(firstName: String, lastName: String, password: String, mobileNo: String, hashKey: String, errorHandler: (Throwable) -> Unit) {
        AccountApi2.registerWithHashKey(firstName, lastName, password, mobileNo, hashKey, object : ListenerAdapter<ph.com.calmebex.smartapi.models.model.AuthInfo>(this) {
            override fun onSuccess(userRegistration: ph.com.calmebex.smartapi.models.model.AuthInfo, timestamp: Date) {
                AnalyticsEvents.sendEvent("Account", "Register using mobile number")
                // If OTP is required, the registration result goes to the view. Otherwise the
                // account is confirmed and the profile loaded right away.
                if (userRegistration.isOtpRequired) {
                    hideProgress()
                    data.submitRegistration(
                            mobileNumber!!,
                            firstName,
                            lastName,
                            password,
                            userRegistration
                    )
                } else {
                    // Any confirmation failure falls back to registerWithMobileNumber with the
                    // original errorHandler.
                    AccountApi2.confirmRegistration(userRegistration, mobileNumber, object : ListenerAdapter<Void>(this@RegisterPresenter) {
                        override fun onSuccess(v: Void?, timeStamp: Date?) {
                            AccountApi2.getProfile(object : ApiCallback<UserAccount> {
                                override fun onSuccess(profile: UserAccount, timestamp: Date) {
                                    // The retailer check uses the display name of the freshly
                                    // loaded profile's subscription.
                                    SmartApiRequests.checkRetailer(true, profile.subscription.displayName, object : ListenerAdapter<Boolean>(this@RegisterPresenter) {

                                        override fun onSuccess(isRetailer: Boolean, timestamp: Date) {
                                            // For a retailer, the consent fetch is skipped
                                            // and the app goes straight to the main screen.
                                            if (isRetailer) {
                                                hideProgress()
                                                // The subscription and its status are stored in App
                                                // before the main screen opens, on both the retailer
                                                // and the consent path.
                                                App.setSubscription(profile.subscription)
                                                App.setSubscriptionStatus(profile)
                                                data.goToMain()
                                            } else {
                                                // Non-retailers get their consents fetched before
                                                // navigation.
                                                ConsentApi.fetchConsents(false, profile.subscription.displayName, object : ListenerAdapter<List<Consent>>(this@RegisterPresenter) {
                                                    override fun onSuccess(consents: List<Consent>, timestamp: Date) {
                                                        hideProgress()
                                                        App.setSubscription(profile.subscription)
                                                        App.setSubscriptionStatus(profile)
                                                        // the last universal consent in the list decides the outcome
                                                        var universalAccess = Consent()
                                                        // The type is lower-cased before comparing, so
                                                        // "Universal" and "UNIVERSAL" both match.
                                                        for (consent in consents.filter { it.type.toLowerCase() == "universal" }) {
                                                            universalAccess = consent
                                                        }

                                                        // A status of 1 or 2 goes straight to main. Any
                                                        // other status shows the full consent list for the
                                                        // user to answer.
                                                        if (universalAccess.status == 2 || universalAccess.status == 1) {
                                                            data.goToMain()
                                                        } else {
                                                            data.showConsents(consents)
                                                        }
                                                    }
                                                })
                                            }

                                        }

                                        // Error code -1 only hides progress and leaves the screen
                                        // open; every other code closes it.
                                        override fun onError(errorCode: Int, errorMsg: String?) {
                                            hideProgress()
                                            when (errorCode) {
                                                -1 -> {
                                                }
                                                else -> data.closeScreen()
                                            }
                                        }
                                    })
                                }

                                // Same rule as the retailer-check failure: -1 keeps the screen,
                                // other codes close it.
                                override fun onError(errorCode: Int, message: String) {
                                    hideProgress()
                                    when (errorCode) {
                                        -1 -> {
                                        }
                                        else -> data.closeScreen()
                                    }
                                }
                            })
                        }

                        override fun onError(errorCode: Int, errorMsg: String?) {
                            registerWithMobileNumber(errorHandler)
                        }
                    })
                }
            }

            // Hash-key registration failure uses the same code-to-message mapping as the shared
            // handler, but shows errorMsg for other codes.
            override fun onError(errorCode: Int, errorMsg: String?) {
                hideProgress()
                when (errorCode) {
                    2016, 60002 -> App.showMessage("Account already exists")
                    80040, 80041 -> App.showMessage("This is not a valid Smart number")
                    else -> App.showMessage(errorMsg)
                }
            }
        })
    }

}
