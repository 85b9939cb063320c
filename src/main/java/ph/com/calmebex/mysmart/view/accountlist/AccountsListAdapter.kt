package ph.com.calmebex.mysmart.view.accountlist

import android.widget.Filter
import android.widget.Filterable
import java.util.LinkedList
import com.bindingkit.common.lists.BindingRecyclerAdapter
import com.bindingkit.common.lists.BindingViewHolder
import com.bindingkit.common.lists.FixedLayout
import ph.com.calmebex.mysmart.binding.ItemAccountsListBinding
import ph.com.calmebex.smartapi.models.model.Subscription
import smart.services.android.widget.R

/**
 * Adapter for the list of subscriptions (MSISDNs) that are currently linked
 * to the user
 */
class AccountsListAdapter(private val callback: Callback) :
    BindingRecyclerAdapter<Subscription>(FixedLayout(R.layout.item_accounts_list, 22)),
    Filterable {
    /**
     * Full copy of the items last passed to setItems(items); filtering always searches this list, not the
     * rows on screen, so a narrow filter can be widened again.
     */
    @Volatile
    private var subscriptions: MutableList<Subscription> = ArrayList()

    override fun setItems(items: List<Subscription>?) {
        // The identity check skips a list that is already the backup copy. A new copy replaces the
        // backup so a filter running on another thread keeps iterating the list it started with.
        if (items != null && subscriptions !== items) {
            subscriptions = ArrayList(items)
            super.setItems(items)
        }
    }

    override fun onRowBound(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding as ItemAccountsListBinding

        // Each listener reads holder.adapterPosition when clicked, not when bound, so clicks after
        // removals or filtering report the row's current position.
        binding.rlContainer.setOnClickListener { view ->
            callback.onAccountClicked(getItem(holder.adapterPosition))
        }

        binding.ivStar.setOnClickListener { view ->
            callback.onStarClicked(getItem(holder.adapterPosition), holder.adapterPosition)
        }

        binding.ivEdit.setOnClickListener { view ->
            callback.onEditClicked(getItem(holder.adapterPosition), holder.adapterPosition)
        }

        binding.ivDeleteDis.setOnClickListener { view ->
            callback.onDeleteClicked(getItem(holder.adapterPosition), holder.adapterPosition)
        }

        javaClass.name.toString()
    }

    private val filter by lazy {
        object : Filter() {
            override fun performFiltering(constraint: CharSequence): FilterResults {
                // The nickname and category match ignoring case, but the "0"-prefixed display name
                // matches case-sensitively. For example, "917" matches a populated number
                // "09171234567". prefixDisplayName("0") must not be null for any item, or the
                // filter throws.
                val items = LinkedList<Subscription>()
                val matchedItems = ArrayList<Subscription>()
                //this loops on all backup data items
                for (account in subscriptions) {
                    //1st criterion: looks for nickname substring
                    //skip test if there is no nickname
                    //otherwise: display name with "0" prefix, or category
                    val match = (account.nickname?.isNotEmpty() == true &&
                            account.nickname.contains(constraint, true)) ||
                            account.prefixDisplayName("0")!!.contains(constraint) ||
                            account.category.contains(constraint, true)

                    //add to pre-match list if so
                    if (match) matchedItems.add(account)
                }

                //this converts the pre-match list to a linked list
                for (account in matchedItems) items.add(account)

                //store results then return to caller
                val results = FilterResults()
                results.values = items
                results.count = items.size
                return results
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                items.clear()
                items.addAll(results.values as Collection<Subscription>)
                notifyDataSetChanged()
            }
        }
    }

    override fun getFilter(): Filter {
        return this.filter
    }

    fun hasItems(): Boolean {
        return items != null && !items.isEmpty()
    }

    /**
     * The index is into the displayed rows. The flag is cleared on every item in the full list
     * first, so only the selected item ends with isDefault true, provided it is in that list.
     */
    fun selectItem(selectedItem: Int) {
        val selected = items[selectedItem]
        for (subscription in subscriptions) {
            subscription.isDefault = false
        }
        selected.isDefault = true
        notifyDataSetChanged()
    }

    fun removeItem(position: Int): Boolean {
        // Removing from the full list by equality as well as from the displayed rows by index
        // keeps a later filter from bringing the item back.
        val backupRec = items[position]
        subscriptions = ArrayList(subscriptions).apply { remove(backupRec) }
        items.removeAt(position)
        notifyItemRemoved(position)
        return false
    }

    interface Callback {
        fun onAccountClicked(subscription: Subscription)
        fun onStarClicked(subscription: Subscription, position: Int)
        fun onEditClicked(subscription: Subscription, position: Int)
        fun onDeleteClicked(subscription: Subscription, position: Int)
    }
}
