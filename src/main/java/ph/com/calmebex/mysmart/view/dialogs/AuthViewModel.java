/*
 * Drives the authorization dialog in one of three modes: a verification code, a password, or
 * waiting on a fingerprint. resolveMode picks the mode from preferences and fingerprint support,
 * and fills the labels, hint and input length for it. It runs again whenever a click changes the
 * fingerprint flag. Primary and secondary clicks branch on the current mode and hand the actual
 * requests to the AuthView, passing it the loading and inputError fields to update.
 */
package ph.com.calmebex.mysmart.view.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.text.TextUtils;
import android.view.View;

import java.util.Date;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.Preferences;
import ph.com.calmebex.mysmart.view.OtpPresenter;
import ph.com.calmebex.smartapi.ApiCallback;

import smart.services.android.widget.R;

public class AuthViewModel extends OtpPresenter<AuthView> {

    private static final int MODE_NONE  = 1;
    private static final int MODE_PW    = 0;
    private static final int MODE_OTP   = -1;

    public ObservableBoolean loading = new ObservableBoolean(false);

    public ObservableField<String> titleText = new ObservableField<>();
    public ObservableField<String> primaryLabel = new ObservableField<>();
    public ObservableField<String> secondaryLabel = new ObservableField<>();
    public ObservableField<String> inputText = new ObservableField<>();
    public ObservableField<String> inputHint = new ObservableField<>();
    public ObservableField<String> inputError = new ObservableField<>();
    public ObservableInt inputLength = new ObservableInt();

    private String transactionId;

    /**
     * Field initializers run after the super constructor and in declaration order, so the
     * observable fields above already exist when resolveMode fills them and calls getData().
     */
    private int mode = resolveMode();

    public AuthViewModel(Context context, AuthView data) {
        super(context, data);
    }

    private int resolveMode() {

        // In code mode the method returns at once while the request is pending. The title, labels,
        // hint and 6-character input length are set only when it succeeds, and a failure closes
        // the dialog with a toast.
        if (Preferences.isOtpRequired()) {
            loading.set(true);
            getData().requestOtp(new ApiCallback<String>() {
                @Override
                public void onSuccess(String message, Date serverTime) {
                    loading.set(false);
                    // The returned string is kept as the transaction id that submitOtp sends as
                    // cache.
                    transactionId = message;
                    titleText.set(getContext2().getString(R.string.alert_msg_crit_transaction));
                    primaryLabel.set(getContext2().getString(R.string.btn_proceed));
                    secondaryLabel.set(getContext2().getString(R.string.btn_resend_otp));
                    inputHint.set(getContext2().getString(R.string.hint_verif_code));
                    inputLength.set(6);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    loading.set(false);
                    getData().dismiss();
                    App.showMessage(errorMessage);
                }
            });
            return MODE_OTP;
        } else {
            // configure UI
            if (getData().getFingerprintManager().isAuthAvailable(false)
                    && App.isFeatureEnabled()) {
                getData().getFingerprintManager().startListening();
                titleText.set(getContext2().getString(R.string.alert_msg_fp_enabled));
                primaryLabel.set(getContext2().getString(R.string.btn_use_pw));
                secondaryLabel.set(null);
                inputHint.set(null);
                inputLength.set(0);
                return MODE_NONE;
            } else {
                // Password mode stops any fingerprint listening. The secondary button offers
                // fingerprint only when isAuthAvailable(false) holds. The toast appears only when
                // the flag is on and isAuthAvailable(true) holds while isAuthAvailable(false) did
                // not.
                getData().getFingerprintManager().stopListening();

                titleText.set(getContext2().getString(R.string.alert_msg_fp_disabled_no_fp));
                primaryLabel.set(getContext2().getString(R.string.btn_proceed));
                secondaryLabel.set(getData().getFingerprintManager().isAuthAvailable(false)
                        ? getContext2().getString(R.string.btn_use_fp)
                        : null);
                inputHint.set(getContext2().getString(R.string.hint_password));
                if (App.isFeatureEnabled() && getData().getFingerprintManager().isAuthAvailable(true)) {
                    App.showMessage(R.string.toast_no_fp_fount);
                }
                inputLength.set(20);
                return MODE_PW;
            }
        }
    }

    public void onPrimaryClick(View v) {
        switch (mode) {
            case MODE_PW:
                // An empty or null input sets the error text and sends nothing; a non-empty one
                // clears the error first.
                if (!TextUtils.isEmpty(inputText.get())) {
                    inputError.set(null); // clear error
                    getData().submitPassword(inputText.get(), loading, inputError);
                } else {
                    inputError.set(getContext2().getString(R.string.err_no_passwd));
                }
                break;
            case MODE_OTP:
                if (!TextUtils.isEmpty(inputText.get())) {
                    inputError.set(null); // clear error
                    getData().submitOtp(transactionId, inputText.get(), loading, inputError);
                } else {
                    inputError.set(getContext2().getString(R.string.err_verif_code));
                }
                break;
            // Turning the flag off and resolving again lands in password mode unless a code is
            // required; for example, fingerprint mode becomes a password prompt with listening
            // stopped.
            case MODE_NONE:
                App.setFeatureFlag(false);
                mode = resolveMode();
                break;
        }
    }

    /**
     * Only code and password modes react; in fingerprint mode the secondary click does nothing.
     */
    public void onSecondaryClick(View v) {
        switch (mode) {
            case MODE_OTP:
                loading.set(true);
                inputError.set(null); // clear error
                // A resend replaces transactionId with the new value but leaves the labels as they
                // are; on failure the dialog stays open.
                getData().requestOtp(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String message, Date serverTime) {
                        loading.set(false);
                        transactionId = message;
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        loading.set(false);
                        App.showMessage(errorMessage);
                    }
                });
                break;
            case MODE_PW:
                new android.support.v7.app.AlertDialog.Builder(getContext2(), R.style.AlertDialogStyle)
            .setMessage(R.string.alert_fp_optin)
            .setPositiveButton(R.string.btn_use_fp, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Accepting the opt-in turns the flag on and resolves again, which moves to
                    // fingerprint mode when the device supports it.
                    App.setFeatureFlag(true);
                    mode = resolveMode();
                }
            })
            .setNegativeButton(R.string.btn_not_now, null) // click will dismiss
            .setCancelable(false)
            .show();
                break;
        }
    }

    public void onCancelClick(View v) {
        // Outside code mode, resolveMode may have started fingerprint listening, so it is stopped
        // before closing.
        if (!Preferences.isOtpRequired()) {
            getData().getFingerprintManager().stopListening();
        }
        getData().dismiss();
    }
}
