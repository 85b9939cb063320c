/*
 * Lists what PasaMbPresenter asks of its screen: pausing seek bar updates, clearing errors, going
 * back, setting progress, and supplying the preselected package, subscription and fragment
 * manager.
 */
package ph.com.calmebex.mysmart.view.acctservices.pasamb

import android.support.v4.app.FragmentManager
import ph.com.calmebex.smartapi.models.model.Package
import ph.com.calmebex.smartapi.models.model.Subscription

interface PasaMbContract {
    fun pauseSeekBarUpdates()
    fun clearErrors()
    fun navigateBack()
    fun updateProgress(progress: Int)
    fun getSelectedPackage(): Package?
    fun getSupportFragmentManager(): FragmentManager
    fun getSubscription2(): Subscription?
}
