/*
 * Lists what a bill payment presenter needs from its screen.
 */
package ph.com.calmebex.mysmart.view.perks

import ph.com.calmebex.smartapi.models.model.Subscription

interface BillPaymentContract {
     fun clearError(viewId: Int)
     val subscription: Subscription?
     fun navigateBack()
}
