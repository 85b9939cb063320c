/*
 * Drives the inbox notification list. A swipe-to-refresh or a retry tap asks the shared
 * FeedFetcher for a fetch, and the fetch listener callbacks stop the refresh spinner, fill the
 * adapter and set the bound error message. The adapter reports item taps back through
 * onViewDetails. That method sends a click event, builds a dialog from the notification, and wires
 * its buttons to the contract's dialNumber or openFile and to a second click event. pendingRetry
 * and errorMessage link an empty-list failure to the retry button: onFetchError sets them and
 * onViewClicked uses them up.
 */
package ph.com.calmebex.mysmart.view.inbox

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.databinding.DataBindingUtil
import android.databinding.ObservableField
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.binding.DialogNboBinding
import ph.com.calmebex.mysmart.etc.FeedFetcher
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.mysmart.view.overview.MainActivity
import ph.com.calmebex.smartapi.ApiCallback
import ph.com.calmebex.smartapi.account.EventApi
import ph.com.calmebex.smartapi.models.model.Notification
import ph.com.calmebex.smartapi.models.model.PromoDetail
import smart.services.android.widget.R
import java.util.Date

class NotificationListPresenter(context: Context, contract: NotificationContract)
    : OtpPresenter<NotificationContract?>(context, contract)
        , SwipeRefreshLayout.OnRefreshListener
        , FeedFetcher.FeedFetchListener
        , NotificationAdapter.OnViewDetailsListener {

    // Built in init with this presenter as its details listener. Its item count decides how fetch
    // errors are shown and whether a retry tap does anything.
    private val adapter: NotificationAdapter
    // Set only when a fetch fails while the list is empty. A retry tap does nothing unless this is
    // still set.
    private var pendingRetry = false

    // Bound text for the empty or error state; null hides it. An empty fetch sets it to the
    // empty-list string, and a failed fetch with no items sets it to the server message.
    private val errorMessage = ObservableField<String?>()

    fun getAdapter(): NotificationAdapter {
        return adapter
    }

    fun getErrorMessage(): ObservableField<String?> {
        return errorMessage
    }

    fun onViewClicked(v: View) {
        when (v.getId()) {
            R.id.tvRetry -> {
                // Both checks must pass, because with items showing, failures go to a toast
                // instead and retry is never set. The flag and message are cleared before
                // refreshing, so further taps do nothing until the next error sets the flag again.
                if (adapter.getItemCount() <= 0 && pendingRetry) {
                    pendingRetry = false
                    errorMessage.set(null)
                    onRefresh()
                }
            }
        }
    }

    override fun onRefresh() {
        fetchNotifications(true)
    }

    // Shows the spinner before asking FeedFetcher; onNotificationsFetched and onFetchError are the
    // calls that hide it. The force flag is passed through unchanged, and onRefresh always passes
    // true.
    fun fetchNotifications(force: Boolean) {
        contract!!.setRefreshing(true)
        FeedFetcher.getInstance().fetch(1, force)
    }

    // Activity results from the same fetcher are ignored; this presenter lists only notifications.
    override fun onActivitiesFetched(sessionKey: Int, response: List<PromoDetail?>?) {}
    // sessionKey is not checked, so any notification result replaces the list. An empty result
    // still replaces it and shows the empty-list message, while a non-empty one clears the
    // message.
    override fun onNotificationsFetched(sessionKey: Int, response: List<Notification>) {
        contract!!.setRefreshing(false)
        errorMessage.set(if (response.isEmpty()) getStringRes(R.string.err_empty_notifs) else null)
        adapter.setItems(response)
    }

    override fun onFetchError(sessionKey: Int, errorCode: Int, errorMsg: String?) {
        contract!!.setRefreshing(false)
        // An error code of -1 goes to onError2. Other errors are only reported through
        // showMessage when items are already shown, so the existing list stays. With nothing
        // shown, the message appears and retry is armed.
        if (errorCode == -1) {
            onError2()
        } else {
            if (adapter.getItemCount() > 0) {
                App.showMessage(errorMsg)
            } else {
                errorMessage.set(errorMsg)
                pendingRetry = true
            }
        }
    }

    override fun onViewDetails(notificationItem: Notification) {
        // Expects details to be non-null with a non-null first entry. Only that entry's ids
        // are used.
        val expId = notificationItem.details!![0]!!.expId
        val proposalId = notificationItem.details!![0]!!.proposalId
        // type must be non-null here or this throws. The label is picked by a case-insensitive
        // match: "CALL" gives the call label and "link" gives the proceed label.
        val actionType = if (notificationItem.type!!.toLowerCase() == "call") {
            getStringRes(R.string.btn_call)
        } else {
            getStringRes(R.string.btn_proceed)
        }
        // A click event is sent as soon as the dialog opens if either id is present, before the
        // user picks any button.
        if (!expId.isNullOrEmpty() || !proposalId.isNullOrEmpty()) {
            submitProposal(expId, proposalId)
        }
        // The layout is inflated without a parent and handed to the builder. setCancelable(false)
        // means only the buttons below close the dialog.
        val binding = DataBindingUtil.inflate<DialogNboBinding>(LayoutInflater.from(context2), R.layout.dialog_nbo, null, false)
        binding.tvHeader.text = notificationItem.header
        binding.tvSpiel.text = notificationItem.spiel
        binding.btnAction.text = actionType
        val d = AlertDialog.Builder(context2)
                .setView(binding.root)
                .setCancelable(false)
                .create()
        // A "display" notification, matched ignoring case, gets a single OK button that only
        // closes the dialog. Every other type gets the action and dismiss pair.
        if (notificationItem.type.equals("display", true)) {
            binding.btnOk.visibility = View.VISIBLE
            binding.llButtons.visibility = View.GONE
        } else {
            binding.btnOk.visibility = View.GONE
            binding.llButtons.visibility = View.VISIBLE
        }
        binding.btnAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Compares the notification type, so dialNumber runs only for the "call"
                // type. Any other type sends actionValue to openFile.
                if (notificationItem.type.equals("call", true)) {
                    contract!!.dialNumber(notificationItem.actionValue)
                } else {
                    contract!!.openFile(notificationItem.actionValue)
                }
                d.dismiss()
            }
        })
        // Dismiss closes the dialog and then, under the same either-id condition as on opening,
        // sends a second event through sendClickEventForEnv with the true flag.
        binding.btnDismiss.setOnClickListener(object : View.OnClickListener {  public override fun onClick(v: View) {
            d.dismiss()
            if (!(expId.isNullOrEmpty() && proposalId.isNullOrEmpty())) {
                acceptProposal(expId, proposalId)
            }
        }})
        binding.btnOk.setOnClickListener(NotificationListPresenter.DismissClickListener(d))
        d.show()
    }

    // Its callback ignores both success and error, so a failed event is neither retried nor shown.
    private fun acceptProposal(expId: String, propId: String) {
        EventApi.sendClickEventForEnv(App.getSubscription().displayName, expId, propId, true, NotificationListPresenter.DefaultCallback())
    }

    private fun submitProposal(expId: String, propId: String) {
        EventApi.sendClickEvent(App.getSubscription().displayName, expId, propId, NotificationListPresenter.AcceptCallback())
    }

    // DefaultCallback and AcceptCallback both discard every result; they differ only in whether
    // the timestamp parameter is nullable.
    private class DefaultCallback : ApiCallback<Void> {
        override fun onSuccess(response: Void?, timeStamp: Date) {}
        override fun onError(errCode: Int, errMsg: String?) {}
    }

    private class AcceptCallback : ApiCallback<Void> {
        override fun onSuccess(response: Void?, timeStamp: Date?) {}
        override fun onError(errCode: Int, errMsg: String?) {}
    }

    // Holds the dialog so that the OK button can close it.
    private class DismissClickListener(private val d: AlertDialog)
        : View.OnClickListener {
        override fun onClick(view: View?) {
            d.dismiss()
        }
    }

    init {
        // Special offers open through MainActivity's drawer; hosted elsewhere (EmptyMainActivity
        // from a push) there is no drawer and the button does nothing.
        adapter = NotificationAdapter(this, (contract.tab.activity as? MainActivity)?.navigateBack()) //view details listener
    }
}
