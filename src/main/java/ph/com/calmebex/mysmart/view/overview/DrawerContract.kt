/*
 * Declares what the drawer host must expose to DrawerPresenter: its navigation view, menu and
 * account number, plus callbacks for adding fragments, closing the drawer, setting titles and the
 * notification dot.
 */
package ph.com.calmebex.mysmart.view.overview

import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.view.Menu
import android.view.MenuItem

interface DrawerContract {

    val navigationView: NavigationView?

    val menu: Menu?

    val accountNumber: String?

    fun addFragment(fragment: Fragment, tag: String?)

    fun closeDrawer()

    fun openDownloadPage()

    fun showProfilePicker()

    fun showAccountSelector()

    val defaultMenuItem: MenuItem

    fun setTitle(title: String)

    fun setNotificationDot(hasNotification: Boolean)

}
