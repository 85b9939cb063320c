package ph.com.calmebex.mysmart.view.perks

import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ph.com.calmebex.mysmart.binding.PerksBinding
import ph.com.calmebex.mysmart.binding.RewardsFragmentBinding
import ph.com.calmebex.mysmart.view.BaseFragment
import ph.com.calmebex.mysmart.view.perks.vip.VIPActivity
import ph.com.calmebex.smartapi.models.model.RewardModels
import smart.services.android.widget.R

/**
 *
 * Fragment that displays the perks layout, with the rewards catalogue below it.
 */
class PerksFragment: BaseFragment(), PerksView {

  private lateinit var binding: PerksBinding
  private lateinit var rewardsBinding: RewardsFragmentBinding

  override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // attachToRoot is false because the fragment manager adds the returned root to the container
    // itself.
    binding = DataBindingUtil.inflate<PerksBinding>(inflater, R.layout.fragment_perks, container, false)
    binding.perksUrl.movementMethod = LinkMovementMethod.getInstance()
    rewardsBinding = DataBindingUtil.inflate<RewardsFragmentBinding>(inflater, R.layout.fragment_rewards, binding.root as ViewGroup, false)
    (binding.root as ViewGroup).addView(rewardsBinding.root)
    val presenter = PerksPresenter(activity, this)
    rewardsBinding.setPerks(presenter)
    rewardsBinding.swipeRefresh.setOnRefreshListener(presenter)
    // onRefresh reads the subscription the loads need, so it runs first, once the layout is
    // attached.
    rewardsBinding.swipeRefresh.post { presenter.onRefresh() }
    return binding.root
  }

  override val fragment: Fragment
    get() = this

  override var isLoading: Boolean
    get() = rewardsBinding.swipeRefresh.isRefreshing
    set(loading) {
      rewardsBinding.swipeRefresh.isRefreshing = loading
    }

  /**
   * The points header opens the rewards summary.
   */
  override fun refresh() {
    startActivity(Intent(activity, VIPActivity::class.java))
  }

  /**
   * The binding shows the list or the message from the presenter's error text.
   */
  override fun setEmptyState(empty: Boolean) {}

  /**
   * An offline reward is claimed by SMS to its access code.
   */
  override fun onRewardSelected(reward: RewardModels.Product) {
    Intent(Intent.ACTION_SENDTO).apply {
      data = Uri.parse("smsto:${reward.accessCode}")
      putExtra("sms_body", reward.productCode)
      if (resolveActivity(activity.packageManager) != null) {
        startActivity(this)
      }
    }
  }

  companion object {

    /**
     * Exposes the class simple name, "PerksFragment", for use as this fragment's tag.
     */
    val tag: String get() = TAG

    private val TAG = PerksFragment::class.java.simpleName
  }
}
