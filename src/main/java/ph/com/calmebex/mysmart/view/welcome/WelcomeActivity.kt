/*
 * Shows a full-screen paged tour with a row of indicator dots, one per page. onCreate binds a
 * WelcomePresenter as the layout's view model, and that presenter builds its pager adapter from
 * this activity's pageCount. The activity fills the indicator itself and keeps the selected dot in
 * step with the pager.
 */
package ph.com.calmebex.mysmart.view.welcome

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.Window
import android.view.WindowManager
import ph.com.calmebex.mysmart.Preferences
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.binding.ActivityWelcomeBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.mysmart.view.login.LoginSplashActivity
import smart.services.android.widget.R

class WelcomeActivity : BaseActivity(), WelcomeContract {

    private lateinit var binding: ActivityWelcomeBinding
    /**
     * Sets the dot count, the offscreen limit and, through the contract, the adapter's page count.
     * Each position from 0 to 4 needs its own welcome string and drawable in WelcomeFragment.
     */
    override val pageCount = 5

    companion object {
        /**
         * Only the presence of this extra on the launch intent is checked, never its value.
         */
        val extraKey: String
            get() = splashKey
        private val splashKey = "X-splash"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsEvents.sendEvent("Tutorial", "View Take a tour")
        // This must come before setContentView below, because Android rejects window features
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_welcome)
        binding.viewModel = WelcomePresenter(this, this)

        // add indicator
        binding.pageIndicator.run {
            // Dots are inflated without attaching and then added explicitly. Dot 0 starts selected
            // to match the pager's first page.
            for (i in 0 until pageCount)
                addView(layoutInflater.inflate(R.layout.page_indicator, this, false))
            (getChildAt(0)).isSelected = true
        }

        binding.viewPager.run {
            // With the limit equal to the page count, the views of all five pages stay alive.
            offscreenPageLimit = pageCount
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    for (page in 0 until pageCount)
                        // Every dot is reset on each change, so exactly one stays selected. For
                        // position 2, dot 2 is set and dots 0, 1, 3 and 4 are cleared.
                        binding.pageIndicator.getChildAt(page).isSelected = (page == position)
                }
            })
        }
    }

    override fun routeAfterSplash() {
        // The extra is present only when launched from the splash flow. In that case, mark
        // tourSeen and continue to the login splash. Otherwise just close and return to the
        // caller.
        if (intent.hasExtra(extraKey)){
            Preferences.tourSeen = true
            navigate(clazz = LoginSplashActivity::class.java, finishCurrent = true)
        } else {
            finish()
        }
    }
}
