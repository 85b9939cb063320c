/*
 * Backs a bill payment form with bindable input fields and a matching error field for each input.
 * A click on the caret opens a merchant picker. Any other click validates all four inputs, writing
 * every error before deciding, and sends the payment through RewardsApi.payWithPin only when none
 * is set. The progress indicator shown before sending is hidden on success, or straight away when
 * there is no subscription.
 */
package ph.com.calmebex.mysmart.view.perks

import android.content.Context
import android.databinding.ObservableField
import android.support.v7.app.AlertDialog
import android.view.View
import java.util.Date
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.etc.setError
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.smartapi.account.RewardsApi
import smart.services.android.widget.R

class BillPaymentPresenter(context: Context, contract: BillPaymentContract) :
        OtpPresenter<BillPaymentContract>(context, contract) {

    /**
     * Read from the same array the picker lists, so the tapped index maps directly to a merchant
     * name.
     */
    private val merchants = context.resources.getStringArray(R.array.arr_merchant)

    /**
     * Starts with a merchant preselected, so the merchant check passes unless the field is
     * cleared.
     */
    val merchantName = ObservableField("SMART")
    val amount = ObservableField("")
    val pin = ObservableField("")
    val accountNo = ObservableField("")

    val merchantError = ObservableField<String>()
    val amountError = ObservableField<String>()
    val pinError = ObservableField<String>()
    val accountError = ObservableField<String>()

    fun onViewClicked(view: View) {
        if (view.id == R.id.ivCaret) {
            AlertDialog.Builder(context, R.style.AlertDialogStyle)
                    .setItems(R.array.arr_merchant) { dialog, which ->
                        merchantName.set(merchants[which])
                        // Picking a merchant also removes any error shown on the merchant input.
                        data.clearError(R.id.etMerchant)
                        dialog.dismiss()
                    }
                    .show()
        }
        else {
            // Each check passes null to setError when it succeeds, so all four messages are set or
            // cleared in a single tap.
            val merchantErr = if (merchantName.get().isNullOrEmpty())
                getStringRes(R.string.err_merchant_required)
            else
                null
            setError(merchantError, merchantErr)

            // Non-numeric text counts as missing. For example, "abc" and "" give the required
            // error, "0" gives the zero error, and "150" passes.
            val amountVal = amount.get().toIntOrNull()
            val amountErr = when {
                amountVal == null -> getStringRes(R.string.err_amt_required)
                amountVal == 0 -> getStringRes(R.string.err_amt_zero)
                else -> null
            }
            setError(amountError, amountErr)

            val pinVal = pin.get()
            val pinErr = when {
                pinVal.isNullOrEmpty() -> getStringRes(R.string.err_pin_required)
                // For example, "123" fails the format check and "1234" passes.
                pinVal.length < 4 -> getStringRes(R.string.err_pin_format)
                else -> null
            }
            setError(pinError, pinErr)

            val acctNoErr = if (accountNo.get().isNullOrEmpty())
                getStringRes(R.string.err_acct_no_required)
            else
                null
            setError(accountError, acctNoErr)

            if (merchantErr == null && amountErr == null && pinErr == null && acctNoErr == null) {
                showProgress(null, context.getString(R.string.lbl_generic_wait))
                // Without a subscription, no request is sent and the progress indicator that was
                // just shown is hidden again.
                data.subscription?.let {
                    RewardsApi.payWithPin(it.displayName, merchantName.get(), amount.get(), pin.get(),
                            accountNo.get(), object : ListenerAdapter<Void>(this) {
                                // Errors are left to ListenerAdapter. On success, a toast repeats
                                // the amount, merchant and account before the screen goes back.
                                override fun onSuccess(result: Void?, timestamp: Date) {
                                    App.showMessage(context.getString(R.string.toast_pay_bill_success,
                                            amount.get(), merchantName.get(), accountNo.get()))
                                    this@BillPaymentPresenter.data.navigateBack()
                                    hideProgress()
                                }
                            })
                } ?: hideProgress()
            }
        }
    }
}
