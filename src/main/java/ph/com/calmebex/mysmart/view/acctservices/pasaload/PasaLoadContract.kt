/*
 * Declares the callbacks that the pasaload presenter needs from its host screen: the subscription,
 * the fragment manager, a refresh, and back navigation.
 */
package ph.com.calmebex.mysmart.view.acctservices.pasaload

import android.support.v4.app.FragmentManager
import ph.com.calmebex.smartapi.models.model.Subscription

interface PasaLoadContract {

    fun getSubscription2(): Subscription

    fun getSupportFragmentManager(): FragmentManager

    fun refresh()

    fun navigateBack()
}
