/*
 * Drives the enrollment screen. It validates the entered number and requests a registration key.
 * After registration, it decides whether the user goes straight to the main screen or must first
 * give data-privacy consent. Each API call goes through a ListenerAdapter built on this presenter.
 * Errors other than the e-mail case in submitNumber are left to that adapter's default handling.
 * Results reach the UI only through the EnrollView returned by getData().
 */
package ph.com.calmebex.mysmart.view.overview.enroll;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.ObservableField;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import java.util.Date;
import java.util.List;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter;
import ph.com.calmebex.mysmart.view.OtpPresenter;
import ph.com.calmebex.smartapi.account.AccountApi2;
import ph.com.calmebex.smartapi.account.ConsentApi;
import ph.com.calmebex.smartapi.account.SmartApiRequests;
import ph.com.calmebex.smartapi.models.dp.Consent;
import ph.com.calmebex.smartapi.models.model.UserAccount;
import ph.com.calmebex.smartapi.lookup.AppUtils;

import smart.services.android.widget.R;

public class EnrollPresenter extends OtpPresenter<EnrollView> {

    /**
     * Holds the number field's text; submitNumber reads it once per submit.
     */
    private ObservableField<String> phoneNumber = new ObservableField<>();

    public EnrollPresenter(Context context, EnrollView view) {
        super(context, view);
    }

    public ObservableField<String> getPhoneNumber() {
        return phoneNumber;
    }

    public void submitNumber(View view) {
        // Normalization runs before validation, so the checks apply to the normalized form and not
        // the raw input. An empty result gives the required-number error. Anything that is not
        // exactly ten digits gives the invalid-number error: "12345" fails, "9171234567" passes.
        final String mobileNumber = AppUtils.normalizeMsisdn(phoneNumber.get());
        if (!TextUtils.isEmpty(mobileNumber)) {
            if (mobileNumber.matches("\\d{10}")) {
                showProgress(null, getContext2().getString(R.string.lbl_generic_wait));
                AccountApi2.requestMobileRegKeyForMsa(mobileNumber, new ListenerAdapter<String>(this) {
                    @Override
                    public void onSuccess(String result, Date responseTime) {
                        hideProgress();
                        // The normalized number, not the raw text, goes to the register screen
                        // along with the returned key.
                        getData().goToRegister(mobileNumber, result);
                    }
                    @Override
                    public void onError(int responseCode, String message) {
                        // the account needs an e-mail address first
                        if (responseCode == 80122) {
                            // The progress dialog is hidden here because this branch does not call
                            // super.onError. The Later button only dismisses the dialog.
                            hideProgress();
                            new AlertDialog.Builder(getContext2())
                                .setMessage(getStringRes(R.string.alert_msg_need_email))
                                .setNegativeButton(getStringRes(R.string.btn_later), null)
                                .setPositiveButton(getStringRes(R.string.btn_update_now), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        App.openUrlResource("release".startsWith("release") ? R.string.url_redirect_prod : R.string.url_redirect_stg);
                                    }
                                }).show();
                        } else
                            super.onError(responseCode, message);
                    }
                });
            } else
                getData().onToolSelected(R.string.err_invalid_num);
        } else
            getData().onToolSelected(R.string.err_smart_no_required);
    }

    /**
     * Called after registration returns OK. It chains three calls: the profile, then a retailer
     * check on the profile's subscription display name, then the consent list for non-retailers
     * only. Retailers skip consent entirely and go to the main screen.
     */
    public void showNoOtpDialog() {
        showProgress(null, getContext2().getString(R.string.lbl_generic_wait));
        AccountApi2.getProfile(new ListenerAdapter<UserAccount>(this) {
            @Override
            public void onSuccess(final UserAccount userAccount, Date responseTime) {
                SmartApiRequests.checkRetailer(false, userAccount.getSubscription().getDisplayName(), new ListenerAdapter<Boolean>(EnrollPresenter.this) {
                    @Override
                    public void onSuccess(Boolean result, Date responseTime) {
                        if (result) {
                            hideProgress();
                            // The subscription and its status are stored in App before goToMain.
                            // The consent path below does the same, so both exits leave App
                            // populated.
                            App.setSubscription(userAccount.getSubscription());
                            App.setSubscriptionStatus(userAccount);
                            getData().goToMain();
                        } else {
                            ConsentApi.fetchConsents(false, userAccount.getSubscription().getDisplayName(),
                                new ListenerAdapter<List<Consent>>(EnrollPresenter.this) {
                                @Override
                                public void onSuccess(List<Consent> result, Date responseTime) {
                                    hideProgress();
                                    App.setSubscription(userAccount.getSubscription());
                                    App.setSubscriptionStatus(userAccount);
                                    // Starts as an empty Consent, so the status check below always
                                    // has an object even when no entry has type universal. When
                                    // several entries match, the last one wins. Types are
                                    // lowercased before comparing, so "Universal" matches.
                                    Consent consent = new Consent();
                                    for (int i = 0; i < result.size(); i++){
                                        if (result.get(i).getType().toLowerCase().equals("universal"))
                                            consent = result.get(i);
                                    }
                                    // A universal consent with status 1 or 2 goes to the main
                                    // screen. Any other status sends the whole list, not only the
                                    // universal entry, to the consent screen.
                                    if ((consent != null && consent.getStatus() == 2)
                                        || consent.getStatus() == 1)
                                        getData().goToMain();
                                    else
                                        getData().goToConsent(result);
                                }
                            });
                        }
                    }
                });
            }
        });
    }
}
