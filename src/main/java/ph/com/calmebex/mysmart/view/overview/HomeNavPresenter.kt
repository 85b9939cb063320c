/*
 * Shows one content screen chosen by the host's selectedId at construction: overview or
 * enrollment, packages, or the inbox, then sets a matching toolbar title. It reads the
 * subscription once when built and displays everything through ContentHost. Any other id leaves
 * both the screen and the title untouched.
 */
package ph.com.calmebex.mysmart.view.overview

import android.content.Context
import android.support.v7.app.AlertDialog
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.view.BaseFragment
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.mysmart.view.inbox.InboxFragment
import ph.com.calmebex.mysmart.view.overview.enroll.EnrollFragment
import ph.com.calmebex.mysmart.view.packages.PromosFragment
import smart.services.android.widget.R

class HomeNavPresenter
constructor(context: Context, contract: ContentHost):
        OtpPresenter<ContentHost>(context, contract) {
    // Read once, so later changes to the host's selection are not picked up by this instance.
    private val navId = data.selectedId
    private var currentFragment: BaseFragment? = null
    // Captured at construction; a null value routes the overview id to enrollment.
    private var subscription = App.getSubscription()

    init {
        onCountChanged2(navId)
    }

    private fun onCountChanged2(id: Int) {
        currentFragment = when (id) {
            R.id.nav_overview -> {
                if (subscription == null) {
                    EnrollFragment().apply {
                        data.showFragment(this, EnrollFragment.TAG)
                    }
                } else {
                    OverviewFragment.newInstance(false).apply {
                        data.showFragment(this, OverviewFragment.TAG)
                    }
                }
            }
            R.id.nav_addons -> {
                PromosFragment()
                        .newInstance(data.navigateBack(), true).apply {
                    data.showFragment(this, PromosFragment.getTag())
                }
            }
            // The inbox case first shows an alert built from the host's selectedName and
            // selectedTitle, then shows the inbox fragment.
            R.id.nav_inbox -> {
                AlertDialog.Builder(context2, R.style.AlertDialogStyle).apply {
                    setTitle(data.selectedName)
                    setMessage(data.selectedTitle)
                    setPositiveButton(android.R.string.ok, null)
                    show()
                }
                InboxFragment().newInstance(true).apply {
                    data.showFragment(this, InboxFragment.tag)
                }
            }
            // Other ids show nothing
            else -> return
        }
        // Only overview, add-ons and inbox reach this point because the else branch above returns,
        // so the final else here maps to the inbox title.
        data.setToolbarTitle(context2.getString(when (id) {
            R.id.nav_overview -> {
                R.string.title_overview
            }
            R.id.nav_addons -> {
                R.string.title_addons
            }
            else -> {
                R.string.title_inbox
            }
        }))
    }
}
