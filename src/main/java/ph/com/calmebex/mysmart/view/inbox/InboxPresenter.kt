/*
 * Builds the pager adapter for the inbox. It holds two tab fragments, activities then
 * notifications, with titles from a string array, and is created against the host's child fragment
 * manager.
 */
package ph.com.calmebex.mysmart.view.inbox

import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import ph.com.calmebex.mysmart.view.BaseFragment
import ph.com.calmebex.mysmart.view.OtpPresenter
import smart.services.android.widget.R
import java.util.LinkedList

class InboxPresenter(context: Context, contract: InboxContract) : OtpPresenter<InboxContract>(context, contract) {
    /**
     * Declared before the init block, so the adapter already exists when onAdapterReady is called.
     */
    val pagerAdapter: FragmentPagerAdapter = TabPagerAdapter(context, contract, contract.getChildFragmentManager())

    init {
        contract.onAdapterReady()
    }

    private class TabPagerAdapter(context: Context, contract: InboxContract,
                          fragmentManager: FragmentManager)
        : android.support.v4.app.FragmentPagerAdapter(fragmentManager) {

        private val tabs: List<BaseFragment>
        private val titles: Array<String>

        init {
            // Both tabs are created once here; getItem returns these instances rather than new
            // ones.
            tabs = LinkedList<BaseFragment>().apply {
                add(ActivitiesTabFragment.create())
                add(NotificationsTabFragment.create())
            }
            // Indexed by page position, so the array needs an entry for each tab.
            titles = context.resources.getStringArray(R.array.arr_inbox_tab_titles)
        }

        override fun getItem(position: Int) = tabs[position]

        override fun getCount() = tabs.size

        override fun getPageTitle(position: Int) = titles[position]
    }
}
