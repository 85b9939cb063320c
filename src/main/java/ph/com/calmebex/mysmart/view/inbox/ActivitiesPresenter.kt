/*
 * Drives the activities tab. It asks the shared FeedFetcher for the feed, gets the results back
 * through the FeedFetchListener callbacks, and puts them into the bound list adapter and the
 * empty-state message. The spinner is turned on before each fetch and turned off in both result
 * callbacks, through the RefreshContract that the fragment supplies. needsRetry links the error
 * path to the retry view, so a retry click fetches again only after a failure left the list empty.
 */
package ph.com.calmebex.mysmart.view.inbox

import android.content.Context
import android.databinding.ObservableField
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.etc.FeedFetcher
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.smartapi.models.model.Notification
import ph.com.calmebex.smartapi.models.model.PromoDetail
import smart.services.android.widget.R

class ActivitiesPresenter(context: Context, contract: RefreshContract) :
        OtpPresenter<RefreshContract>(context, contract),
        SwipeRefreshLayout.OnRefreshListener,
        FeedFetcher.FeedFetchListener {

    // 4 is the binding variable id of the item layout
    val adapter = com.bindingkit.common.lists.ItemListAdapter<PromoDetail>(R.layout.item_inbox, 4)

    /**
     * Set only when a fetch fails while the list is empty; cleared by the retry click.
     */
    private var needsRetry = false

    public val emptyMessage = ObservableField<String>()

    // Retries the load when the retry view of the empty state is clicked
    fun onViewClick(v: View) {
        when (v.id) {
            R.id.tvRetry -> {
                // The flag is cleared before fetching, so a second click before the next result
                // arrives does nothing.
                if (adapter.getAdapter().itemCount <= 0 && needsRetry) {
                    needsRetry = false
                    emptyMessage.set(null)

                    onRefresh()
                }
            }
        }
    }

    override fun onRefresh() = loadActivities(true)

    fun loadActivities(showLoadingScreen: Boolean) {
        data.setRefreshing(true)
        FeedFetcher.getInstance().fetch(0, showLoadingScreen)
    }

    override fun onFetchError(type: Int, code: Int, message: String) {
        data.setRefreshing(false)

        when (code) {
            -1 -> this.onError2()
            else -> {
                // If rows are already shown, the error only goes to App.showMessage and the list
                // stays as it is. With no rows, the error becomes the empty-state text and retry
                // is armed.
                if (adapter.getAdapter().itemCount > 0) {
                    App.showMessage(message)
                } else {
                    emptyMessage.set(message)
                    needsRetry = true
                }
            }
        }
    }

    override fun onActivitiesFetched(type: Int, items: MutableList<PromoDetail>) {
        data.setRefreshing(false)
        val errMessage = getStringRes(R.string.err_empty_activities)
        // A non-empty result sets the message to null, which hides any earlier error or empty
        // text.
        emptyMessage.set(if (!items.isEmpty()) null else errMessage)

        adapter.setItems(items)
    }

    /**
     * This presenter ignores notification results.
     */
    override fun onNotificationsFetched(type: Int, items: MutableList<Notification>?) {}
}
