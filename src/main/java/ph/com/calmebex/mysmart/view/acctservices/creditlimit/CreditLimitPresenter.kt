/*
 * Backs the credit limit increase form through data binding. The balance shows the account balance
 * with the peso symbol, the transaction type and reason come from picker dialogs over string
 * arrays, and the new limit is typed in. submit sets or clears an error for each of the three
 * inputs and, when none is blank, opens a fingerprint dialog whose authorization calls
 * sendRequest. sendRequest sends type, limit, reason and account info with the subscription's
 * display name and status code, then shows the service request number.
 */
package ph.com.calmebex.mysmart.view.acctservices.creditlimit

import android.content.Context
import android.content.DialogInterface
import android.databinding.ObservableField
import android.support.v7.app.AlertDialog
import android.view.View
import com.core.log.Logger
import java.util.Date
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.etc.isBlank
import ph.com.calmebex.mysmart.etc.setError
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.mysmart.view.dialogs.FingerprintAuthDialog
import ph.com.calmebex.smartapi.account.SmartApiRequests
import ph.com.calmebex.smartapi.models.model.ServiceRequest
import smart.services.android.widget.R

class CreditLimitPresenter(context: Context, data: CreditLimitContract)
    : OtpPresenter<CreditLimitContract>(context, data) {
    private val subscription = data.subscription
    /**
     * The arrays are read once, and the pickers index the same arrays, so a tapped position maps
     * to the item that was shown.
     */
    private val txnTypes = context.resources.getStringArray(R.array.arr_cred_limit_txn)
    private val reasons = context.resources.getStringArray(R.array.arr_cred_limit_reason)

    val balance = ObservableField<String>()
    val txnType = ObservableField<String>()
    val reason = ObservableField<String>()
    val newLimit = ObservableField<String>()

    /**
     * These hold the messages the layout shows on each input; setError(null) clears one.
     */
    val txnTypeError = ObservableField<String>()
    val reasonError = ObservableField<String>()
    val newLimitError = ObservableField<String>()

    /**
     * If reading the balance throws, the field stays empty and the message is only logged.
     */
    init {
        try {
            balance.set(context.getString(R.string.peso_sym, subscription.accountInfo.balance))
        } catch (e: Exception) {
            Logger.d("CreditLimit", e.message)
        }
    }

    fun onTxnTypeClick(v: View) {
        AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setItems(txnTypes, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        txnType.set(txnTypes[i])
                        // A fresh choice clears any earlier required-field error on the type.
                        txnTypeError.setError(null)
                    }
                })
                .show()
    }

    fun onReasonClick(v: View) {
        AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setItems(reasons, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        di.dismiss()
                        reason.set(reasons[i])
                        reasonError.setError(null)
                    }
                })
                .show()
    }

    fun submit(v: View) {
        // Each when both sets its error and counts it, so one tap updates all three; for example,
        // with only the reason blank, errorCount is 1, only reasonError is set and no dialog
        // opens.
        var errorCount = 0
        txnTypeError.setError(when (txnType.isBlank()) {
            true -> {
                errorCount++
                getStringRes(R.string.err_request_required)
            }
            else -> null
        })

        newLimitError.setError(when (newLimit.isBlank()) {
            true -> {
                errorCount++
                getStringRes(R.string.err_new_limit_required)
            }
            else -> null
        })

        reasonError.setError(when (reason.isBlank()) {
            true -> {
                errorCount++
                getStringRes(R.string.err_reason_required)
            }
            else -> null
        })

        // The request is sent only after the user authorizes it in the dialog
        if (errorCount == 0) {
            // The cast needs an activity as context to reach its fragment manager.
            FingerprintAuthDialog.newInstance().setListener(object : FingerprintAuthDialog.FingerprintAuthListenerAdapter() {
                override fun onAuthorized() {
                    sendRequest()
                }
            }).showDialog((context as BaseActivity).supportFragmentManager)
        }


    }

    private fun sendRequest() {
        // Progress is hidden only in onSuccess here; other outcomes go to the ListenerAdapter
        // built with this presenter.
        showProgress(null, context.getString(R.string.lbl_generic_wait))
        SmartApiRequests.submitPlanUpdate(subscription.displayName, subscription.statusCode, txnType.get(), newLimit.get(), reason.get(), subscription.accountInfo, object : ListenerAdapter<ServiceRequest>(this) {
            override fun onSuccess(sr: ServiceRequest, timestamp: Date) {
                hideProgress()
                AlertDialog.Builder(context, R.style.AlertDialogStyle)
                        .setMessage(context.getString(R.string.alert_msg_incr_credit_lim_success, sr.srNumber))
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
                AnalyticsEvents.sendEvent("Account services", "Request changeVAS credit limit")
            }
        })
    }
}
