/*
 * Checks an ICCID and, after fingerprint authorization, requests the PUK codes for it. The iccid
 * field starts from the contract's navigateBack value, and error holds the validation message for
 * the layout. validateAndSubmit checks the field, publishes the result to error, and opens a
 * FingerprintAuthDialog only when there is no error. Its onAuthorized calls requestPuk, which
 * shows a wait dialog, sends validateIccid with the subscription from getSubscription2, and on
 * success shows both PUK values in an alert that cannot be cancelled.
 */
package ph.com.calmebex.mysmart.view.acctservices.puk

import android.app.ProgressDialog
import android.content.Context
import android.databinding.ObservableField
import android.support.v7.app.AlertDialog
import android.view.View
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.etc.isEmpty
import ph.com.calmebex.mysmart.etc.setValue
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.mysmart.view.dialogs.FingerprintAuthDialog
import ph.com.calmebex.smartapi.account.SmartApiRequests
import ph.com.calmebex.smartapi.models.model.PukInfo
import smart.services.android.widget.R
import java.util.Date

class RetrievePUKViewModel(context: Context, contract: RetrievePUKView) : OtpPresenter<RetrievePUKView>(context, contract) {
    /**
     * This is set once, when the view model is built in the activity's onCreate, so a missing
     * extra leaves it null.
     */
    val iccid = ObservableField<String>(contract.navigateBack())
    val error = ObservableField<String>()

    fun validateAndSubmit(v: View) {
        // The ICCID must consist of exactly 16 digits
        val err = when {
            // The empty check runs first, so a blank field gets the "required" message rather than
            // the "invalid" one.
            iccid.isEmpty() -> getStringRes(R.string.err_iccid_required)
            // matches needs the whole string to fit, so "1234567890123456" passes, while 15 or 17
            // digits, or any space or letter, gives the "invalid" message.
            !iccid.get().matches("\\d{16}".toRegex()) -> getStringRes(R.string.err_iccid_invalid)
            else -> null
        }
        // Writing null on a valid submit clears any message left from an earlier failed attempt.
        error.setValue(err)
        if (err == null) {
            val authDialog = FingerprintAuthDialog.newInstance()
            authDialog.setListener(object : FingerprintAuthDialog.FingerprintAuthListenerAdapter() {
                override fun onAuthorized() {
                    // The field is read again at authorization time, so the request uses whatever
                    // it holds once the fingerprint check ends.
                    requestPuk(iccid.get())
                }
            })
                    .showDialog(data.getSupportFragmentManager())
        }
    }

    private fun requestPuk(iccid: String) {
        val subscription = data.getSubscription2()
        // The wait dialog is dismissed in both onSuccess and onError, so neither outcome leaves it
        // on screen.
        val dialog = ProgressDialog.show(context2, null, context2.getString(R.string.lbl_generic_wait))
        SmartApiRequests.validateIccid(subscription.displayName,
                subscription.statusCode,
                iccid,
                object : ListenerAdapter<PukInfo>(this) {
                    override fun onSuccess(pukRequest: PukInfo, timestamp: Date) {
                        AlertDialog.Builder(context2, R.style.AlertDialogStyle)
                                .setMessage(context2.getString(R.string.alert_puk_message, pukRequest.puk1, pukRequest.puk2))
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.ok, null)
                                .show()
                        dialog.dismiss()
                        AnalyticsEvents.sendEvent("Account services", "Retrieve PUK")
                    }

                    override fun onError(errorCode: Int, message: String) {
                        dialog.dismiss()
                        // The dialog is dismissed before the adapter's own error handling runs.
                        super.onError(errorCode, message)
                    }
                })
    }
}
