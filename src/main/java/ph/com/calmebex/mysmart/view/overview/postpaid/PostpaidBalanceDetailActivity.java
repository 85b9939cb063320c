/*
 * Postpaid balance detail screen, serving as the PostpaidBalanceView behind BalancePresenter. The
 * balance comes from the ep intent extra when present, otherwise from the API using the
 * subscription captured in onCreate. The other callbacks open account-service screens. Billing
 * address, credit limit and eStatements need account info on the App subscription and do nothing
 * without it. The eStatement flow checks enrollment, offers enrollment through dialogs, and sends
 * an e-mail confirmation before opening the statement list.
 */
package ph.com.calmebex.mysmart.view.overview.postpaid;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import java.util.Date;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents;
import ph.com.calmebex.mysmart.binding.PostpaidBalanceDetailBinding;
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter;
import ph.com.calmebex.mysmart.view.BaseActivity;
import ph.com.calmebex.mysmart.view.acctservices.billing.BillingAddressActivity;
import ph.com.calmebex.mysmart.view.acctservices.creditlimit.IncreseCreditLimitActivity;
import ph.com.calmebex.mysmart.view.acctservices.estatement.EStatementListActivity;
import ph.com.calmebex.mysmart.view.settings.store.StoresActivity;
import ph.com.calmebex.smartapi.ApiCallback;
import ph.com.calmebex.smartapi.account.SmartApiRequests;
import ph.com.calmebex.smartapi.models.model.Balance;
import ph.com.calmebex.smartapi.models.model.Subscription;

import smart.services.android.widget.R;

public class PostpaidBalanceDetailActivity extends BaseActivity implements PostpaidBalanceView {

    private PostpaidBalanceDetailBinding binding;
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured before the presenter is created, because the presenter's constructor calls
        // loadBalance, which reads this field.
        subscription = getSubscription2();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_postpaid_balance_detail);
        initToolbarWithTitle(binding, getString(R.string.title_pos_bal_detail));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.setViewModel(new BalancePresenter(this, this));
    }

    @Override
    public void loadBalance(ApiCallback<Balance.Postpaid> callback) {
        // A balance passed in the intent skips the network call, and the callback then receives a
        // null response time.
        Balance.Postpaid balance = getIntent().getParcelableExtra("ep");
        if (balance == null)
            SmartApiRequests.getPostpaidBalance(false,
                    subscription.isUnset(),
                    subscription.getDisplayName(),
                    subscription.getStatusCode(),
                    callback);
        else
            callback.onSuccess(balance, null);

    }

    /**
     * This opens eStatements. After the enrollment check, enrolled users go to the list and others get
     * the enroll prompt. Without account info nothing happens.
     */
    @Override
    public void navigateBack() {
        // Account info is read from App's subscription, while the enrollment check uses the
        // subscription captured in onCreate.
        if (App.getSubscription().getAccountInfo() != null) {
            showProgress(null, getString(R.string.lbl_generic_wait));
            SmartApiRequests.checkEstatementEnrollment(subscription.getDisplayName(), new ListenerAdapter<Boolean>(this) {
                @Override
                public void onSuccess(Boolean result, Date responseTime) {
                    hideProgress();
                    if (result) {
                        navigate(EStatementListActivity.class, false);
                        AnalyticsEvents.sendEvent("Account services", "View list of eStatements");
                    } else
                        showNotEnrolledDialog();
                }
            });
        }
    }

    @Override
    public void onPayBillClicked() {
        // Opens the pay-bill URL resource through App, then logs analytics. Unlike the
        // neighbouring handlers, it has no account-info check.
        App.openUrlResource(R.string.url_pay_bill);
        AnalyticsEvents.sendEvent("Account services", "Pay bill");
    }

    @Override
    public void onBillingAddressClicked() {
        if (App.getSubscription().getAccountInfo() != null) {
            navigate(BillingAddressActivity.class, false);
        }
    }

    @Override
    public void onCreditLimitClicked() {
        if (App.getSubscription().getAccountInfo() != null) {
            navigate(IncreseCreditLimitActivity.class, false);
        }
    }

    @Override
    public void onPaymentCentersClicked() {
        // StoresActivity is given a title resource, the raw payment-centers resource, and ed set
        // to false.
        startActivity(new Intent(this, StoresActivity.class)
                .putExtra("et", R.string.title_payment_centers)
                .putExtra("er", R.raw.paymentcenters)
                .putExtra("ed", false));
    }

    private void showNotEnrolledDialog() {
        // Not cancelable. Enroll now starts enrollment, More info opens the explanation dialog,
        // which offers enrollment again, and Later only dismisses.
        new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setMessage(R.string.alert_msg_ests_not_enrolled)
                .setPositiveButton(R.string.btn_enroll_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        enrollEstatements();
                    }
                })
                .setNegativeButton(R.string.lbl_later, null)
                .setNeutralButton(R.string.btn_more_info, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showWhyEnrollDialog();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void showWhyEnrollDialog() {
        new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setTitle(R.string.alert_title_why_ests)
                .setMessage(R.string.alert_msg_why_ests)
                .setPositiveButton(R.string.btn_enroll_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        enrollEstatements();
                    }
                })
                .setNegativeButton(R.string.lbl_later, null)
                .setCancelable(false)
                .show();
    }

    private void enrollEstatements() {
        // An empty subtype name on the subscription status stops enrollment with the
        // e-mail-required message. Only when it is non-empty and account info is present is the
        // confirmation sent.
        if (TextUtils.isEmpty(App.getSubscriptionStatus().getSubTypeName()))
            new AlertDialog.Builder(PostpaidBalanceDetailActivity.this, R.style.AlertDialogStyle)
                    .setMessage(R.string.alert_msg_enroll_email_required)
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(false)
                    .show();
        else if (App.getSubscription().getAccountInfo() != null) {
            showProgress(null, getString(R.string.lbl_generic_wait));

                // The status label and note are joined with one space. The last flag is true only
                // when the offer code equals "Infinity" exactly, case-sensitive.
                SmartApiRequests.sendEmailConfirmation(
                    subscription.getDisplayName(),
                    subscription.getOfferCode(),
                    subscription.getStatusCode(),
                    App.getSubscriptionStatus().getLabel() + " " + App.getSubscriptionStatus().getNote(),
                    App.getSubscriptionStatus().getSubTypeName(),
                    subscription.getOfferCode().equals("Infinity"),
                    new ListenerAdapter<Boolean>(PostpaidBalanceDetailActivity.this) {
                        @Override
                        public void onSuccess(Boolean result, Date responseTime) {
                            // On success the statement list opens directly, without re-checking
                            // enrollment.
                            hideProgress();
                            navigate(EStatementListActivity.class, false);
                            AnalyticsEvents.sendEvent("Account services", "Enroll to eStatements");
                        }
                    });
        }
    }

}
