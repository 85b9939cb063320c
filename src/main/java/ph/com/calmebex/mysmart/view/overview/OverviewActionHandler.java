/*
 * Turns taps on overview rows into actions on top of the presenter's loading logic: bundle taps
 * open the VAS catalog or deactivation details, long taps confirm and unsubscribe a bundle, add-on
 * switches confirm and submit an auto-renew opt-in or opt-out, and balance, account and view-all
 * taps open bill details, plan details or a calling-circle dialog. Most handlers act only when the
 * subscription snapshot taken by loadData is not unset. Successful requests refresh just the
 * affected data through loadVasBundles or loadUsageSummary; error code -1 restarts MainActivity
 * with the session-expired action on a cleared task, other errors show the server message.
 */
package ph.com.calmebex.mysmart.view.overview;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import java.util.Date;
import java.util.List;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents;
import ph.com.calmebex.mysmart.view.acctservices.pasamb.PasaMBActivity;
import ph.com.calmebex.mysmart.view.adapter.OverviewAdapter;
import ph.com.calmebex.mysmart.view.adapter.ShortcutAdapter;
import ph.com.calmebex.mysmart.view.overview.postpaid.ChangeVASActivity;
import ph.com.calmebex.smartapi.ApiCallback;
import ph.com.calmebex.smartapi.account.SmartApiRequests;
import ph.com.calmebex.smartapi.models.model.AccountInfo;
import ph.com.calmebex.smartapi.models.model.AddOn;
import ph.com.calmebex.smartapi.models.model.Balance;
import ph.com.calmebex.smartapi.models.model.Inclusion;
import ph.com.calmebex.smartapi.models.model.PackageDetail;
import ph.com.calmebex.smartapi.models.model.ServiceRequest;
import ph.com.calmebex.smartapi.models.model.VAS;

import smart.services.android.widget.R;

public class OverviewActionHandler extends OverviewPresenter implements OverviewAdapter.OverviewListener {

    /**
     * Both adapters must exist before loadData runs, because it uses them straight away; this
     * adapter reports row events back to this handler, while the shortcut adapter talks to the
     * view directly.
     */
    public OverviewActionHandler(Context context, OverviewView view) {
        super(context, view);
        adapter = new OverviewAdapter(context, this);
        shortcutAdapter = new ShortcutAdapter(context, view);
    }

    /**
     * Goes back through the view, which only acts when hosted by InjectedOverviewActivity.
     */
    public void onRetryClicked(View view) {
        getData().navigateBack();
    }

    @Override
    public void onBundleClicked(final VAS.Bundle vasBundle) {
        // The subscription field is filled only by loadData, so each gated handler assumes
        // loadData has already run; before that subscription.get() is null and this check would
        // throw.
        if (!subscription.get().isUnset()) {
            // An empty deactivation date is treated as an active bundle and opens the change
            // catalog with the bundle under the "ev" extra; a bundle that already has a date gets
            // the deactivation dialog with no reload.
            if (TextUtils.isEmpty(vasBundle.getDeactivationDate())) {
                getContext2().startActivity(new Intent(getContext2(), ChangeVASActivity.class).putExtra("ev", vasBundle));
                AnalyticsEvents.sendEvent("VAS", "View VAS catalog");
            } else {
                showDeactivationResult(vasBundle, false);
            }
        }
    }

    /**
     * Same active/deactivated split as a tap, except that an active bundle is unsubscribed after
     * the user confirms.
     */
    @Override
    public void onBundleLongClicked(final VAS.Bundle vasBundle) {
        if (!subscription.get().isUnset()){
            if (TextUtils.isEmpty(vasBundle.getDeactivationDate())) {
                new AlertDialog.Builder(getContext2(), R.style.AlertDialogStyle)
                        .setMessage(getContext2().getString(R.string.lbl_unregister, vasBundle.getCurrentVasDescription()))
                        .setPositiveButton(R.string.btn_proceed, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Blocks further taps until the callback dismisses it on either
                                // outcome.
                                final ProgressDialog progress = ProgressDialog.show(getContext2(), null, getContext2().getString(R.string.lbl_generic_wait));
                                // Uses the display name from App.getSubscription() rather than the
                                // snapshot in the subscription field; the two can differ if the
                                // app-wide subscription changed since the last loadData.
                                SmartApiRequests.unsubscribeVas(
                                        App.getSubscription().getDisplayName(), vasBundle.getBundleId(),
                                        new ApiCallback<Void>() {
                                            @Override
                                            public void onSuccess(Void item, Date lastUpdated) {
                                                progress.dismiss();
                                                // Passing true makes showDeactivationResult reload
                                                // the bundle list before showing its dialog.
                                                showDeactivationResult(vasBundle, true);
                                            }

                                            @Override
                                            public void onError(int code, String message) {
                                                progress.dismiss();
                                                switch (code) {
                                                    // Code -1 is handled as an expired session:
                                                    // MainActivity starts with the session-expired
                                                    // action in a new task that replaces the current
                                                    // one.
                                                    case -1:
                                                        getContext2().startActivity(new Intent(getContext2(), MainActivity.class)
                                                                .setAction("ph.com.calmebex.mysmart.SESSION_EXPIRED")
                                                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                                        break;
                                                    default:
                                                        App.showMessage(message);
                                                        break;
                                                }
                                            }
                                        }
                                );
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .setCancelable(false)
                        .show();
            } else {
                // Show detailed info on deactivation.
                showDeactivationResult(vasBundle, false);
            }
        }
    }

    @Override
    public void onInclusionClicked(Inclusion inclusion) {
        // Opens PasaMBActivity with the tapped inclusion under the "ep" extra; unlike the other
        // row handlers this one is not gated on the subscription.
        getContext2().startActivity(new Intent(getContext2(), PasaMBActivity.class)
                .putExtra("ep", inclusion));
    }

    /**
     * isChecked is the requested new state; cancelling, or any error other than -1, sets the
     * button back to !isChecked so the switch shows the previous state again.
     */
    @Override
    public void onAddOnToggled(final CompoundButton compoundButton, final boolean isChecked, final AddOn addOn) {
        if (!subscription.get().isUnset()) {
            // Ask for confirmation before toggling auto-renewal.
            new AlertDialog.Builder(getContext2(), R.style.AlertDialogStyle)
                    .setMessage(getContext2().getString(R.string.alert_ar_toggle, isChecked ? "on" : "off", addOn.getPromoName()))
                    .setPositiveButton(R.string.btn_proceed, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request code is the promo id with OPTIN or OPTOUT appended, so
                            // promo id 123 switched on gives "123OPTIN".
                            SmartApiRequests.submitPromoRequest(
                                    subscription.get().getDisplayName(), subscription.get().getOfferCode(), addOn.getPromoId() + (isChecked ? "OPTIN" : "OPTOUT"),
                                    new ApiCallback<ServiceRequest>() {
                                        @Override
                                        public void onSuccess(ServiceRequest item, Date lastUpdated) {
                                            App.showMessage(getContext2().getString(R.string.toast_ar_status, addOn.getPromoName(), isChecked ? "on" : "off"));
                                            AnalyticsEvents.sendEvent("Account services", "Turn " + (isChecked ? "on" : "off") + " autorenewal", addOn.getPromoName());

                                            // Update ONLY the state of the switch.
                                            loadUsageSummary(true, false, true);
                                        }

                                        @Override
                                        public void onError(int code, String message) {
                                            switch (code) {
                                                case -1:
                                                    getContext2().startActivity(new Intent(getContext2(), MainActivity.class)
                                                            .setAction("ph.com.calmebex.mysmart.SESSION_EXPIRED")
                                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                                    break;
                                                default:
                                                    App.showMessage(message);
                                                    // Revert the state of the checkbox.
                                                    compoundButton.setChecked(!isChecked);
                                                    break;
                                            }
                                        }
                                    }
                            );
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Revert the state of the checkbox.
                            compoundButton.setChecked(!isChecked);
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    @Override
    public void onBalanceClicked(Balance.Postpaid lastBill) {
        if (!subscription.get().isUnset()) {
            // The parameter can still be null; the view then ignores it because its instanceof
            // check fails.
            getData().showBillDetails(lastBill);
        }
    }

    @Override
    public void onAccountClicked(AccountInfo accountInfo, List<Inclusion> freeCallsAndSms) {
        if (!subscription.get().isUnset()) {
            // The view opens plan details only for a non-null accountInfo, but records the
            // analytics event either way.
            getData().showPlanDetails(accountInfo, freeCallsAndSms);
        }
    }

    @Override
    public void onViewAllClicked() {
        showProgress(null, getStringRes(R.string.lbl_generic_wait));
        // Not gated on the unset state; the flag is passed to the request instead, and the
        // progress dialog is hidden on both outcomes.
        SmartApiRequests.getCallingCircle(subscription.get().isUnset(), subscription.get().getDisplayName(), new ApiCallback<List<PackageDetail>>() {
            @Override
            public void onSuccess(List<PackageDetail> landlineList, Date lastUpdated) {
                hideProgress();
                AnalyticsEvents.sendEvent("Account details", "View landline calling circles");

                // Builds HTML for Html.fromHtml: each package becomes a bold paragraph followed by
                // one line per number, so description Home with numbers A and B gives
                // <p><b>Home</b></p>A<br>B<br>; an empty list shows the no-landline message
                // instead.
                StringBuilder msg = new StringBuilder();
                if (landlineList.isEmpty()) {
                    msg.append(getStringRes(R.string.err_no_landline_list));
                } else {
                    for (PackageDetail detail : landlineList) {
                        msg.append("<p><b>").append(detail.getDescription()).append("</b></p>");
                        for (String number : detail.getMinList()) {
                            msg.append(number).append("<br>");
                        }
                    }
                }

                new AlertDialog.Builder(getContext2(), R.style.AlertDialogStyle)
                        .setMessage(Html.fromHtml(msg.toString()))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }

            @Override
            public void onError(int code, String error) {
                hideProgress();
                // -1 goes through onError2, which restarts MainActivity as an expired session when
                // a context is still available.
                if (code == -1) {
                    onError2();
                } else {
                    App.showMessage(error);
                }
            }
        });
    }

    /**
     * showMessage true means the unsubscribe just succeeded, so the bundle list is reloaded and
     * the success string shown; false shows the other string with no reload. The dialog is not
     * cancelable, so only OK closes it.
     */
    private void showDeactivationResult(VAS.Bundle vasBundle, boolean showMessage) {
        if (showMessage) {
            loadVasBundles(true);
        }

        new AlertDialog.Builder(getContext2(), R.style.AlertDialogStyle)
                .setMessage(getContext2().getString(showMessage ? R.string.lbl_vas_deactivate_success : R.string.lbl_vas_deactivate_fail, vasBundle.getCurrentVasDescription()))
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(false)
                .show();
    }
}
