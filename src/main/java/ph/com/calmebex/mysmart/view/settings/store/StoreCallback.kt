/*
 * Receives a chosen store and loading-state changes from the store list.
 */
package ph.com.calmebex.mysmart.view.settings.store

import ph.com.calmebex.smartapi.models.model.Store

interface StoreCallback {
    fun onStoreSelected(store: Store)
    fun setLoading(isLoading: Boolean)
}
