/*
 * What the ePIN presenter needs: refresh-indicator control and the subscription.
 */
package ph.com.calmebex.mysmart.view.acctservices.epins

import ph.com.calmebex.smartapi.models.model.Subscription

interface EPinsView {

    fun setRefreshing(refreshing: Boolean)

    val subscription: Subscription
}
