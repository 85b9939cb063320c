/*
 * Supplies the welcome pager's parts: an adapter holding one WelcomeFragment per page, a
 * transformer that animates each page, a change listener and the click handler that ends the tour.
 * The page count is read from the contract, so the adapter matches the activity's indicator dots.
 */
package ph.com.calmebex.mysmart.view.welcome

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.mysmart.view.BaseFragment
import ph.com.calmebex.mysmart.view.OtpPresenter
import smart.services.android.widget.R
import java.util.LinkedList

/**
 * Presenter for [WelcomeActivity]
 */
class WelcomePresenter internal constructor(activity: BaseActivity, contract: WelcomeContract)
    : OtpPresenter<WelcomeContract>(activity, contract) {

    /**
     * The view parameter exists only to fit the click-handler signature and is never read.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onNextClicked(view: View) = data.routeAfterSplash()

    val pagerAdapter: FragmentPagerAdapter = PagerAdapter(contract, activity, activity.supportFragmentManager)

    class PagerAdapter(
            private val contract: WelcomeContract,
            private val activity: BaseActivity,
            fragmentManager: FragmentManager?
    ) : FragmentPagerAdapter(fragmentManager) {
        // All fragments are created up front, in position order. getItem returns the same instance
        // for a position every time.
        private val pages: List<BaseFragment> =
                contract.pageCount.let {
                    LinkedList<WelcomeFragment>().apply { repeat(it, { add(WelcomeFragment.newInstance(it)) }) }
                }

        override fun getItem(position: Int): Fragment = pages[position]

        // This reads pageCount again rather than pages.size. The two agree as long as pageCount
        // does not change after construction.
        override fun getCount() = contract.pageCount
    }

    val pageTransformer: ViewPager.PageTransformer = PageTransformer

    /**
     * Bound to the pager by the layout; the indicator dots are updated by WelcomeActivity's own
     * listener.
     */
    val pageChangeListener: ViewPager.OnPageChangeListener = ViewPager.SimpleOnPageChangeListener()

    object PageTransformer : ViewPager.PageTransformer {

        override fun transformPage(page: View, position: Float) {
            // The text and image move by +width*position while the page itself moves by
            // -width*position. The page therefore stays put and only its content slides.
            page.findViewById<TextView>(R.id.tvMessage)?.translationX = page.width * position
            page.findViewById<ImageView>(R.id.ivContent)?.translationX = page.width * position
            // This cancels the pager's own horizontal offset for the page.
            page.translationX = page.width * -position

            // Alpha falls linearly with distance from the centre. Position 0.25 gives 0.75, and
            // position 1 or beyond gives 0.
            when {
                position <= -1.0f || position >= 1.0f -> 0f
                position == 0f -> 1f
                else -> 1 - Math.abs(position)
            }.let { page.alpha = it }
        }
    }
}
