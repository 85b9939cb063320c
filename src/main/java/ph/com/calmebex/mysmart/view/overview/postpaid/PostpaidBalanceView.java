/*
 * Callbacks BalancePresenter needs: one way to load the postpaid balance into a callback, and one
 * handler per clickable button or row.
 */
package ph.com.calmebex.mysmart.view.overview.postpaid;

import ph.com.calmebex.smartapi.ApiCallback;
import ph.com.calmebex.smartapi.models.model.Balance;

public interface PostpaidBalanceView {

    void loadBalance(ApiCallback<Balance.Postpaid> callback);

    void navigateBack();

    void onPayBillClicked();

    void onBillingAddressClicked();

    void onCreditLimitClicked();

    void onPaymentCentersClicked();
}
