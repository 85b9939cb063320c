/*
 * Lists stores or payment centers, chosen by a raw-resource id passed in the intent, through a
 * StoresPresenter that loads data and owns the adapter. onCreate reads the extras and builds the
 * presenter, which is both the pull-to-refresh listener and the binding's view model, then starts
 * the first refresh. Search text goes from the SearchView listener as delayed messages to a
 * main-thread Handler, which applies the adapter filter. When sorting is enabled, the menu
 * switches between name and distance comparators, and the location permission result either starts
 * location updates or falls back to name order. The sortEnabled and distanceSorted flags are
 * shared by the menu, lifecycle and permission callbacks.
 */
package ph.com.calmebex.mysmart.view.settings.store

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.support.v7.widget.SearchView
import android.view.Menu
import android.view.MenuItem
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.binding.StoresBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.smartapi.models.model.Store
import smart.services.android.widget.R

class StoresActivity : BaseActivity(), StoreCallback {

    private lateinit var binding: StoresBinding
    /**
     * Read once from the intent. It gates the API client connection, the sort menu item, the
     * default comparator and whether tapping a store opens its detail.
     */
    private var sortEnabled = false
    /**
     * True only while the adapter uses the distance comparator; the permission-denied path resets
     * it to false.
     */
    private var distanceSorted = false
    /**
     * Assigned in onCreate; the search listener set up in onCreateOptionsMenu posts to it, which
     * works because Android builds the options menu after onCreate.
     */
    private lateinit var handler: Handler
    private val alphaComparator by lazy { AlphaComparatorProvider.getComparator() }
    private val distComparator by lazy { DistanceComparatorProvider.getComparator() }

    companion object {

        @JvmField
        var EXTRA_TITLE_RES_ID = "et"

        @JvmField
        var extraStoreType = "er"

        @JvmField
        var extraSortEnabled = "ed"

        /**
         * Marks search messages so that removeMessages can cancel a pending query before a newer
         * one is queued.
         */
        private var searchMessageWhat = 1

        private var searchQueryKey = "dq"

        /**
         * Only permission results carrying this code are handled in onRequestPermissionsResult;
         * all others go to the superclass.
         */
        var permissionRequestCode = 100
            private set

        private val logTag = StoresActivity::class.java.simpleName

    }

    private object DistanceComparatorProvider {
        fun getComparator(): Comparator<Store> {
            return DistanceComparator
        }

        private object DistanceComparator : Comparator<Store> {
            override fun compare(store: Store, store1: Store): Int {
                // Ascending by distance, so nearer stores come first; for distances 2.5 and 1.0
                // this returns 1, placing the 1.0 store ahead.
                return if (store.distance > store1.distance)
                    1
                else if (store.distance == store1.distance)
                    0
                else
                    -1
            }
        }
    }

    private object AlphaComparatorProvider {
        fun getComparator(): Comparator<Store> {
            return BranchNameComparator
        }

        private object BranchNameComparator : Comparator<Store> {
            override fun compare(o: Store, o1: Store): Int {
                return compareByBranchName(o, o1)
            }

            fun compareByBranchName(o: Store, o1: Store):Int {
                // Kotlin String.compareTo is case-sensitive lexicographic order, so "Zeta" sorts
                // before "alpha".
                return o.branchName.compareTo(o1.branchName)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sortEnabled = intent.getBooleanExtra(extraSortEnabled, false)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_stores)
        // The caller must pass a valid string resource id; the default of 0 is not a string
        // resource.
        initToolbar(binding, getString(intent.getIntExtra(EXTRA_TITLE_RES_ID, 0)))

        // A raw resource id; the search handler compares it with R.raw.stores and
        // R.raw.paymentcenters to pick the analytics label.
        val storeType = intent.getIntExtra(extraStoreType, 0)
        val presenter = StoresPresenter(this, this, storeType)

        binding.mRefreshLayout.setOnRefreshListener(presenter)
        // Posting runs the first refresh on the message queue after onCreate returns, rather than
        // during view setup.
        binding.mRefreshLayout.post {
            presenter.onRefresh()
        }
        handler = object : Handler(Looper.getMainLooper()){
            override fun handleMessage(msg: Message) {
                if (msg.what == searchMessageWhat){
                    // Applies the query, then clears the refresh spinner that performSearch turned
                    // on while a typed query was waiting.
                    presenter.adapter.filter.filter(msg.data.getString(searchQueryKey))
                    if (binding.mRefreshLayout.isRefreshing){
                        binding.mRefreshLayout.setRefreshing(false)
                    }

                    if (storeType == R.raw.stores) {
                        AnalyticsEvents.sendEvent("Help & support", "Search Smart Stores")
                    } else if (storeType == R.raw.paymentcenters) {
                        AnalyticsEvents.sendEvent("Help & support", "Search payment centers")
                    }
                } else {
                    super.handleMessage(msg)
                }
            }
        }

        // Without sorting enabled, no comparator is set and the adapter keeps its own order.
        if (sortEnabled){
            presenter.adapter.setComparator(alphaComparator)
        }

        binding.storeViewModel = presenter
        binding.mRecyclerView.setHasFixedSize(true)
    }

    override fun onStart() {
        super.onStart()
        // Paired with disconnect in onStop, so the client is connected only while the activity is
        // visible and sorting is enabled.
        if (sortEnabled)
            binding.storeViewModel?.googleApiClient?.connect()
    }

    override fun onStop() {
        super.onStop()
        if (sortEnabled)
            binding.storeViewModel?.googleApiClient?.disconnect()
    }

    override fun setLoading(isLoading: Boolean) {
        binding.mRefreshLayout.setRefreshing(isLoading)
    }

    /**
     * When sorting is disabled a tap does nothing; otherwise the user must confirm a warning
     * before StoreDetailActivity opens with the store as a Parcelable under its EXTRA_STORE key.
     */
    override fun onStoreSelected(store: Store) {
        if (sortEnabled){
            android.support.v7.app.AlertDialog.Builder(this,
                    R.style.AlertDialogStyle)
                    .setMessage(R.string.alert_data_warning)
                    .setPositiveButton(R.string.btn_proceed,
                            object: DialogInterface.OnClickListener{
                                override fun onClick(di: DialogInterface, id: Int) {
                                    startActivity(Intent(this@StoresActivity, StoreDetailActivity::class.java)
                                            .putExtra(StoreDetailActivity.EXTRA_STORE, store as Parcelable))
                                }
                            }).setNegativeButton(android.R.string.cancel, null).show()
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_smart_stores, menu)
        val sortItem = menu.findItem(R.id.action_sort)
        sortItem.icon?.setColorFilter(resources.getColor(R.color.textEmph), PorterDuff.Mode.SRC_ATOP)
        // The sort action stays hidden unless sorting was enabled by the intent.
        sortItem.isVisible = sortEnabled


        val item = menu.findItem(R.id.action_search)
        val searchView = item.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String): Boolean {
                performSearch(query, false)
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                performSearch(newText, true)
                return true
            }

            // Typed text is filtered after a delay, submitted text right away
            private fun performSearch(s: String, longDelay: Boolean){
                // Debounces input: typing "a" then "ab" within a second removes the "a" message,
                // so only "ab" is filtered, 1000 ms after the last keystroke.
                handler.removeMessages(searchMessageWhat)
                val msg = handler.obtainMessage(searchMessageWhat)
                val searchBundle = Bundle()
                searchBundle.putString(searchQueryKey, s)
                msg.data = searchBundle
                // Shows the spinner while a typed query waits for its delay; a submitted query is
                // sent at once and needs none.
                if (longDelay && !binding.mRefreshLayout.isRefreshing){
                    binding.mRefreshLayout.setRefreshing(true)
                }
                handler.sendMessageDelayed(msg, (if (longDelay) 1000 else 0).toLong())
                // Pull-to-refresh is allowed only when the query is empty, so a refresh is not
                // mixed with a filtered list.
                binding.mRefreshLayout.setEnabled(s.length == 0)
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_sort){
            // While sorted by distance, this branch returns to alphabetical order and stops
            // location updates.
            if (distanceSorted){
                distanceSorted = false
                val icon = resources.getDrawable(R.drawable.ic_location)
                icon.setColorFilter(resources.getColor(R.color.textEmph), PorterDuff.Mode.SRC_ATOP)
                item.icon = icon
                item.title = getString(R.string.lbl_sort_loc)
                binding.storeViewModel?.let {
                    it.toggleLocationUpdates(false)
                    it.adapter.setComparator(alphaComparator)
                }

                AnalyticsEvents.sendEvent("Help & support", "Sort Smart Stores alphabetically")
            } else {
                // The switch to distance order happens only if ensureLocationEnabled(true) returns
                // true; otherwise the icon, title, comparator and flag stay as they were.
                val presenter = binding.storeViewModel
                presenter?.let {
                    if (it.ensureLocationEnabled(true)){
                        distanceSorted = true
                        val icon = resources.getDrawable(R.drawable.ic_sort_alpha)
                        icon.setColorFilter(resources.getColor(R.color.textEmph), PorterDuff.Mode.SRC_ATOP)
                        item.icon = icon
                        item.title = getString(R.string.lbl_sort_alpha)
                        binding.storeViewModel?.adapter?.setComparator(distComparator)

                        AnalyticsEvents.sendEvent("Help & support", "Sort Smart Stores by distance")
                    }
                }

            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode){
            // On grant, location updates start. If distance order is already chosen but no
            // location is known yet, a toast tells the user the location is still being detected.
            if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED){
                binding.storeViewModel?.let {
                    it.toggleLocationUpdates(true)
                }

                if (distanceSorted && binding.storeViewModel?.lastLocation == null){
                    App.showMessage(R.string.toast_detect_location)
                }

            } else {
                // The denial toast appears when the fine-location rationale should not be shown,
                // or when sorting is by name and the coarse-location rationale should not be
                // shown.
                if ((!distanceSorted &&
                        !android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission
                                .ACCESS_COARSE_LOCATION)) ||
                        !android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))
                    App.showMessage(R.string.toast_perm_denied)

                // Rebuilds the menu, so the sort item's icon and title return to those from the
                // menu resource, matching the name order restored below.
                invalidateOptionsMenu()
                if (distanceSorted)
                    // Switches back to name order, because distance order cannot work without
                    // location.
                    binding.storeViewModel?.adapter?.setComparator(alphaComparator)
                distanceSorted = false
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
