/*
 * Operations the authorization view model asks of its dialog: fingerprint access, password and
 * code submission, code requests and closing.
 */
package ph.com.calmebex.mysmart.view.dialogs;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import ph.com.calmebex.mysmart.etc.FingerprintAuthHandler;
import ph.com.calmebex.smartapi.ApiCallback;

public interface AuthView {

    FingerprintAuthHandler getFingerprintManager();

    void submitPassword(final String password,
                        final ObservableBoolean loading,
                        final ObservableField<String> errorMessage);

    /**
     * cache is the string a successful requestOtp returned; the implementation updates loading and
     * errorMessage as the request runs.
     */
    void submitOtp(final String cache,
                   final String otp,
                   final ObservableBoolean loading,
                   final ObservableField<String> errorMessage);

    void requestOtp(final ApiCallback<String> callback);

    void dismiss();
}
