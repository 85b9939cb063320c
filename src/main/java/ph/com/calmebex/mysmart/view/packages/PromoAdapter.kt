/*
 * Keeps a full promo list and shows a subset of it in a RecyclerView. The subset is narrowed by a
 * bitmask of categories and, through the Filterable filter, by a case-insensitive text query on
 * name and description. setItems() stores the full list and rebuilds the visible rows using only
 * the category mask. The filter later rebuilds the rows from that same stored list using both the
 * mask and the query, then reports the new count to the listener. setCategoryFilter() must be
 * called before either of those for it to take effect, and row clicks go to the same listener.
 */
package ph.com.calmebex.mysmart.view.packages

import android.widget.Filter
import android.widget.Filterable
import com.bindingkit.common.lists.BindingRecyclerAdapter
import com.bindingkit.common.lists.BindingViewHolder
import com.bindingkit.common.lists.FixedLayout
import java.util.LinkedList
import ph.com.calmebex.smartapi.models.model.Promo
import smart.services.android.widget.R

class PromoAdapter(private val callback: PromoClickListener)
    : BindingRecyclerAdapter<Promo>((FixedLayout(R.layout.item_promo, 17))), Filterable {

    /**
     * Last list given to setItems(); filtering always starts from this full set, not from the already
     * filtered rows.
     */
    private var promos: List<Promo>? = null

    // Default where all categories are captured
    private var categoryFilter = 127

    /**
     * Built on the first getFilter() call and reused after that. Under Android's Filter contract,
     * performFiltering runs off the main thread and publishResults runs on it, so in this filter
     * only publishResults touches items.
     */
    private val filterLazy: Filter by lazy {
        object : Filter() {
            override fun performFiltering(constraint: CharSequence): FilterResults {

                val results = FilterResults()

                val filtered = LinkedList<Promo>()

                // Filter promos basing on query
                promos?.apply {
                    filter lit@ {

                        // A promo passes only if all of its status bits are inside the mask. With
                        // mask 3 (binary 011), status 2 gives 3 and 2 = 2, so it is kept; status 4
                        // gives 0, so it is dropped. The value 127 skips this test.
                        if (categoryFilter != 127
                                && categoryFilter.and(it.promoStatus) != it.promoStatus) return@lit false

                        // Substring match on either field, ignoring case, so an empty query
                        // matches every promo that passed the mask.
                        return@lit it.displayName.contains(constraint, true) ||
                                it.displayDescription.contains(constraint, true)

                    }.forEach { filtered.add(it) }
                }

                results.values = filtered
                results.count = filtered.size

                return results

            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {

                items.apply {
                    clear()
                    // Replaces the rows in place with the background result; the count callback
                    // and the redraw only run after this.
                    addAll(results.values as MutableList<Promo>)
                }

                callback.onCountChanged(items.size)

                notifyDataSetChanged()

            }
        }
    }

    /**
     * @param category Flattened categories into 1 or-ed integer
     */
    fun setCategoryFilter(category: Int) {
        // Takes effect on the next setItems() call or filter run; nothing is redrawn here.
        categoryFilter = category
    }

    fun hasPromos() = !items.isEmpty()

    override fun getFilter(): Filter = filterLazy

    /**
     * Null, or the very same list instance (identity, not equality), is ignored, so a new list
     * with equal contents still rebuilds the rows.
     */
    override fun setItems(promos: List<Promo>?) {

        // If promos hasn't changed
        if (promos == null || this.promos === promos) {
            return
        }

        this.promos = promos

        // Rows are rebuilt from scratch with the category mask only; an active text query is not
        // applied again here.
        items = LinkedList()

        promos.apply {
            filter lit@ {

                if (categoryFilter != 127
                        && categoryFilter.and(it.promoStatus) != it.promoStatus) return@lit false

                return@lit true

            }.forEach { items.add(it) }
        }

        notifyDataSetChanged()

    }

    override fun onRowBound(holder: BindingViewHolder, position: Int) {

        // holder.adapterPosition is read at click time rather than bind time, so the promo passed
        // matches where the row sits after later inserts or removals.
        holder.binding.root.setOnClickListener {
            callback.onPromoClick(holder.adapterPosition, getItem(holder.adapterPosition) as Promo)
        }

    }

    interface PromoClickListener {
        fun onPromoClick(position: Int, promo: Promo)
        fun onCountChanged(count: Int)
    }

}
