/*
 * Lets ActivitiesPresenter show or hide the host's swipe-refresh spinner.
 */
package ph.com.calmebex.mysmart.view.inbox

interface RefreshContract {

    fun setRefreshing(refreshing: Boolean)
}
