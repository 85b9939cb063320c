/*
 * Hosts the activities list. It binds an ActivitiesPresenter to the layout, gives it the swipe
 * gesture, and implements RefreshContract so the presenter can drive the spinner. The presenter is
 * registered with FeedFetcher only between onStart and onStop.
 */
package ph.com.calmebex.mysmart.view.inbox

import android.content.Context
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ph.com.calmebex.mysmart.binding.InboxTabBinding
import ph.com.calmebex.mysmart.etc.FeedFetcher
import ph.com.calmebex.mysmart.view.BaseFragment
import smart.services.android.widget.R

class ActivitiesTabFragment : BaseFragment(), RefreshContract {
    private lateinit var binding: InboxTabBinding

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_inbox_tab, container, false)
        binding.viewModel =  ActivitiesPresenter(activity as Context, this)
        binding.swipeRefresh.setOnRefreshListener(binding.viewModel)
        // Posted so that the first load, which turns the spinner on, runs once the view is
        // attached. It passes false, while a swipe passes true through onRefresh.
        binding.swipeRefresh.post {
            binding.viewModel?.loadActivities(false)
        }

        return binding.root
    }

    override fun onStart() {
        FeedFetcher.getInstance().addOnFetchListener(binding.viewModel)
        super.onStart()
    }

    override fun onStop() {
        FeedFetcher.getInstance().removeOnFetchListener(binding.viewModel)
        super.onStop()
    }

    /**
     * Reloads through the same path as a swipe.
     */
    override fun logNoRefreshableBindings() {
        binding.viewModel?.onRefresh()
    }

    override fun setRefreshing(refreshing: Boolean) {
        binding.swipeRefresh.isRefreshing = refreshing
    }

    companion object Factory {
        private val tag = ActivitiesTabFragment::class.java.simpleName
        private val extraKey = "ep"

        @JvmName("create")
        fun create() = ActivitiesTabFragment()
    }
}
