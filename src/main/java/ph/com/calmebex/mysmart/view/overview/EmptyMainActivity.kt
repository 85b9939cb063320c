/*
 * Shows the home screen: it inflates a data-bound layout, titles the toolbar with the app name,
 * and passes itself as the ContentHost to a HomeNavPresenter that becomes the binding's view
 * model. The getters read the launching intent's extras. The other two methods set the toolbar
 * title and swap fragments in the container.
 */
package ph.com.calmebex.mysmart.view.overview

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.Fragment
import ph.com.calmebex.mysmart.binding.ActivityEmptyMainBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import smart.services.android.widget.R

class EmptyMainActivity : BaseActivity(), ContentHost {

    private lateinit var binding: ActivityEmptyMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must be assigned before initToolbar and setViewModel use it, since reading a
        // lateinit earlier throws.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_empty_main)
        initToolbar(binding, getString(R.string.app_name))

        binding.setViewModel(HomeNavPresenter(this, this))
    }

    /**
     * Returns an empty string when the extra is absent, so callers never receive null.
     */
    override fun navigateBack(): String = intent.getStringExtra(minFromPushExtra) ?: ""
    /**
     * Falls back to the overview navigation id when no screen extra was sent.
     */
    override fun getSelectedId(): Int = intent.getIntExtra(screenExtra, R.id.nav_overview)
    override fun getSelectedName(): String? = intent.getStringExtra(pnsTitleExtra)
    override fun getSelectedTitle(): String? = intent.getStringExtra(pnsMsgExtra)

    override fun setToolbarTitle(title: String) {
        supportActionBar?.title = title
    }

    /**
     * Replace removes any fragment already in rlContainer before adding this one under the tag.
     */
    override fun showFragment(newFragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.rlContainer, newFragment, tag)
                .commit()
    }

    companion object {
        @JvmField
        var minFromPushExtra = "minFromPush"
        @JvmField
        var screenExtra = "X-screen"
        @JvmField
        var notifExtra = "notif"
        @JvmField
        var pnsTitleExtra = "ept"
        @JvmField
        var pnsMsgExtra = "epm"
    }
}
