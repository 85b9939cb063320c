/*
 * Backs the transaction code dialog: it reads the transfer details from the dialog's arguments and
 * checks the entered code. It then submits that code, or an empty one for a resend, through
 * SmartApiRequests.transferLoad. Response and error codes from the server decide whether the
 * dialog stays open with a message, closes with completion, or closes through the view's result
 * methods.
 */
package ph.com.calmebex.mysmart.view.dialogs;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import java.util.Date;

import com.core.log.Logger;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.view.OtpPresenter;
import ph.com.calmebex.smartapi.ApiCallback;
import ph.com.calmebex.smartapi.account.SmartApiRequests;
import ph.com.calmebex.smartapi.models.model.ResponseInfo;

import smart.services.android.widget.R;

public class CritTransactionViewModel extends OtpPresenter<CritTransactionView> {

    public ObservableBoolean loading = new ObservableBoolean(false);

    public ObservableField<String> otpInput = new ObservableField<>();
    public ObservableField<String> errorMessage = new ObservableField<>();
    /**
     * Created in the constructor because its default text needs the context.
     */
    public ObservableField<String> message;

    private String serviceId;
    private String targetId;
    private String paymentId;
    private String description;
    private int planId;
    private String transactionType;

    public CritTransactionViewModel(Context context, CritTransactionView data) {
        super(context, data);
        message = new ObservableField<>(context.getString(R.string.alert_msg_crit_transaction));
        serviceId = getData().getArguments2().getString("ESM");
        targetId = getData().getArguments2().getString("ETG");
        paymentId = getData().getArguments2().getString("EPI");
        description = getData().getArguments2().getString("EDM");
        // Bundle.getInt returns 0 when the key is absent.
        planId = getData().getArguments2().getInt("EPLD");
        transactionType = getData().getArguments2().getString("ETT");
    }

    private void submit(boolean isResend) {

        loading.set(true);

        // "emptyOtp" marks a missing code. A resend sends an empty pin instead, so it always
        // reaches the server, while a confirm with empty or null input gets the marker and stops
        // at the error text below. Input equal to the marker is rejected the same way.
        String transactionPin = "emptyOtp";
        if (isResend) {
            transactionPin = "";
        } else {
            transactionPin = TextUtils.isEmpty(otpInput.get()) ? "emptyOtp" : otpInput.get();
        }

        if (transactionPin.equals("emptyOtp")) {
            // loading is reset here because it was raised before the check.
            loading.set(false);
            errorMessage.set(getContext2().getString(R.string.err_verif_code));
        } else {

            errorMessage.set(null);

            SmartApiRequests.transferLoad(
                    serviceId,
                    targetId,
                    transactionPin,
                    planId,
                    paymentId,
                    description,
                    transactionType,
                    isResend,
                    "",
                    new ApiCallback<ResponseInfo>() {
                        @Override
                        public void onSuccess(ResponseInfo responseInfo, Date date) {
                            // Response 30006 closes the dialog and notifies completion, while
                            // 30005 and 30008 restore the prompt. Any other code only logs and
                            // keeps the dialog open.
                            if (responseInfo.getResponseCode().equals("30006")) {
                                loading.set(false);
                                getData().closeDialog();
                            } else if (responseInfo.getResponseCode().equals("30005") || responseInfo.getResponseCode().equals("30008")) {
                                loading.set(false);
                                message.set(getStringRes(R.string.alert_msg_crit_transaction));
                            } else {
                                loading.set(false);
                                Logger.log("RC", "Did not fall in any RC");
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage_) {
                            // Error routing: 30009 keeps the dialog open and shows the server text
                            // in place of the prompt. 30007 and 80105 go to the view, which closes
                            // and reports success or failure to the listener. Any other code
                            // closes the dialog and shows the text as a toast.
                            loading.set(false);
                            if (errorCode == 30009) {
                                message.set(errorMessage_);
                            } else if (errorCode == 30007) {
                                getData().showMessage(errorMessage_);
                            } else if (errorCode == 80105) {
                                getData().showError(errorCode, errorMessage_);
                            } else {
                                getData().dismiss();
                                App.showMessage(errorMessage_);
                            }
                        }
                    });
        }
    }

    public void onConfirmClick(View v) {
        submit(false);
    }

    public void onResendClick(View v) {
        // Clearing the input first means a later confirm without typing is rejected as empty.
        otpInput.set("");
        submit(true);
    }

    public void onCancelClick(View v) {
        // Cancel dismisses without notifying the listener.
        getData().dismiss();
    }
}
