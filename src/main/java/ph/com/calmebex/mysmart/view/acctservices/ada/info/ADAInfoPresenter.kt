/*
 * Backs the auto-debit info screen with five text fields, loaded from the server as soon as the
 * presenter is constructed. One button asks the activity for the expiry dialog and the other for
 * the card change screen. The chosen expiry comes back through submitExpiry, which sends it and
 * updates the fifth field on success.
 */
package ph.com.calmebex.mysmart.view.acctservices.ada.info

import android.content.Context
import android.databinding.ObservableField
import android.support.v7.app.AlertDialog
import android.view.View
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.smartapi.account.SmartApiRequests
import ph.com.calmebex.smartapi.models.model.ContractInfo
import ph.com.calmebex.smartapi.models.model.ServiceRequest
import ph.com.calmebex.smartapi.models.model.Subscription
import smart.services.android.widget.R

/**
 * Backs the auto-debit info screen: bank, card number, card name, bill account number and card
 * expiry of the enrolled card. The primary button changes the card expiry, the secondary one the
 * card.
 */
class ADAInfoPresenter(context: Context, view: ADAInfoActivity) : OtpPresenter<ADAInfoActivity>(context, view) {
    /**
     * Read once at construction, from the activity's extra or the active subscription.
     */
    private val subscription: Subscription = view.subscription

    /**
     * The fields stay empty until the load succeeds, and on failure they stay that way.
     */
    val firstText = ObservableField<String>()
    val secondText = ObservableField<String>()
    val thirdText = ObservableField<String>()
    val fourthText = ObservableField<String>()
    val fifthText = ObservableField<String>()

    /**
     * Creating the presenter starts the request at once, so the activity's onCreate triggers the
     * load.
     */
    init {
        showProgress(null, context.getString(R.string.lbl_generic_wait))
        SmartApiRequests.getPromoDetails(subscription.displayName, object : ListenerAdapter<ContractInfo>(this) {
            override fun onSuccess(card: ContractInfo, timestamp: Date) {
                hideProgress()
                firstText.set(card.contractType)
                secondText.set(card.contractCode)
                thirdText.set(card.contractNote)
                fourthText.set(card.contractStatus)
                // Formats the date as month and year; a missing date leaves the fifth field null.
                fifthText.set(card.startDate?.let { expiryFormat.format(it) })
            }
        })
    }

    fun onCancelClick(v: View) {
        data.showExpiryDialog()
    }

    fun onViewDetailsClick(v: View) {
        data.openCardChange()
    }

    /**
     * The expiry goes out as year and month, "yyyyMM", as the card's CreditCardExpiry is read.
     */
    fun submitExpiry(year: String, month: String) {
        // The progress dialog belongs to the activity and is hidden on success or by the error
        // handlers.
        showProgress(null, context.getString(R.string.lbl_generic_wait))
        // The value sent is the two strings joined, year first; no padding or checks are applied
        // here.
        SmartApiRequests.submitCcExpiry(subscription.displayName, year + month, object : ListenerAdapter<ServiceRequest>(this) {
            override fun onSuccess(sr: ServiceRequest, timestamp: Date) {
                hideProgress()
                // The field shows the new month and year locally, without reloading from the
                // server.
                fifthText.set("$month/$year")
                AlertDialog.Builder(context, R.style.AlertDialogStyle)
                        .setMessage(context.getString(R.string.alert_msg_ada_request_success, sr.srNumber))
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
            }
        })
    }

    companion object {
        /**
         * Locale.US keeps the digits fixed whatever the device language.
         */
        private val expiryFormat = SimpleDateFormat("MM/yyyy", Locale.US)
    }
}
