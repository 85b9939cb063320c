/*
 * Lists giftable offers and narrows them with a case-insensitive text match on name or
 * description. setItems keeps the full list in promos, so every filter run starts from all offers.
 * Publishing a result replaces the shown items, reports the match count through onItemSelected and
 * redraws. Row taps pass the position and the offer to the callback.
 */
package ph.com.calmebex.mysmart.view.packages

import android.widget.Filter
import android.widget.Filterable
import com.bindingkit.common.lists.BindingRecyclerAdapter
import com.bindingkit.common.lists.BindingViewHolder
import com.bindingkit.common.lists.FixedLayout
import java.util.ArrayList
import java.util.LinkedList
import ph.com.calmebex.smartapi.models.model.PasaOffer
import smart.services.android.widget.R

class GiftablePromosAdapter(private val callback: OfferCallback): BindingRecyclerAdapter<PasaOffer>(FixedLayout(R.layout.item_giftable_promo, 11)), Filterable {
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    private val filterLazy: Filter by lazy {
        object: Filter(){
            override fun performFiltering(constraint: CharSequence): FilterResults {
                val list: LinkedList<PasaOffer> = LinkedList()
                // Searches promos rather than items, so widening the query brings hidden offers
                // back; an empty constraint matches every offer.
                for (promo in promos){
                    if(promo.name.contains(constraint, true) || promo.description.contains(constraint, true)){
                        list.add(promo)
                    }
                }
                val results = FilterResults().apply {
                    values = list
                    count = list.size
                }
                return results
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                items.clear()
                // Swaps the shown rows for the matches built in performFiltering.
                items.addAll(results.values as MutableList<PasaOffer>)
                callback.onItemSelected(items.size)
                notifyDataSetChanged()
            }
        }
    }
    override fun getFilter(): Filter {
        return filterLazy
    }

    /**
     * The full list last passed to setItems; items holds the filtered view of it.
     */
    private var promos: List<PasaOffer> = ArrayList()

    override fun setItems(data: List<PasaOffer>) {
        // Stored before super.setItems so that later filtering starts from this data.
        promos = data
        super.setItems(data)
        notifyDataSetChanged()
    }

    override fun onRowBound(holder: BindingViewHolder, pos: Int) {
        holder.binding.root
                .setOnClickListener{
                    callback.onOfferClick(holder.adapterPosition, getItem(holder.adapterPosition))
                }
    }

    interface OfferCallback {
        fun onItemSelected(i: Int)
        fun onOfferClick(adapterPosition: Int, item: PasaOffer)
    }
}
