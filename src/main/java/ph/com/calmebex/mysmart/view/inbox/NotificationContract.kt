/*
 * Lets the notifications presenter dial, open links and drive the spinner.
 */
package ph.com.calmebex.mysmart.view.inbox

interface NotificationContract {
    val tab: NotificationsTabFragment
    fun dialNumber(number: String)
    fun setRefreshing(refreshing: Boolean)
    fun openFile(url: String)
}
