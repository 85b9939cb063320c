/*
 * Hosts the promos screen by inflating a data-bound layout with two lists and handing a
 * PackageDetails object the activity and itself as the PromosView. That object then owns the
 * adapter, loading and refresh. The fragment answers the PromosView calls by toggling the
 * swipe-refresh spinner, launching an SMS composer or the recipient screen, and exposing the push
 * values that newInstance() stores in its arguments. The search action in the options menu sends
 * each query to the adapter's filter and to PackageDetails. It also turns off pull-to-refresh
 * while the query is not empty.
 */
package ph.com.calmebex.mysmart.view.packages

import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.binding.FragmentPromosBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.mysmart.view.BaseFragment
import ph.com.calmebex.mysmart.view.overview.MainActivity
import ph.com.calmebex.smartapi.models.model.Promo
import smart.services.android.widget.R

class PromosFragment : BaseFragment(), PromosView {

    fun newInstance(minFromPush: String, fromPush: Boolean): PromosFragment {
        val bundle = Bundle()
        bundle.putString(MainActivity.minFromPushExtra, minFromPush)
        bundle.putBoolean(MainActivity.fromPushExtra, fromPush)
        PromosFragment().apply {
            arguments = bundle
            return this
        }
    }

    lateinit var binding: FragmentPromosBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without this, onCreateOptionsMenu and with it the search box would never be set up for
        // this fragment.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_promos, container, false)

        binding
                .rvPackages.apply {
                    layoutManager = LinearLayoutManager(activity)
                }

        binding.rvPackageDetails.apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        }

        // Tells both lists that their own size does not depend on adapter contents, so item
        // changes do not force a relayout of the list view itself.
        binding.rvPackages.setHasFixedSize(true)

        binding.rvPackageDetails.setHasFixedSize(true)

        binding.apply {
            `package` = PackageDetails(activity, this@PromosFragment)
        }

        // The cast throws ClassCastException unless PackageDetails is a
        // SwipeRefreshLayout.OnRefreshListener; a pull gesture then calls its onRefresh()
        // directly.
        binding.srlPromos.setOnRefreshListener(binding.`package` as SwipeRefreshLayout.OnRefreshListener)

        // Async things on the views
        binding.srlPromos.post {

            // post queues this on the view's message queue, so the first load runs only after
            // onCreateView has returned and binding.package is already assigned.
            binding.`package`?.loadPromos(false)

        }

        return binding.root

    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the label follows the subscription's current special status
        // rather than the one at creation.
        binding.tvGiftAPromo.setText(getString(if (App.getSubscription().hasSpecialStatus()) R.string.title_gift_a_promo else R.string.title_gift_an_addon))
    }

    override fun setRefreshing(refreshing: Boolean) {
        binding.srlPromos.setRefreshing(refreshing)
    }

    override fun sendPromoSms(promo: Promo) {
        Intent(Intent.ACTION_SENDTO).apply {
            data  = Uri.parse("smsto:${promo.accessCode}")
            putExtra("sms_body", promo.keyword)
            // When no app can handle the smsto intent, nothing happens, instead of startActivity
            // throwing ActivityNotFoundException.
            if (resolveActivity(context.packageManager) != null) {
                startActivity(this)
            }
        }
    }

    override fun openRecipientScreen() {
        startActivity(Intent(context, GiftPromoRecipientActivity::class.java))
    }

    override val minFromPush: String
        get() = arguments.getString(MainActivity.minFromPushExtra) ?: ""

    override val isFromPush: Boolean
        get() = arguments.getBoolean(MainActivity.fromPushExtra)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        inflater.inflate(R.menu.menu_search, menu)

        val itemSearch = menu.findItem(R.id.action_search)
        val searchView = itemSearch.actionView as SearchView?
        if (searchView != null) {
            searchView.queryHint = getString(R.string.hint_search_pkgs)
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning true marks the submit as handled. Submitting also shows the activity's
                // loading indicator and logs an analytics event, which typing alone does not.
                override fun onQueryTextSubmit(query: String): Boolean {
                    binding.`package`?.apply {
                        adapter.filter.filter(query)
                        setQuery(query)
                    }
                    // Prevent swipe refreshing if user is searching
                    binding.srlPromos.isEnabled = query.isEmpty()
                    (activity as BaseActivity).showLoading()
                    AnalyticsEvents.sendEvent("Packages", "Search packages")
                    return true
                }

                // Filters on every keystroke, and returning false keeps the SearchView's default
                // handling. Clearing the text turns pull-to-refresh back on and, through the
                // filter, restores every row that passes the category mask.
                override fun onQueryTextChange(newText: String): Boolean {
                    binding.`package`?.apply {
                        adapter.filter.filter(newText)
                        setQuery(newText)
                    }
                    binding.srlPromos.isEnabled = newText.isEmpty()
                    return false
                }
            })
        }

        super.onCreateOptionsMenu(menu, inflater)

    }

    override fun logNoRefreshableBindings() {
        // Triggers the same refresh that a pull gesture starts.
        binding.`package`?.onRefresh()
    }

    companion object {

        private val TAG = PromosFragment::class.java.simpleName

        fun getTag() = TAG

    }

}
