/*
 * Checks the entered CTC PIN and sends it only when it passes, together with the current
 * subscription's display name, through SmartApiRequests.getNewBalance. On success it records an
 * analytics event, clears the PIN and shows the response in a dialog. Field errors and the loading
 * state go to the AvailCtcView returned by getData().
 */
package ph.com.calmebex.mysmart.view.hermosa.availctc;

import android.content.Context;
import android.databinding.ObservableField;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import java.util.Date;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents;
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter;
import ph.com.calmebex.mysmart.view.OtpPresenter;
import ph.com.calmebex.smartapi.account.SmartApiRequests;

import smart.services.android.widget.R;

public class AvailCtcPresenter extends OtpPresenter<AvailCtcView> {


    /**
     * Two-way bound PIN text; a null or empty value counts as missing.
     */
    public ObservableField<String> pin;

    public AvailCtcPresenter(Context context, AvailCtcView view) {
        super(context,view);
        pin = new ObservableField<>();
    }


    /**
     * The two checks exclude each other, so at most one error is shown. For example, "12345"
     * passes the first check and fails the second with the invalid message, while 14 or more
     * characters pass both.
     */
    public void onActivateClicked(View v){
        int error =0 ;
        if (TextUtils.isEmpty(pin.get())){
            error++;
            getData().showError(R.id.etCtcPin,getContext().getString(R.string.err_ctc_pin_required));
        }

        // a PIN shorter than 14 characters is rejected
        if (!TextUtils.isEmpty(pin.get()) && pin.get().length()<14){
            error++;
            getData().showError(R.id.etCtcPin,getContext().getString(R.string.err_ctc_pin_invalid));
        }

        if (error == 0){
            showProgress(null,getContext().getString(R.string.lbl_generic_wait));
            getData().showLoading();
            // Only onSuccess is overridden here, so failures are handled by ListenerAdapter
            // itself.
            SmartApiRequests.getNewBalance(App.getSubscription().getDisplayName(), pin.get(), new ListenerAdapter<String>(this){
                @Override
                public void onSuccess(String response, Date requestDate) {
                    AnalyticsEvents.sendEvent("Account services", "Activate call and text card");
                    hideProgress();
                    // Clearing the bound field empties the input, so a second tap without new
                    // input fails the required check.
                    pin.set("");
                    // The dialog is not cancelable, so only OK closes it; the response string
                    // fills the message's format argument.
                    new AlertDialog.Builder(getContext())
                            .setMessage(getContext().getString(R.string.alert_ctc_activation_success, response))
                            .setPositiveButton(android.R.string.ok,null)
                            .setCancelable(false).show();

                }
            });
        }
    }
}
