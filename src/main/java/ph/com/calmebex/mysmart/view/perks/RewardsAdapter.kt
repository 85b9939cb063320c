/*
 * Binding recycler adapter for reward products that keeps the full reward list and a category set,
 * and narrows the shown items by category and text. updateRewards stores the full list and
 * categories and shows every reward; setCategories only changes the set the next filter run uses.
 * The filter rebuilds items from the full list, then reports the new count to the listener before
 * redrawing. The listener is dereferenced with !!, so it must be set before a filter result is
 * published or a redeem button is tapped.
 */
package ph.com.calmebex.mysmart.view.perks

import android.widget.Filter
import android.widget.Filterable
import ph.com.calmebex.mysmart.binding.RewardItemBinding
import ph.com.calmebex.smartapi.models.model.RewardModels
import java.util.LinkedList
import smart.services.android.widget.R

class RewardsAdapter : com.bindingkit.common.lists.BindingRecyclerAdapter<RewardModels.Product>(R.layout.item_reward, 19),
        Filterable {

    interface RewardsAdapterListener {
        fun onRewardClick(position: Int, reward: RewardModels.Product)
        fun onItemCountChanged(size: Int)
    }

    /**
     * Full list that filtering draws from; items holds only what is currently shown.
     */
    private var rewards: List<RewardModels.Product>? = null
    /**
     * Category descriptions a reward must match to pass the filter; it must be set before
     * filtering runs.
     */
    private var categories: Set<String>? = null

    var listener: RewardsAdapter.RewardsAdapterListener? = null

    ////FILTER CODE
    private val filter by lazy {
        object : Filter() {

            override fun performFiltering(constraint: CharSequence): FilterResults {
                val filteredResults = LinkedList<RewardModels.Product>()
                com.core.log.Logger.v("Filter", "Filtering cat: $categories with constraint: '$constraint")

                // A reward is kept when its categoryDescription is in categories and the
                // constraint appears, ignoring case, in its description or longDescription. For
                // example, "load" keeps a reward described as "Free Load" if its category is in
                // the set. An empty constraint keeps every reward in a selected category.
                rewards?.forEach { rewardPoints ->
                    categories!!.filter {category ->
                        category == rewardPoints.categoryDescription &&
                                (rewardPoints.description.contains(constraint, true)
                                        || rewardPoints.longDescription.contains(constraint, true))
                    }.forEach { _ ->
                        filteredResults.add(rewardPoints)
                    }
                }

                val results = FilterResults()
                results.values = filteredResults
                results.count = filteredResults.size
                return results
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                items.clear()
                items.addAll(results.values as List<RewardModels.Product>)
                listener!!.onItemCountChanged(items.size)
                notifyDataSetChanged()
            }
        }
    }

    override fun getFilter(): Filter {
        return filter
    }
    ////END FILTER CODE

    fun updateRewards(rewards: List<RewardModels.Product>?, categories: Set<String>) {
        // The identity check skips reloading when the same list instance is passed again. A null
        // list leaves everything unchanged, categories included.
        if (rewards != null && this.rewards !== rewards) {
            this.rewards = rewards
            this.categories = categories
            super.setItems(rewards)
        }
    }

    /**
     * Displayed items stay as they are until the next filter run.
     */
    fun setCategories(categories: Set<String>){
        this.categories = categories
    }

    fun hasRewards(): Boolean {
        return !items.isEmpty()
    }

    /**
     * The adapter position is read at click time, so the reward passed reflects moves made since
     * binding.
     */
    override fun onRowBound(holder: com.bindingkit.common.lists.BindingViewHolder, position: Int) {
        (holder.binding as RewardItemBinding).btnRedeem.setOnClickListener({ view ->
            listener!!.onRewardClick(holder.getAdapterPosition(), getItem(holder.getAdapterPosition()))
        })
    }
}
