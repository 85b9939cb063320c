/*
 * Supplies the credit limit presenter with the subscription its request acts on.
 */
package ph.com.calmebex.mysmart.view.acctservices.creditlimit

import ph.com.calmebex.smartapi.models.model.Subscription

interface CreditLimitContract {
    val subscription: Subscription
}
