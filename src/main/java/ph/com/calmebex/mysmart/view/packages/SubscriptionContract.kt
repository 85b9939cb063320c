/*
 * Screen operations ExtraSubscriptionViewModel uses to get the subscription, leave, or cancel.
 */
package ph.com.calmebex.mysmart.view.packages

import ph.com.calmebex.smartapi.models.model.Subscription

interface SubscriptionContract {
    fun getExtraSubscription(): Subscription?
    fun navigateBack()
    fun onCancel()
}
