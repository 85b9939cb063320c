/*
 * Runs a verification-code screen for one of three flows, chosen by the arguments it receives. If
 * a forgot-password key is present, it resets the password. If a non-empty client id is present,
 * it completes registration. Otherwise it adds a mobile number. resendPin and submit test the same
 * state in the same order: fpKey, then userRegistration, then mobileKey. A successful resend
 * overwrites the key that the next submit sends, and the observable fields carry bound input plus
 * the matching error text.
 */
package ph.com.calmebex.mysmart.view.login.register

import android.content.Context
import android.databinding.ObservableField
import android.databinding.ObservableInt
import android.view.View
import io.reactivex.rxkotlin.subscribeBy
import java.util.Date
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.etc.isEmpty
import ph.com.calmebex.mysmart.etc.setError
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.smartapi.account.AccountApi2
import ph.com.calmebex.smartapi.account.ConsentApi
import ph.com.calmebex.smartapi.account.SmartApiRequests
import ph.com.calmebex.smartapi.helpers.applySchedulers
import ph.com.calmebex.smartapi.helpers.handleError
import ph.com.calmebex.smartapi.models.dp.Consent
import ph.com.calmebex.smartapi.models.model.AuthInfo
import ph.com.calmebex.smartapi.service.SsoServiceHolder
import ph.com.calmebex.smartapi.lookup.isValidPassword
import smart.services.android.widget.R

class RegisterViewModel(context: Context,
                        contract: RegisterView2) : OtpPresenter<RegisterView2>(context, contract) {

    val verifCode = ObservableField<String>()
    val verifCodeError = ObservableField<String>()
    val password = ObservableField<String>()
    val passwordError = ObservableField<String>()
    val confirmPassword = ObservableField<String>()
    val confirmPasswordError = ObservableField<String>()

    /**
     * registrationKey is sent only by the three resend requests in resendPin, never by submit.
     */
    private val registrationKey = contract.getArgument(VerificationFragment.KEY_MIN)
    private var fpKey: String? = contract.getArgument(VerificationFragment.KEY_FORGOT_PASSWORD_KEY)
    private var mobileKey: String? = contract.getArgument(VerificationFragment.KEY_REG_KEY)
    /**
     * Computed once from the initial argument, so a key stored later by resendPin does not change
     * it. An empty key hides the field, yet resendPin and submit still take the password-reset
     * path because they only test for null.
     */
    val fpKeyVisibility = ObservableInt(if (fpKey.isNullOrEmpty()) View.GONE else View.VISIBLE)

    private var userRegistration: AuthInfo? = null

    init {
        // userRegistration is built only for a non-null, non-empty client id, and its existence is
        // what selects the registration branch. Its userRegKey copies mobileKey, which may be null
        // at this point.
        contract.getArgument(VerificationFragment.KEY_CID)?.let { cid ->
            if (cid.isNotEmpty()) {
                userRegistration = AuthInfo().apply {
                    clientId = cid
                    userRegKey = mobileKey
                }
            }
        }
    }

    /**
     * Because fpKey is tested first, a screen given both a forgot-password key and a client id
     * resends the reset key, not the registration.
     */
    fun resendPin(v: View) {
        showProgress(null, context.getString(R.string.lbl_generic_wait))
        when {
            fpKey != null -> {
                AccountApi2.requestForgotPasswordKey(registrationKey, object : ListenerAdapter<String>(this) {
                    override fun onSuccess(fpKey: String, timestamp: Date) {
                        hideProgress()
                        // The new key replaces the argument, so the following submit resets the
                        // password with it.
                        this@RegisterViewModel.fpKey = fpKey
                        AnalyticsEvents.sendEvent("Account", "Request resend PIN")
                    }
                })
            }
            userRegistration != null -> {
                // Registration is repeated with the first name, last name and password taken from
                // the screen arguments through data.
                AccountApi2.register(data.getArgument(VerificationFragment.KEY_FIRST_NAME),
                        data.getArgument(VerificationFragment.KEY_LAST_NAME),
                        data.getArgument(VerificationFragment.KEY_PASSWORD),
                        registrationKey,
                        object : ListenerAdapter<AuthInfo>(this) {
                            override fun onSuccess(userRegistration: AuthInfo, timestamp: Date) {
                                hideProgress()
                                // The server's AuthInfo replaces the one built in init, so submit
                                // uses its userRegKey rather than the argument.
                                this@RegisterViewModel.userRegistration = userRegistration
                                AnalyticsEvents.sendEvent("Account", "Request resend PIN")
                            }
                        })
            }
            else -> {
                AccountApi2.requestMobileRegKeyForMsa(registrationKey, object : ListenerAdapter<String>(this) {
                    override fun onSuccess(regKey: String, timestamp: Date) {
                        hideProgress()
                        // submit's enrollMobileFinalStep sends this refreshed key.
                        mobileKey = regKey
                        AnalyticsEvents.sendEvent("Account", "Request resend PIN")
                    }
                })
            }
        }
    }

    fun submit(v: View) {
        if (fpKey != null) {
            // Every check below runs before the count is tested, so all three field errors appear
            // in one pass rather than one at a time.
            var errorCount = 0
            // takeIf yields the message only when the code is empty, and also then increments the
            // count; otherwise null is passed.
            verifCodeError.setError(getStringRes(R.string.err_verif_code).takeIf { verifCode.isEmpty() }?.also { errorCount++ })
            passwordError.setError(when {
                password.isEmpty() -> { errorCount++; getStringRes(R.string.err_pw_required) }
                // The format check is reached only for a non-empty password, so an empty one
                // reports "required" alone.
                !isValidPassword(password.get()) -> { errorCount++; getStringRes(R.string.err_pw_format) }
                else -> null
            })
            confirmPasswordError.setError(when {
                confirmPassword.isEmpty() -> { errorCount++; getStringRes(R.string.err_cpw_required) }
                // Example: password "abc12345" with confirmation "abc12345" gives null.
                // Confirmation "abc" falls to the mismatch error. An empty password with a filled
                // confirmation also falls to the mismatch error.
                !password.isEmpty() && password.get() == confirmPassword.get() -> null
                else -> { ++errorCount; getStringRes(R.string.err_pw_not_match) }
            })
            // Example: an empty code with valid, matching passwords leaves errorCount at 1, so no
            // request is sent.
            if (errorCount == 0) {
                showProgress(null, context.getString(R.string.lbl_generic_wait))
                // fpKey was tested non-null at the top of this branch, and resendPin only assigns
                // it a non-null String.
                SsoServiceHolder.resetPassword(fpKey!!, password.get(), verifCode.get())
                        .applySchedulers()
                        .subscribeBy(
                                onError = { e ->
                                    e.handleError {
                                        hideProgress()
                                        App.showMessage(description)
                                    }
                                },
                                onNext = {
                                    hideProgress()
                                    App.showMessage(R.string.toast_passwd_reset_success)
                                    data.close()
                                })
            }
        } else if (userRegistration != null) {
            // This branch validates only the code; the password fields are ignored.
            if (verifCode.isEmpty()) verifCodeError.setError(getStringRes(R.string.err_verif_code))
            else {
                showProgress(null, context.getString(R.string.lbl_generic_wait))
                // userRegKey comes from init (the KEY_REG_KEY argument) or from the server's
                // AuthInfo after a resend.
                SsoServiceHolder.registerFinalStep(userRegistration!!.userRegKey, verifCode.get())
                        .applySchedulers()
                        .subscribeBy(
                                onError = { e ->
                                    hideProgress()
                                    e.handleError {
                                        App.showMessage(description)
                                    }
                                },
                                onNext = { profile ->
                                    SmartApiRequests.checkRetailer(false, profile.subscription.displayName, object : ListenerAdapter<Boolean>(this) {
                                        override fun onSuccess(result: Boolean, timestamp: Date) {
                                            // A true result goes straight to the main screen
                                            // without fetching consents.
                                            if (result) {
                                                hideProgress()
                                                App.setSubscription(profile.subscription)
                                                App.setSubscriptionStatus(profile)
                                                data.goToMain()
                                            } else {
                                                // The subscription is stored only once consents
                                                // arrive, so both outcomes below begin with it set.
                                                ConsentApi.fetchConsents(false, profile.subscription.displayName, object : ListenerAdapter<List<Consent>>(this@RegisterViewModel) {
                                                    override fun onSuccess(consents: List<Consent>, timestamp: Date) {
                                                        hideProgress()
                                                        App.setSubscription(profile.subscription)
                                                        App.setSubscriptionStatus(profile)
                                                        // the last universal consent decides whether the consent screen is shown
                                                        var consent = Consent()
                                                        // The case-insensitive compare also matches
                                                        // "Universal". Example: universal consents with
                                                        // statuses 1 and then 3 leave the status-3 one, so
                                                        // the consent screen opens.
                                                        consents.filter { it.type.toLowerCase() == "universal" }.forEach { consent = it }
                                                        // Statuses 1 and 2 skip the consent screen; any
                                                        // other status opens it with the full unfiltered
                                                        // list.
                                                        if (consent.status != 2 && consent.status != 1) {
                                                            data.openConsent(consents)
                                                        } else {
                                                            data.goToMain()
                                                        }
                                                    }
                                                })
                                            }
                                        }

                                        // Progress is closed here before ListenerAdapter's default
                                        // error handling runs.
                                        override fun onError(code: Int, message: String?) {
                                            hideProgress()
                                            super.onError(code, message)
                                        }
                                    })
                                })
            }
        } else {
            if (verifCode.isEmpty()) verifCodeError.setError(getStringRes(R.string.err_verif_code))
            else {
                showProgress(null, context.getString(R.string.lbl_generic_wait))
                // This branch relies on mobileKey having come from the KEY_REG_KEY argument or
                // from a successful resendPin.
                SsoServiceHolder.enrollMobileFinalStep(mobileKey!!, verifCode.get())
                        .applySchedulers()
                        .subscribeBy(
                                onError = { e ->
                                    e.handleError {
                                        // Progress is hidden inside the handleError block,
                                        // together with the error message.
                                        hideProgress()
                                        App.showMessage(description)
                                    }
                                },
                                onNext = {
                                    hideProgress()
                                    AnalyticsEvents.sendEvent("Account management", "Add mobile number")
                                    data.finishWithSuccess()
                                })
            }
        }
    }
}
