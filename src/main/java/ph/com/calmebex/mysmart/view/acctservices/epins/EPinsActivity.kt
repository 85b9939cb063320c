/*
 * Hosts the ePIN voucher list. It binds an EPinsPresenter as the view model and as the
 * swipe-to-refresh listener, and the presenter drives the spinner back through setRefreshing.
 */
package ph.com.calmebex.mysmart.view.acctservices.epins

import android.databinding.DataBindingUtil
import android.os.Bundle
import ph.com.calmebex.mysmart.binding.ActivityEpinsBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import smart.services.android.widget.R

class EPinsActivity : BaseActivity(), EPinsView {

    private lateinit var binding: ActivityEpinsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_epins)
        initToolbar(binding, getString(R.string.title_epins))
        binding.viewModel = EPinsPresenter(this, this)
        binding.refreshLayout.setOnRefreshListener(binding.viewModel)
        // Posting defers the first load until the refresh layout has been laid out, so the spinner
        // turned on by onRefresh is shown.
        binding.refreshLayout.post {
            binding.viewModel?.onRefresh()
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        binding.refreshLayout.isRefreshing = refreshing
    }
}
