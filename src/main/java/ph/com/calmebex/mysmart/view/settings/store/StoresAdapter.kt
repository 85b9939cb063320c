/*
 * Shows stores as data-bound rows, filters them by text and re-sorts them by distance from a
 * location. The full list set via setItems is kept in stores. The filter rebuilds the displayed
 * items from that full list, while setLocation re-sorts the items already displayed; both use
 * comparator when one is set. Distances are written onto the Store objects themselves, and row
 * clicks and loading state go out through callback.
 */
package ph.com.calmebex.mysmart.view.settings.store

import android.location.Location
import android.widget.Filter
import android.widget.Filterable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import ph.com.calmebex.smartapi.helpers.applySchedulers
import ph.com.calmebex.smartapi.models.model.Store
import smart.services.android.widget.R

// 21 is the data binding variable id the item layout binds to
class StoresAdapter(private val callback: StoreCallback) : com.bindingkit.common.lists.BindingRecyclerAdapter<Store>(com.bindingkit.common.lists.FixedLayout(R.layout.item_store, 21)), Filterable {
    private var stores: List<Store>? = null
    private var comparator: Comparator<Store>? = null
    private var lastLocation: Location? = null
    private var locationDisposable: Disposable? = null

    private val filter by lazy {
        object : Filter() {
            override fun performFiltering(constraint: CharSequence): FilterResults {
                val filteredList = ArrayList<Store>()
                // Case-insensitive match on branch name or address; an empty constraint matches
                // every store, and a null stores list yields an empty result.
                stores?.filter { it.branchName.contains(constraint, true) || it.address.contains(constraint, true) }?.let { filteredList.addAll(it) }
                comparator?.let { filteredList.sortWith(it) }
                val filterResults = FilterResults()
                filterResults.apply {
                    values = filteredList
                    count = filteredList.size
                }
                return filterResults
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                items.clear()
                items.addAll(results.values as List<Store>)
                notifyDataSetChanged()
            }
        }
    }

    fun setComparator(comparator: Comparator<Store>) {
        this.comparator = comparator
        // Re-sorts with the last known location; before any fix has arrived this changes nothing
        // until one does.
        setLocation(lastLocation)
    }

    override fun setItems(stores: List<Store>?) {
        // Null and the very same list instance are ignored; a different list replaces what is
        // shown, dropping any filter or distance order.
        if (stores != null && this.stores !== stores) {
            this.stores = stores
            super.setItems(stores)
        }
    }

    fun setLocation(location: Location?) {
        location?.let {
            // skip while a previous distance computation is still running
            locationDisposable?.let {
                if (!it.isDisposed) {
                    return
                }
            }

            // Stored only once a computation actually starts, so a fix skipped above is not
            // remembered for setComparator.
            lastLocation = location
            callback.setLoading(true)
            val copy = items.toMutableList()
            locationDisposable = Observable.fromCallable {
                // distanceBetween puts meters in results[0]; every store in the full list gets a
                // distance, not only the shown ones.
                val results = FloatArray(3)
                stores?.forEach { store ->
                    Location.distanceBetween(it.latitude, it.longitude, store.latitude, store.longitude, results)
                    store.distance = results[0].toDouble()
                }
                comparator?.let {
                    copy.sortWith(it)
                }
                copy
            }.applySchedulers().subscribe { sorted ->
                items.clear()
                items.addAll(sorted)
                notifyDataSetChanged()
                callback.setLoading(false)
            }
        }
    }

    override fun onRowBound(holder: com.bindingkit.common.lists.BindingViewHolder, position: Int) {
        holder.binding.root.setOnClickListener {
            // Reads the position at click time, so the right store is reported after the list has
            // been re-sorted or filtered.
            getItem(holder.adapterPosition).let { store ->
                callback.onStoreSelected(store)
            }
        }
    }

    override fun getFilter(): Filter {
        return filter
    }
}
