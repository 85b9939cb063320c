/*
 * Presents a list of account statements for one subscription and handles the unenroll action for
 * the same screen. The subscription and optional statement come from the contract when the
 * presenter is built. A refresh first fetches postpaid account info if the subscription lacks it,
 * then fetches the statements for its account number into the adapter. Failures either show a
 * message or, when the list is empty, set errorMessage and arm a one-shot retry that a tap on the
 * empty text consumes.
 */
package ph.com.calmebex.mysmart.view.acctservices.estatement

import android.content.Context
import android.content.DialogInterface
import android.databinding.ObservableField
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.view.View
import com.bindingkit.common.lists.ItemListAdapter
import java.util.Date
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.smartapi.ApiCallback
import ph.com.calmebex.smartapi.account.SmartApiRequests
import ph.com.calmebex.smartapi.models.model.AccountInfo
import ph.com.calmebex.smartapi.models.model.EStatement
import ph.com.calmebex.smartapi.models.model.Subscription
import smart.services.android.widget.R

class EStatementPresenter(context: Context, contract: EStatementListView) :
        OtpPresenter<EStatementListView>(context, contract), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Forwards a tapped statement and its list position to the contract, which performs the
     * download.
     */
    private class EStatementItemClickListener(private val contract: EStatementListView) : ItemListAdapter.OnItemClickListener<EStatement> {
        override fun onItemClick(item: EStatement?, pos: Int) {
            contract.downloadStatement(pos, item!!)
        }
    }

    private val subscription: Subscription = contract.subscription
    /**
     * When non-null, the screen starts with this single statement instead of a fetched list.
     */
    private val initialStatement: EStatement? = contract.statement

    val adapter = ItemListAdapter<EStatement>(
            R.layout.item_estatement, 20, null, EStatementItemClickListener(contract))
    val errorMessage = ObservableField<String>()

    /**
     * Starts true and is switched to false only by the init block when an initial statement was
     * supplied.
     */
    var usingInitialStatement = true
        private set
    /**
     * Set only after a failed load left the list empty. The empty-text tap handler checks it and
     * clears it.
     */
    private var retryEnabled: Boolean = false

    /**
     * With an initial statement, that statement becomes the only adapter item and its download
     * starts at once. It is passed position -1 because it did not come from a click on a list row.
     */
    init {
        if (initialStatement != null) {
            adapter.setItems(listOf(initialStatement))
            contract.downloadStatement(-1, initialStatement)
            usingInitialStatement = false
        }
    }

    /**
     * The account-info lookup happens only once per subscription, because its success stores the
     * result on the subscription. Later refreshes go straight to loadEStatements.
     */
    override fun onRefresh() {
        data.setRefreshing(true)

        // A statement on the view means no list needs fetching, so the spinner is simply turned
        // off.
        if (data.statement != null) {
            data.setRefreshing(false)
        } else if (subscription.accountInfo == null) {
            SmartApiRequests.getPostpaidAccountInfo(false,
                    subscription.isUnset, subscription.displayName,
                    App.getSubscriptionStatus().subTypeName, subscription.statusCode,
                    object : ListenerAdapter<AccountInfo>(this) {
                        // Caching accountInfo here is what lets loadEStatements read
                        // accountInfo.accountNumber.
                        override fun onSuccess(accountInfo: AccountInfo, timestamp: Date) {
                            subscription.accountInfo = accountInfo
                            loadEStatements()
                        }

                        // Error code -1 goes to onError2. For any other code, a non-empty list
                        // keeps its items and the details are shown as a message. An empty list
                        // instead gets the tap-to-retry text and the retry flag.
                        override fun onError(errorCode: Int, details: String) {
                            data.setRefreshing(false)

                            when (errorCode) {
                                -1 -> onError2()
                                else -> {
                                    if (adapter.getAdapter().itemCount > 0) {
                                        App.showMessage(details)
                                    } else {
                                        errorMessage.set(context.getString(R.string.tap_to_retry, details))
                                        retryEnabled = true
                                    }
                                }
                            }
                        }
                    })
        } else {
            loadEStatements()
        }
    }

    /**
     * Precondition: subscription.accountInfo must already be set. Both callers ensure this before
     * calling.
     */
    private fun loadEStatements() {
        SmartApiRequests.getEStatements(subscription.accountInfo.accountNumber,
                object : ApiCallback<List<EStatement>> {
                    // A successful load replaces every adapter item and clears any earlier retry
                    // message.
                    override fun onSuccess(eStatements: List<EStatement>, timestamp: Date) {
                        data.setRefreshing(false)
                        adapter.setItems(eStatements)
                        errorMessage.set(null)
                    }

                    // Uses the same error routing as the account-info lookup, so both failures
                    // look alike to the user.
                    override fun onError(errorCode: Int, details: String) {
                        data.setRefreshing(false)

                        when (errorCode) {
                            -1 -> onError2()
                            else -> {
                                if (adapter.getAdapter().itemCount > 0) {
                                    App.showMessage(details)
                                } else {
                                    errorMessage.set(context.getString(R.string.tap_to_retry, details))
                                    retryEnabled = true
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Dispatches clicks by view id. Ids other than the two handled here are ignored.
     */
    fun onViewClicked(v: View) {
        when (v.id) {
            R.id.submitButton -> unenroll()
            R.id.emptyText -> {
                // A retry happens only when nothing is listed and the last load failed. Taps at
                // any other time do nothing.
                if (adapter.getAdapter().itemCount <= 0 && retryEnabled) {
                    // The flag is cleared before refreshing, so repeated taps during the request
                    // cannot start more loads until another failure arms it again.
                    retryEnabled = false
                    errorMessage.set(null)
                    onRefresh()
                }
            }
        }
    }

    /**
     * Asks for confirmation in a dialog that cannot be dismissed by tapping outside it. Only the
     * positive button sends the unenroll email notification.
     */
    private fun unenroll() {
        AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setMessage(R.string.alert_msg_unenroll_ests)
                .setPositiveButton(R.string.btn_unenroll, DialogInterface.OnClickListener { dialog, which ->
                    val v = App.getSubscriptionStatus()
                    // The wait indicator stays up until the notification call succeeds.
                    showProgress(null, context.getString(R.string.lbl_generic_wait))

                    SmartApiRequests.sendEmailNotification(subscription.displayName, v.label + " " + v.note,
                            v.subTypeName, object : ListenerAdapter<Boolean>(this) {
                        // On success the view is told it was unenrolled, the indicator is hidden,
                        // and an analytics event is recorded.
                        override fun onSuccess(result: Boolean?, timestamp: Date) {
                            data.onUnenrolled()
                            hideProgress()
                            AnalyticsEvents.sendEvent("Account services", "Unenroll from eStatements")
                        }
                    })
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(false)
                .show()
    }
}
