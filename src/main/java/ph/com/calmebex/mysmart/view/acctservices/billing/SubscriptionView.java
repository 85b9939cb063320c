/*
 * Callbacks a billing screen exposes: the current subscription and error reporting with a code.
 */
package ph.com.calmebex.mysmart.view.acctservices.billing;

import ph.com.calmebex.smartapi.models.model.Subscription;

public interface SubscriptionView {
    
    Subscription getSubscription2();

    void onError(int code, String message);
}
