/*
 * Validates the login form, signs in through the SSO service and then decides where the screen
 * goes. onLoginClick writes an error message, or null, into each observable error field and calls
 * performLogin only when both fields pass. On a successful sign-in, performLogin stores the
 * subscription and profile status and registers the device for push. Then it closes the screen,
 * unless the account is a non-retailer whose latest universal consent lacks status 1 or 2; in that
 * case the consent list is shown. Results reach the view only through the LoginContract callbacks
 * held in data.
 */
package ph.com.calmebex.mysmart.view.login

import android.content.Context
import android.databinding.ObservableField
import android.support.v7.app.AlertDialog
import android.view.View
import com.onesignal.OneSignal
import io.reactivex.rxkotlin.subscribeBy
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.etc.isEmpty
import ph.com.calmebex.mysmart.etc.setValue
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.smartapi.account.AccountApi
import ph.com.calmebex.smartapi.account.ConsentApi
import ph.com.calmebex.smartapi.account.SmartApiRequests
import ph.com.calmebex.smartapi.helpers.applySchedulers
import ph.com.calmebex.smartapi.helpers.handleError
import ph.com.calmebex.smartapi.lookup.AppUtils
import ph.com.calmebex.smartapi.lookup.isValidEmail
import ph.com.calmebex.smartapi.lookup.isValidPassword
import ph.com.calmebex.smartapi.lookup.isValidPhone
import ph.com.calmebex.smartapi.models.dp.Consent
import ph.com.calmebex.smartapi.service.SsoServiceHolder
import smart.services.android.widget.R
import java.util.Date

class LoginViewModel(context: Context, contract: LoginContract) : OtpPresenter<LoginContract>(context, contract), View.OnLongClickListener {

    /**
     * Two-way bound form input; the username may be a mobile number or an email address.
     */
    val username = ObservableField<String>()
    val password = ObservableField<String>()
    /**
     * Setting either error field to null clears that field's message on screen.
     */
    val usernameError = ObservableField<String>()
    val passwordError = ObservableField<String>()

    fun onLoginClick(view: View) {
        // The first matching branch wins, so an empty username gets the no-credentials message
        // rather than the invalid one; "abc" fails both the phone and email checks and gets the
        // invalid message.
        val usernameMessage = when {
            username.isEmpty() -> getStringRes(R.string.err_no_credentials)
            !username.get().isValidPhone() && !username.get().isValidEmail() -> getStringRes(R.string.err_number_email_invalid)
            else -> null
        }
        usernameError setValue usernameMessage

        // Errors are accumulated instead of returning early, so both fields show their messages in
        // the same click.
        var hasError = usernameMessage != null
        var passwordMessage: String? = null
        // Emptiness is checked before format, so a blank password gets the required message rather
        // than the format one.
        if (password.isEmpty()) {
            passwordMessage = getStringRes(R.string.err_pw_required)
            hasError = true
        } else if (!password.get().isValidPassword()) {
            passwordMessage = getStringRes(R.string.err_pw_format)
            hasError = true
        }
        passwordError setValue passwordMessage

        if (!hasError) performLogin()
    }

    fun onForgotPasswordClick(view: View) {
        data.onForgotPassword()
    }

    fun onSignUpClick(view: View) {
        data.onSignUpRequested()
    }

    private fun performLogin() {
        showProgress(null, getStringRes(R.string.lbl_generic_wait))

        // The normalized value is used both for the login call and for choosing the analytics
        // label later.
        val minOremail = AppUtils.normalizeMsisdn(username.get(), false)
        SsoServiceHolder.login(minOremail, password.get()).applySchedulers().subscribeBy(onError = { e ->
            hideProgress()
            e.handleError {
                // Code 2003 shows a fixed message and 50021 hands off to the account-locked
                // callback; any other code shows the server's description.
                when (code) {
                    2003 -> App.showMessage("Invalid credentials")
                    50021 -> data.onAccountLocked()
                    else -> App.showMessage(description)
                }
            }
        }, onNext = { profile ->
            val subscription = profile.subscription
            if (subscription != null) {
                // The retailer check runs only for a non-null subscription and is keyed by its
                // display name.
                SmartApiRequests.checkRetailer(false, subscription.displayName, object : ListenerAdapter<Boolean>(this) {
                    override fun onSuccess(isRetailer: Boolean, timeStamp: Date) {
                        if (isRetailer) {
                            // The regex test matches any run of ten digits anywhere in the value,
                            // so "09000000002" is logged as a mobile login while an email with no
                            // such run is logged as an email login.
                            AnalyticsEvents.sendEvent("Account", if ("\\d{10}".toRegex() in minOremail) "Log in using mobile number" else "Log in using email")
                            hideProgress()
                            App.setSubscription(subscription)
                            App.setSubscriptionStatus(profile)
                            OneSignal.setSubscription(true)
                            // Device registration happens in a callback once the push ids arrive,
                            // so navigateBack below does not wait for it.
                            OneSignal.idsAvailable { id, _ -> AccountApi.registerDevice(id, null) }
                            data.navigateBack()
                        } else {
                            // Non-retailers must pass through consent handling before the screen
                            // can close.
                            ConsentApi.fetchConsents(false, subscription.displayName, object : ListenerAdapter<List<Consent>>(this@LoginViewModel) {
                                override fun onSuccess(consents: List<Consent>, timeStamp: Date) {
                                    AnalyticsEvents.sendEvent("Account", if ("\\d{10}".toRegex() in minOremail) "Log in using mobile number" else "Log in using email")
                                    hideProgress()
                                    App.setSubscription(subscription)
                                    App.setSubscriptionStatus(profile)
                                    // The type match ignores case, and the last universal entry
                                    // wins; when none exist, the status of a default Consent()
                                    // decides the branch.
                                    val consent = consents.filter { data: Consent -> data.type.toLowerCase() == "universal" }.lastOrNull() ?: Consent()
                                    // Status 1 or 2 closes the screen; any other status shows the
                                    // full list.
                                    if (consent.status != 2 && consent.status != 1) {
                                        data.showConsents(consents)
                                    } else {
                                        data.navigateBack()
                                    }
                                    OneSignal.setSubscription(true)
                                    OneSignal.idsAvailable { id, _ -> AccountApi.registerDevice(id, null) }
                                }
                            })
                        }
                    }
                })
            } else {
                // With no subscription, the retailer and consent checks are skipped, and the
                // screen closes right after the profile status is stored.
                App.setSubscription(subscription)
                App.setSubscriptionStatus(profile)
                OneSignal.setSubscription(true)
                OneSignal.idsAvailable { id, _ -> AccountApi.registerDevice(id, null) }
                data.navigateBack()
            }
        })
    }

    // Long press offers a list of test accounts that fill in the login form.
    override fun onLongClick(view: View): Boolean {
        // Insertion order is kept, so index i chosen in the dialog matches accounts[i] below.
        val accounts = linkedMapOf<String, String>().apply {
            put("Barium", "9000000001 PASSWORD_PLACEHOLDER")
            put("demo@mail", "demo@mail.example PASSWORD_PLACEHOLDER")
            put("sample", "09000000002 PASSWORD_PLACEHOLDER")
            put("testabc", "qa.user@mail.example PASSWORD_PLACEHOLDER")
            put("vip", "09000000003 PASSWORD_PLACEHOLDER")
            put("w/ rewards pts", "09000000004 PASSWORD_PLACEHOLDER")
            put("mobileapps", "09000000005 PASSWORD_PLACEHOLDER")
            put("testers", "9000000006 PASSWORD_PLACEHOLDER")
        }.toList()

        AlertDialog.Builder(context)
                .setTitle("Select test account")
                .setItems(accounts.map { it.first }.toTypedArray()) { _, i ->
                    val tokens = accounts[i].second.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    username.set(tokens[0])
                    password.set(tokens[1])
                }.show()

        // Returning true consumes the long press, so no regular click follows it.
        return true
    }
}
