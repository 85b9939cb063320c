/*
 * Backs the forgot-password form. onSubmitClick sends the typed mobile number or email to
 * SsoServiceHolder.requestPasswordReset. On each returned key it tells the view either to verify
 * by mobile or to show email instructions. A progress indicator covers the request and is hidden
 * on both success and error.
 */
package ph.com.calmebex.mysmart.view.login.register

import android.content.Context
import android.databinding.ObservableField
import android.view.View
import io.reactivex.rxkotlin.subscribeBy
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.etc.isEmpty
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.smartapi.helpers.applySchedulers
import ph.com.calmebex.smartapi.helpers.handleError
import ph.com.calmebex.smartapi.lookup.AppUtils
import ph.com.calmebex.smartapi.lookup.isValidPhone
import ph.com.calmebex.smartapi.service.SsoServiceHolder
import smart.services.android.widget.R

class ForgotPasswordPresenter(context: Context, contract: ForgotPasswordContract): OtpPresenter<ForgotPasswordContract>(context, contract) {

    val mobileOrEmail = ObservableField<String>()

    @Suppress("UNUSED_PARAMETER")
    fun onSubmitClick(v: View) {
        val minOrMail = AppUtils.normalizeMsisdn(mobileOrEmail.get(), false)

        // Empty input sends nothing and shows no progress.
        if (!mobileOrEmail.isEmpty()) {
            val waiting = context.getString(R.string.lbl_generic_wait)
            showProgress(null, waiting)

            // The normalized value, not the raw text, is both sent and later tested with
            // isValidPhone. An input that normalizes to a valid phone takes the mobile path, and
            // anything else is handled as an email.
            SsoServiceHolder.requestPasswordReset(minOrMail)
                    .applySchedulers()
                    .subscribeBy(onNext = { fpKey ->
                        hideProgress()
                        if (minOrMail.isValidPhone) {
                            AnalyticsEvents.sendEvent("Account", "Reset password using mobile number")
                            data.navigateToResetPassword(minOrMail, fpKey)
                        } else {
                            AnalyticsEvents.sendEvent("Account", "Reset password using email")
                            data.showEmailInstructions()
                        }
                    }, onError = { e ->
                        hideProgress()
                        handleError(e, { App.showMessage(description) })
                    })
        }
    }
}
