package ph.com.calmebex.mysmart.view.perks

import ph.com.calmebex.smartapi.models.model.Subscription

/**
 *
 * View for [RewardTxnHistoryActivity].
 */
interface RewardTxnHistoryView {

  /**
   * Activates/deactivates the activity's [SwipeRefreshLayout] refresh function.

   * @param refreshing whether to activate/deactivate the refresh
   */
  fun setRefreshing(refreshing: Boolean)

  /**
   * Retrieves the [Subscription] which the transaction history belongs to.

   * @return the [Subscription] to retrieve the transactions for
   */
  val subscription: Subscription?
}
