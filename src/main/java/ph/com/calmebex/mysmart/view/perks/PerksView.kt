/*
 * Contract a perks screen fulfils for its presenter: its fragment, loading flag and
 * reward-selection handling.
 */
package ph.com.calmebex.mysmart.view.perks

import android.support.v4.app.Fragment
import ph.com.calmebex.smartapi.models.model.RewardModels

interface PerksView {
    val fragment: Fragment
    fun refresh()
    var isLoading: Boolean
    fun setEmptyState(empty: Boolean)
    fun onRewardSelected(reward: RewardModels.Product)
}
