/*
 * Validates the change-password form and sends it to AccountApi2. The layout binds the three input
 * fields and their matching error fields. submit checks every field and writes each result to its
 * error field. Only when no check fails does it show a progress dialog and send the request. On
 * success it shows a toast, asks the contract to close the screen and logs an analytics event.
 */
package ph.com.calmebex.mysmart.view.settings.password

import android.content.Context
import android.databinding.ObservableField
import android.view.View
import java.util.Date
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.etc.isEmpty
import ph.com.calmebex.mysmart.etc.setError
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.smartapi.account.AccountApi2
import smart.services.android.widget.R

class ChangePasswordViewModel(context: Context, contract: ChangePasswordContract)
    : OtpPresenter<ChangePasswordContract>(context, contract) {

    val oldPassword = ObservableField<String>()
    val newPassword = ObservableField<String>()
    val confirmPassword = ObservableField<String>()

    val oldPasswordError = ObservableField<String>()
    val newPasswordError = ObservableField<String>()
    val confirmPasswordError = ObservableField<String>()

    fun submit(view: View) {

        // Validate old password.
        var error = false
        // A failed check sets error instead of returning early, so all three fields have their
        // message updated in one pass.
        val oldPasswordError = if (oldPassword.isEmpty()) {
            error = true

            // Return password required error message.
            context.getString(R.string.err_pw_required)

        } else if (!Regex("(?=^.{8,20}$)((?=.*\\d)|(?=.*[\\W_]+))(?![.\\n])(?=.*[a-zA-Z]).*$").matches(oldPassword.get())) {
            error = true

            // Return password invalid format error message.
            context.getString(R.string.err_pw_format)

        } else {
            null
        }
        this.oldPasswordError.setError(oldPasswordError)

        // Validate new password.
        val newPasswordError = if (newPassword.isEmpty()) {
            error = true

            // Return new password required error message.
            context.getString(R.string.err_new_pw_required)

        } else if (!Regex("(?=^.{8,20}$)((?=.*\\d)|(?=.*[\\W_]+))(?![.\\n])(?=.*[a-zA-Z]).*$").matches(newPassword.get())) {
            error = true

            // Return password invalid format error message.
            context.getString(R.string.err_pw_format)

        } else {
            null
        }
        this.newPasswordError.setError(newPasswordError)

        // Validate confirm password.
        val confirmPasswordError = if (newPassword.isEmpty() || newPassword.get() != confirmPassword.get()) {
            // An empty new password also reports a mismatch here, even when the confirm field is
            // empty too.
            error = true

            // Return password not match error message.
            context.getString(R.string.err_pw_not_match)

        } else {
           null
        }
        this.confirmPasswordError.setError(confirmPasswordError)

        if (!error) {

            // Send request to change password.
            showProgress(null, context.getString(R.string.lbl_generic_wait))
            // Only onSuccess is overridden here; any other callbacks come from ListenerAdapter,
            // which receives this view model.
            AccountApi2.changePassword(oldPassword.get(), newPassword.get(), object : ListenerAdapter<Void?>(this) {
                override fun onSuccess(result: Void?, timestamp: Date) {
                    hideProgress()

                    // Show success message.
                    App.showMessage(R.string.toast_pw_change_success)
                    data.navigateBack()

                    AnalyticsEvents.sendEvent("Account", "Change password")
                }
            })
        }
    }
}
