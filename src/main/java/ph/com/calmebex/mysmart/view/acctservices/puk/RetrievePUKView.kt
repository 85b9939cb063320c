/*
 * Contract the PUK view model calls to reach the fragment manager, the passed-in ICCID and the
 * subscription.
 */
package ph.com.calmebex.mysmart.view.acctservices.puk

import android.support.v4.app.FragmentManager
import ph.com.calmebex.smartapi.models.model.Subscription

interface RetrievePUKView {
    fun getSupportFragmentManager(): FragmentManager
    fun navigateBack():String?
    fun getSubscription2(): Subscription
}
