/*
 * Shows the inbox as a two-page pager whose adapter comes from InboxPresenter, with the tab strip
 * linked to the pager and each page change sent as an analytics event. The notifications page can
 * be opened from the creation argument. A pending message in FeedFetcher.currentUser is shown once
 * as a dialog, which also moves the pager to that page. logNoRefreshableBindings forwards to every
 * tab so that both lists reload.
 */
package ph.com.calmebex.mysmart.view.inbox

import android.annotation.SuppressLint
import android.content.Context
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v4.view.ViewPager
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.binding.InboxFragmentBinding
import ph.com.calmebex.mysmart.etc.FeedFetcher
import ph.com.calmebex.mysmart.view.BaseFragment
import ph.com.calmebex.mysmart.view.overview.EmptyMainActivity
import smart.services.android.widget.R

class InboxFragment : BaseFragment(), InboxContract {
    private lateinit var binding: InboxFragmentBinding
    private var openNotificationTab = false

    /**
     * The flag is stored under EmptyMainActivity.notifExtra and read back in onCreateView.
     */
    fun newInstance(openNotificationTab: Boolean): InboxFragment {
        val bundle = Bundle()
        bundle.putBoolean(EmptyMainActivity.notifExtra, openNotificationTab)
        return InboxFragment().apply { arguments = bundle }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_inbox, container, false)
        binding.viewModel = InboxPresenter(activity as Context, this)
        binding.tabs.setupWithViewPager(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(PageSelectedListener())

        openNotificationTab = arguments.getBoolean(EmptyMainActivity.notifExtra)

        if (openNotificationTab) {
            // Index 1 is the notifications tab, because TabPagerAdapter adds the activities tab
            // first. The delay makes the switch run after this view has been returned.
            binding.viewPager.postDelayed({
                binding.viewPager.setCurrentItem(1, true)
            }, 100)
        }

        showNoOtpDialog()

        return binding.root
    }

    fun showNoOtpDialog() {
        val c = FeedFetcher.getInstance().currentUser
        // A null user means there is no pending message, so nothing happens.
        if (c != null) {
            binding.viewPager.postDelayed({
                binding.viewPager.setCurrentItem(1, false)
            }, 200)

            val spanned = Html.fromHtml(c.spiel)

            @SuppressLint("InflateParams")
            val tv = activity.layoutInflater.inflate(R.layout.inflate_tv_linkified, null) as TextView
            tv.text = spanned

            // The dialog can't be dismissed without OK, and OK clears currentUser so that later
            // calls show nothing.
            AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle(c.header)
                .setView(tv)
                .setPositiveButton(android.R.string.ok) { _, _ -> FeedFetcher.getInstance().currentUser = null }
                .setCancelable(false)
                .show()
        }
    }


    override fun logNoRefreshableBindings() {
        val pagerAdapter = binding.viewModel?.pagerAdapter

        if (pagerAdapter != null) {
            val b = pagerAdapter.count
            for (i in 0 until b) {
                // getItem returns the same tab instances the adapter built, so each tab's own
                // refresh runs.
                val c = pagerAdapter.getItem(i) as BaseFragment
                c.logNoRefreshableBindings()
            }
        }
    }

    /**
     * Called from InboxPresenter's init, before binding.viewModel is assigned, so the presenter
     * can't be reached here yet.
     */
    override fun onAdapterReady() {}

    class PageSelectedListener : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // Position 0 logs "View activities"; any other position logs "View notifications".
            AnalyticsEvents.sendEvent("Notification inbox", "View " + if (position == 0) "activities" else "notifications")
        }
    }

    companion object Factory {
        val tag = InboxFragment::class.java.simpleName
    }
}
