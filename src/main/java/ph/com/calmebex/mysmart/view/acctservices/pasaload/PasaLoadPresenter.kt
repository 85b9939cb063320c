/*
 * Shows the pasaload offers for the subscription that the host returns from getSubscription2, and
 * takes the user from choosing an offer and destination through confirming and submitting a
 * transfer. Offers load during construction and are sorted by price; the promo dialog writes the
 * chosen one into selectedOffer. A transfer click validates the input and opens a confirmation
 * dialog. Its ConfirmClickListener either requires fingerprint authorization and calls
 * submitPasaTransfer, or calls transferLoad, sometimes after fetching an enriched subscription.
 * Every callback reads selectedOffer when it runs. On success they send analytics, show a toast,
 * clear amount and ask the host to refresh; error code 0 clears the selection and reloads the
 * offers.
 */
package ph.com.calmebex.mysmart.view.acctservices.pasaload

import android.content.Context
import android.content.DialogInterface
import android.databinding.ObservableField
import android.net.ConnectivityManager
import android.support.v7.app.AlertDialog
import android.view.View
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.etc.setObservable
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.mysmart.view.dialogs.CritTransactionDialog
import ph.com.calmebex.mysmart.view.dialogs.FingerprintAuthDialog
import ph.com.calmebex.smartapi.ApiCallback
import ph.com.calmebex.smartapi.account.ApiBase
import ph.com.calmebex.smartapi.account.SmartApiRequests
import ph.com.calmebex.smartapi.models.model.PasaOffer
import ph.com.calmebex.smartapi.models.model.ResponseInfo
import ph.com.calmebex.smartapi.models.model.ServiceRequest
import ph.com.calmebex.smartapi.models.model.Subscription
import ph.com.calmebex.smartapi.lookup.AppUtils
import ph.com.calmebex.smartapi.lookup.isValidPhone
import smart.services.android.widget.R
import java.util.Comparator
import java.util.Date
import java.util.LinkedList

class PasaLoadPresenter(context: Context, contract: PasaLoadContract) : OtpPresenter<PasaLoadContract>(context, contract) {

    /**
     * Set by the promo dialog and cleared on error code 0. Request callbacks read it again when
     * they run, so the denomination they report is the offer selected at that moment.
     */
    val selectedOffer = ObservableField<PasaOffer>()

    /**
     * Assigned only when getPasaOffers succeeds. Reading it before the first successful load
     * throws UninitializedPropertyAccessException, so showPromoDialog needs a completed load.
     */
    private lateinit var offers: List<PasaOffer>
    /**
     * Re-read from the host on every loadOffers call, so each retry picks up the host's current
     * subscription.
     */
    private var subscription: Subscription? = null

    val amount = ObservableField<String>()
    val destination = ObservableField<String>()

    /**
     * Holds the message from the first destination check that fails in validateDestination.
     */
    val errorMessage = ObservableField<String>()

    /**
     * Cleared at the start of every load and set to a retry prompt containing the server message
     * when loading fails.
     */
    val info = ObservableField<String>()

    init {

        // Runs inside the constructor, so the host must already be able to return a subscription
        // and to show progress.
        loadOffers()
    }

    /**
     * Rows are added in the sorted order of offers, so the clicked index maps straight back to
     * offers[which].
     */
    fun showPromoDialog(v: View) {

        val choices = LinkedList<String>()

        for (offer in offers) {
            choices.add(offer.promoPitch)
        }

        AlertDialog.Builder(context2)
                .setItems(choices.toTypedArray<CharSequence>(), DialogInterface.OnClickListener { dialog, which -> selectedOffer.set(offers[which]) })
                .show()
    }

    fun goBack(v: View) {
        data.navigateBack()
    }

    fun onTransferClick(v: View) {

        validateDestination(AppUtils.normalizeMsisdn(amount.get()))
    }

    fun onRetryClick(v: View) {

        loadOffers()
    }

    /**
     * Counts errors: one for a missing offer and at most one from the destination chain, whose
     * checks are exclusive so only the first failure is reported. The confirmation dialog opens
     * only when the count is zero and a subscription is present. For example, with no offer and an
     * empty number the count is 2, so the toast and the field error both show and no dialog opens.
     */
    private fun validateDestination(destinationNumber: String?) {

        var errorCount = 0

        // Toast only when no offer has been picked yet
        val err = R.string.toast_no_pasa_amount_selected.takeIf { selectedOffer.get() == null }?.also { errorCount++ }
        App.showMessage(err)

        var errorResId: String? = null

        if (destinationNumber == null || destinationNumber.isEmpty()) {
            errorResId = getStringRes(R.string.err_smart_no_required)
            errorCount++
        } else if (!destinationNumber.isValidPhone()) {
            errorResId = getStringRes(R.string.err_invalid_num)
            errorCount++
        } else if (destinationNumber == subscription?.displayName) {
            errorResId = getStringRes(R.string.toast_err_same_dest_as_src)
            errorCount++
        }

        setObservable(errorMessage, errorResId)

        if (errorCount == 0) {

            // Copied to a local because a mutable property cannot be smart-cast to non-null.
            val sub = subscription

            if (sub != null) {
                AlertDialog.Builder(context2)
                        .setMessage(context2.getString(R.string.alert_msg_transfer_load,
                                selectedOffer.get().denomination, destinationNumber))
                        .setPositiveButton(R.string.btn_proceed, PasaLoadPresenter.ConfirmClickListener(sub, this, destinationNumber))
                        .setNegativeButton(android.R.string.cancel, null)
                        .setCancelable(false)
                        .show()
            }
        }
    }

    /**
     * Holds the subscription and destination captured when the dialog was built, and the presenter
     * used for progress, state and the host.
     */
    private class ConfirmClickListener constructor(private val subscription: Subscription,
                                                   private val presenter: PasaLoadPresenter,
                                                   private val destinationNumber: String?) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {

            if (subscription.statusCode == 50005
                    || subscription.statusCode == 50006
                    || subscription.statusCode == 50011
                    || subscription.statusCode == 50008
                    || subscription.statusCode == 50028) {
                // These statuses have to pass the authorization dialog before the transfer is submitted

                FingerprintAuthDialog.newInstance()
                        .setListener(object : FingerprintAuthDialog.FingerprintAuthListenerAdapter() {
                            override fun onAuthorized() {

                                // Progress appears only after authorization succeeds, so
                                // cancelling the fingerprint dialog starts no request.
                                presenter.showProgress(null, presenter.context2.getString(R.string.lbl_generic_wait))

                                // This path identifies the offer by offerId, while transferLoad
                                // sends its productCode.
                                SmartApiRequests.submitPasaTransfer(subscription.displayName, destinationNumber,
                                        presenter.selectedOffer.get().offerId, object : ListenerAdapter<ServiceRequest>(presenter) {

                                    override fun onSuccess(response: ServiceRequest, timestamp: Date) {
                                        presenter.hideProgress()
                                        AnalyticsEvents.sendEvent("Account services", "Transfer load balance", presenter.selectedOffer.get().denomination)
                                        App.showMessage(presenter.context2.getString(
                                                R.string.toast_transfer_load_success, presenter.selectedOffer.get().denomination,
                                                destinationNumber))
                                        presenter.amount.set("")
                                        presenter.data.refresh()
                                    }

                                    override fun onError(code: Int, message: String?) {
                                        // The adapter's default error handling runs first; code 0
                                        // then also drops the selection and reloads the offers.
                                        super.onError(code, message)

                                        if (code == 0) {
                                            presenter.selectedOffer.set(null)
                                            presenter.loadOffers()
                                        }
                                    }
                                })
                            }
                        })
                        .showDialog(presenter.data.getSupportFragmentManager())

            } else {
                // Every other status code goes straight to the transfer without the authorization
                // dialog.
                presenter.showProgress(null, presenter.context2.getString(R.string.lbl_generic_wait))

                // Stays empty unless the mobile-data lookup below returns the same number.
                var reference = ""

                // getNetworkInfo may return null; comparing with == true treats null as not
                // connected.
                val activeNetwork = (presenter.context2.getSystemService(
                        Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE)

                if (activeNetwork?.isConnectedOrConnecting == true) {
                    // On mobile data, pass the sub type of the enriched subscription when it is the same number

                    ApiBase.getSubscription(object : ApiCallback<Subscription> {

                        override fun onSuccess(enriched: Subscription, timestamp: Date) {

                            // Example: if the presenter's subscription and the enriched one share
                            // a displayName, that subType is sent; if the names differ, an empty
                            // reference is sent.
                            reference = if (presenter.subscription?.displayName == enriched.displayName)
                                enriched.subType
                            else
                                ""

                            presenter.transferLoad(subscription, destinationNumber, reference)
                        }

                        override fun onError(code: Int, message: String?) {

                            // A failed lookup still submits the transfer with an empty reference,
                            // so enrichment never blocks the transfer.
                            reference = ""

                            presenter.transferLoad(subscription, destinationNumber, reference)
                        }
                    })
                } else {

                    presenter.transferLoad(subscription, destinationNumber, reference)
                }
            }
        }
    }

    /**
     * Submits the selected offer's productCode with the fixed code 30001 and the label "Pasaload".
     * Response codes 30005 and 30008 hand the flow to CritTransactionDialog, and 30006 completes
     * at once. Any other success code only hides progress, with no message or refresh.
     */
    private fun transferLoad(subscription: Subscription, destinationNumber: String?, reference: String) {
        SmartApiRequests.transferLoad(subscription.displayName, destinationNumber, "",
                30001, null, selectedOffer.get().productCode,
                "Pasaload", false,
                reference, object : ListenerAdapter<ResponseInfo>(this) {

                    override fun onSuccess(txn: ResponseInfo, timestamp: Date) {
                        hideProgress()

                        if (txn.responseCode == "30005"
                                || txn.responseCode == "30008") {

                            // This dialog receives the offer's product code, as transferLoad sent
                            // it, while the toasts show its denomination.
                            CritTransactionDialog.newInstance(
                                    subscription.displayName, destinationNumber, 30001,
                                    null, selectedOffer.get().productCode, "Pasaload")
                                    .setListener(object : CritTransactionDialog.CritTransactionListenerAdapter() {

                                        // The message is shown in a non-cancelable alert only when
                                        // the dialog asks for it.
                                        override fun onResult(showMessage: Boolean, message: String) {
                                            if (showMessage) {
                                                AlertDialog.Builder(context2)
                                                        .setMessage(message)
                                                        .setPositiveButton(android.R.string.ok, null)
                                                        .setCancelable(false)
                                                        .show()
                                            }
                                        }

                                        // Repeats the 30006 completion steps, so both routes end
                                        // with the same analytics, toast, reset and refresh.
                                        override fun onCompleted() {
                                            AnalyticsEvents.sendEvent("Account services", "Transfer load balance", selectedOffer.get().denomination)
                                            App.showMessage(context2.getString(R.string.toast_transfer_load_success, selectedOffer.get().denomination, destinationNumber))
                                            amount.set("")
                                            data.refresh()
                                        }
                                    })
                                    .showDialog(data.getSupportFragmentManager())

                        } else if (txn.responseCode == "30006") {

                            AnalyticsEvents.sendEvent("Account services", "Transfer load balance", selectedOffer.get().denomination)
                            App.showMessage(context2.getString(R.string.toast_transfer_load_success, selectedOffer.get().denomination, destinationNumber))
                            amount.set("")
                            data.refresh()
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        // Code 30007 only shows the message in a dialog

                        if (code == 30007) {
                            // Progress is hidden here because this branch skips the adapter's own
                            // error handling.
                            hideProgress()

                            AlertDialog.Builder(context2)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .setCancelable(false)
                                    .show()
                        } else {
                            super.onError(code, message)

                            // As on the fingerprint path, code 0 clears the selection and
                            // refetches the offers.
                            if (code == 0) {
                                selectedOffer.set(null)
                                loadOffers()
                            }
                        }
                    }
                })
    }

    /**
     * Clears info, refreshes the subscription, shows progress, then starts the request. It does
     * not clear selectedOffer, so a previous choice survives a retry unless an error with code 0
     * cleared it.
     */
    fun loadOffers() {
        info.set(null)

        subscription = data.getSubscription2()

        showProgress(null, context2.getString(R.string.lbl_generic_wait))

        SmartApiRequests.getPasaOffers(object : ListenerAdapter<List<PasaOffer>>(this) {

            override fun onSuccess(offers: List<PasaOffer>, timestamp: Date) {
                hideProgress()

                // Replaces the whole list with a new copy sorted by ascending price.
                this@PasaLoadPresenter.offers = offers.sortedWith(PasaLoadPresenter.OfferPriceComparator.instance)
            }

            override fun onError(code: Int, message: String) {
                hideProgress()

                info.set(context2.getString(R.string.tap_to_retry, message))
            }
        })
    }

    /**
     * Stateless, so one shared instance from the companion serves every sort.
     */
    private class OfferPriceComparator private constructor() : Comparator<PasaOffer> {

        override fun compare(left: PasaOffer, right: PasaOffer): Int {
            return comparePrice(left, right)
        }

        private fun comparePrice(left: PasaOffer, right: PasaOffer): Int {

            // Converts both prices with toFloat and compares the boxed Floats, so order is
            // numeric: prices 50, 10, 20 sort as 10, 20, 50.
            return java.lang.Float.valueOf(left.price.toFloat()).compareTo(java.lang.Float.valueOf(right.price.toFloat()))
        }

        companion object {

            val instance = PasaLoadPresenter.OfferPriceComparator()
        }
    }
}
