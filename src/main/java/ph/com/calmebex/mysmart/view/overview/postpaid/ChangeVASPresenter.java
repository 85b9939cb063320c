/*
 * Loads the selectable VAS items for the current subscription into a VasAdapter and keeps an error
 * message for the layout. onRefresh fetches the list using the subscription's display name and the
 * visibility flag of the bundle from the view. A failed fetch with no items shown becomes a
 * tap-to-retry message; otherwise the message goes to App.showMessage. Clicking an item asks for
 * confirmation, subscribes it to the bundle, and shows a success dialog that finishes the
 * activity. The adapter reports its item count through onCountChanged2.
 */
package ph.com.calmebex.mysmart.view.overview.postpaid;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.ObservableField;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.util.Date;
import java.util.List;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents;
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter;
import ph.com.calmebex.mysmart.view.BaseActivity;
import ph.com.calmebex.mysmart.view.OtpPresenter;
import ph.com.calmebex.mysmart.view.adapter.VasAdapter;
import ph.com.calmebex.smartapi.ApiCallback;
import ph.com.calmebex.smartapi.account.SmartApiRequests;
import ph.com.calmebex.smartapi.models.model.VAS;

import smart.services.android.widget.R;

public class ChangeVASPresenter extends OtpPresenter<ChangeVASView>
        implements SwipeRefreshLayout.OnRefreshListener, VasAdapter.VasListener {

    public ObservableField<String> errorMessage = new ObservableField<>();
    public VasAdapter vasAdapter = new VasAdapter(this);

    public ChangeVASPresenter(Context context, ChangeVASView view) {
        super(context, view);
    }

    public void onRetryClick(View view) {
        switch (view.getId()) {
            case R.id.tvRetry:
                // Retry reloads only while the list is empty; with items present, the tap does
                // nothing.
                if (!vasAdapter.hasItems()) {
                    errorMessage.set(null);
                    onRefresh();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        getData().setLoading(true);
        // Uses a plain ApiCallback rather than a ListenerAdapter, so every error outcome is
        // handled in onError below.
        SmartApiRequests.getVasBundleList(
                App.getSubscription().getDisplayName(),
                getData().navigateBack().isVisible(),
                new ApiCallback<List<VAS.VasItem>>() {
                    @Override
                    public void onSuccess(List<VAS.VasItem> result, Date responseTime) {
                        getData().setLoading(false);
                        vasAdapter.setItems(result);
                        errorMessage.set(null);
                    }

                    @Override
                    public void onError(int responseCode, String message) {
                        getData().setLoading(false);
                        switch (responseCode) {
                            // Code -1 goes to onError2 from the base presenter. Any other code
                            // keeps the current list: with items shown, the message goes to App,
                            // otherwise it fills tap_to_retry. For example, code 500 with an empty
                            // adapter shows the retry text built from the server message.
                            case -1:
                                onError2();
                                break;
                            default:
                                getData().setLoading(false);
                                if (vasAdapter.hasItems())
                                    App.showMessage(message);
                                else
                                    errorMessage.set(getContext2().getString(R.string.tap_to_retry, message));
                        }
                    }
                });
    }

    @Override
    public void onItemClicked(int position, final VAS.VasItem item) {
        // The bundle is read once and captured, so the confirmation text and the subscribe call
        // use the same bundle.
        final VAS.Bundle bundle = getData().navigateBack();
        // Not cancelable, so the dialog closes only through Proceed or Cancel.
        new AlertDialog.Builder(getContext2(), R.style.AlertDialogStyle)
                .setMessage(getContext2().getString(R.string.alert_cv_confirm, bundle.getCurrentVas(), item.getName()))
                .setPositiveButton(R.string.btn_proceed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showProgress(null, getContext2().getString(R.string.lbl_generic_wait));
                        SmartApiRequests.subscribeVas(
                                App.getSubscription().getDisplayName(),
                                bundle.getBundleId(),
                                item.getContentType(),
                                new ListenerAdapter<Void>(ChangeVASPresenter.this) {
                                    @Override
                                    public void onSuccess(Void result, Date responseTime) {
                                        hideProgress();
                                        // The success dialog is shown before the analytics event.
                                        // Subscribe errors go to the adapter's default handling.
                                        showChangeSuccess(item);
                                        AnalyticsEvents.sendEvent("VAS", "Change VAS", item.getName());
                                    }
                                });
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(false)
                .show();
    }

    @Override
    public void onCountChanged2(int count) {
        // A count of 0 shows the empty-VAS message; any positive count, such as 3, clears it.
        errorMessage.set(count > 0 ? null : getContext2().getString(R.string.err_empty_vas));
    }

    private void showChangeSuccess(VAS.VasItem item) {
        // OK finishes the host by casting the context to BaseActivity, so the presenter must have
        // been created with a BaseActivity.
        new AlertDialog.Builder(getContext2(), R.style.AlertDialogStyle)
                .setMessage(getContext2().getString(R.string.alert_cv_success, item.getName()))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((BaseActivity) getContext2()).finish();
                    }
                }).setCancelable(false).show();
    }

}
