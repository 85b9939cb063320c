/*
 * The host side of InboxPresenter: it supplies the fragment manager for the tab pages.
 */
package ph.com.calmebex.mysmart.view.inbox

import android.support.v4.app.FragmentManager

interface InboxContract {
    fun getChildFragmentManager(): FragmentManager
    fun onAdapterReady()
}
