/*
 * Loads the subscriber's ePIN vouchers into a list adapter and redeems a voucher when it is
 * tapped. onRefresh fetches the vouchers, toggles the refresh indicator and fills the adapter.
 * After that, errorMessage holds the empty-list text, a tap-to-retry text or null. Tapping a
 * voucher without a pin asks for confirmation, requests its pin, stores it in the item and redraws
 * that row. retryVisible links a failed load on an empty list to onRetryClicked, which starts a
 * new refresh.
 */
package ph.com.calmebex.mysmart.view.acctservices.epins

import android.content.Context
import android.content.DialogInterface
import android.databinding.ObservableField
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View
import com.bindingkit.common.lists.ItemListAdapter
import java.util.Date
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.smartapi.ApiCallback
import ph.com.calmebex.smartapi.account.SmartApiRequests
import ph.com.calmebex.smartapi.models.model.ItemInfo
import ph.com.calmebex.smartapi.models.model.Subscription
import smart.services.android.widget.R

class EPinsPresenter constructor(context: Context, view: EPinsView) : OtpPresenter<EPinsView>(context, view), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Captured once from the view at construction, so every voucher request made here uses the
     * same subscription's display name.
     */
    private val subscription: Subscription = view.subscription
    val errorMessage = ObservableField<String>()
    /**
     * True only after a failed load left the list empty; only then does a tap on the message text
     * act as a retry.
     */
    private var retryVisible = false
    lateinit var adapter: ItemListAdapter<ItemInfo>

    init {
        adapter = ItemListAdapter<ItemInfo>(R.layout.item_epins, 27, null, object : ItemListAdapter.OnItemClickListener<ItemInfo> {

            override fun onItemClick(data: ItemInfo, position: Int) {
                // Only vouchers that have not been redeemed yet can be redeemed
                if (TextUtils.isEmpty(data.pin)) {
                    AlertDialog.Builder(context, R.style.AlertDialogStyle)
                            .setMessage(context.getString(R.string.alert_epin_confirm, data.name))
                            .setPositiveButton(R.string.btn_proceed, object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface?, which: Int) {
                                    showProgress(null, context.getString(R.string.lbl_generic_wait))
                                    val status = App.getSubscriptionStatus()
                                    // The second argument joins the status label and note with one
                                    // space, e.g. label "Active" and note "Prepaid" give "Active
                                    // Prepaid". A null subTypeName is sent as "NA".
                                    SmartApiRequests.getVoucherPin(subscription.displayName, status.label + " " + status.note, status.subTypeName
                                            ?: "NA", data.code, object : ListenerAdapter<String>(this@EPinsPresenter) {

                                        override fun onSuccess(data2: String, timestamp: Date) {
                                            hideProgress()
                                            // The pin is written into the tapped item, so only
                                            // that row is redrawn and a later tap on it skips the
                                            // redeem prompt.
                                            data.pin = data2
                                            adapter.getAdapter().notifyItemChanged(position)
                                            showRedeemSuccessDialog(data)
                                            AnalyticsEvents.sendEvent("ePINs", "Redeem ePIN")
                                        }
                                    })
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null)
                            .setCancelable(false)
                            .show()
                }
            }
        })
    }

    fun onRetryClicked(v: View) {
        when (v.id) {
            R.id.messageText -> {
                // The flag and message are cleared before refreshing, so a second tap cannot start
                // another request until a new failure sets the flag again.
                if (adapter.getAdapter().itemCount <= 0 && retryVisible) {
                    retryVisible = false
                    errorMessage.set(null)
                    onRefresh()
                }
            }
        }
    }

    private fun showRedeemSuccessDialog(data: ItemInfo) {
        AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setMessage(context.getString(R.string.alert_epin_success, data.name, data.pin))
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(false)
                .show()
    }

    override fun onRefresh() {
        data.setRefreshing(true)
        SmartApiRequests.getVouchers(subscription.displayName, object : ApiCallback<List<ItemInfo>> {

            override fun onSuccess(data1: List<ItemInfo>, timestamp: Date) {
                data.setRefreshing(false)
                adapter.setItems(data1)
                // An empty result shows the empty-vouchers message rather than leaving
                // errorMessage null.
                errorMessage.set(if (data1.isNotEmpty()) null else getStringRes(R.string.err_empty_epins))
            }

            override fun onError(code: Int, message: String) {
                data.setRefreshing(false)
                // Code -1 goes to onError2 and skips the handling below. Other errors show a toast
                // when items are already listed, or replace the empty list with a tap-to-retry
                // message.
                when (code) {
                    -1 -> {
                        onError2()
                    }
                    else -> {
                        if (adapter.getAdapter().itemCount > 0) {
                            App.showMessage(message)
                        } else {
                            retryVisible = true
                            errorMessage.set(context.getString(R.string.tap_to_retry, message))
                        }
                    }
                }
            }
        })
    }
}
