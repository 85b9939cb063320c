/*
 * Presenter for the postpaid balance screen. On construction it shows a progress dialog and asks
 * the view to load the balance, then publishes the result in an observable field for the layout.
 * Clicks are mapped from view ids to PostpaidBalanceView actions.
 */
package ph.com.calmebex.mysmart.view.overview.postpaid;

import android.content.Context;
import android.databinding.ObservableField;
import android.view.View;

import java.util.Date;

import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter;
import ph.com.calmebex.mysmart.view.OtpPresenter;
import ph.com.calmebex.smartapi.models.model.Balance;

import smart.services.android.widget.R;

public class BalancePresenter extends OtpPresenter<PostpaidBalanceView> {

    public ObservableField<Balance.Postpaid> balance = new ObservableField<>();

    public BalancePresenter(Context context, PostpaidBalanceView view) {
        super(context, view);
        // Loading starts in the constructor, so creating the presenter triggers the fetch at once.
        // Progress is hidden only in onSuccess; errors go to the adapter's default handling.
        showProgress(null, context.getString(R.string.lbl_generic_wait));
        view.loadBalance(new ListenerAdapter<Balance.Postpaid>(this) {
            @Override
            public void onSuccess(Balance.Postpaid result, Date responseTime) {
                hideProgress();
                balance.set(result);
            }
        });
    }

    public void onClick(View view) {
        // Unmatched ids are ignored. btnEsts calls navigateBack, which the activity implements as
        // opening eStatements.
        switch (view.getId()) {
            case R.id.btnEsts:
                getData().navigateBack();
                break;
            case R.id.btnPayBill:
                getData().onPayBillClicked();
                break;
            case R.id.rlCBAddress:
                getData().onBillingAddressClicked();
                break;
            case R.id.rlCCLimit:
                getData().onCreditLimitClicked();
                break;
            case R.id.rlPCLocator:
                getData().onPaymentCentersClicked();
                break;
        }
    }

}
