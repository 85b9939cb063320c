/*
 * Hosts the reward transaction history screen. It inflates the layout, attaches a
 * RewardTxnViewModel as both the binding's view model and the swipe-refresh listener, and mirrors
 * the view model's refreshing state onto the refresh layout.
 */
package ph.com.calmebex.mysmart.view.perks

import android.databinding.DataBindingUtil
import android.os.Bundle
import ph.com.calmebex.mysmart.binding.RewardTxnHistoryBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import smart.services.android.widget.R

/**
 *
 * Activity that displays the rewards transaction history of the user.
 */
class RewardTxnHistoryActivity : BaseActivity(), RewardTxnHistoryView {

  private lateinit var binding: RewardTxnHistoryBinding

  override fun setRefreshing(refreshing: Boolean) {
    binding.refreshLayout.isRefreshing = refreshing
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = DataBindingUtil.setContentView<RewardTxnHistoryBinding>(this, R.layout.activity_reward_txn_history)
    initToolbar(binding, getString(R.string.title_rewards_txn_history))
    binding.viewModel = RewardTxnViewModel(this, this)
    binding.refreshLayout.setOnRefreshListener(binding.viewModel)
    // Posting runs the first load after the layout is attached, rather than during onCreate.
    binding.refreshLayout.post { binding.viewModel?.onRefresh() }
  }
}
