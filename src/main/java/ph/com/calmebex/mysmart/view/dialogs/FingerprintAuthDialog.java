/*
 * Asks the user to authorize an action by fingerprint, password or a verification code, then calls
 * the listener's onAuthorized. It implements AuthView for AuthViewModel, making the login, code
 * check and code request calls. It also implements FingerprintCallback for the lazily created
 * FingerprintAuthHandler, whose results update the status text and icon. finishAuth is the common
 * success path: after a success outside code mode it marks the app as snoozed, and while snoozed,
 * show skips the dialog and authorizes at once.
 */
package ph.com.calmebex.mysmart.view.dialogs;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.Preferences;
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents;
import ph.com.calmebex.mysmart.binding.DialogAuthBinding;
import ph.com.calmebex.mysmart.etc.FingerprintAuthHandler;
import ph.com.calmebex.smartapi.ApiCallback;
import ph.com.calmebex.smartapi.account.AccountApi2;
import ph.com.calmebex.smartapi.account.AuthSession;

import com.core.log.Logger;

import smart.services.android.widget.R;

public class FingerprintAuthDialog extends DialogFragment
        implements FingerprintAuthHandler.FingerprintCallback, AuthView {

    /**
     * Static, so every instance shares it; it guards only the lazy creation in
     * getFingerprintManager.
     */
    private static final Object LOCK = new Object();

    public interface FingerprintAuthListener {
        void onAuthorized();
    }

    public static abstract class FingerprintAuthListenerAdapter implements FingerprintAuthListener {

    }

    private FingerprintAuthListener listener;

    private DialogAuthBinding binding;

    public static FingerprintAuthDialog newInstance() {
        return new FingerprintAuthDialog();
    }

    public FingerprintAuthDialog setListener(FingerprintAuthListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The shortcut needs the listener set before show; without one the dialog appears even
        // while snoozed.
        if (listener != null && App.isSnoozed()) {
            listener.onAuthorized();
        } else {
            super.show(manager, tag);
        }
    }

    public void showDialog(FragmentManager activity) {
        show(activity, "AuthDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, R.style.AlertDialogStyle);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is created on the first getFingerprintManager call; before that these
        // lifecycle hooks do nothing.
        if (fingerprintManager != null) {
            fingerprintManager.stopListening();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming restarts listening under the same flag and availability check that puts
        // AuthViewModel in fingerprint mode.
        if (fingerprintManager != null
                && App.isFeatureEnabled()
                && fingerprintManager.isAuthAvailable(false)) {
            fingerprintManager.startListening();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        getDialog().setTitle(R.string.alert_title_fp_sign_in);
        setCancelable(false);

        binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.dialog_auth, null, true);
        // Building the view model runs its mode selection, which may start a code request or
        // fingerprint listening right away.
        binding.setViewModel(new AuthViewModel(getContext(), this));

        return binding.getRoot();
    }

    /**
     * volatile lets the double-checked creation below hand a fully built handler to other threads.
     */
    private volatile FingerprintAuthHandler fingerprintManager; // lazy load

    @Override
    public FingerprintAuthHandler getFingerprintManager() {
        if (fingerprintManager == null) {
            synchronized (LOCK) {
                if (fingerprintManager == null) {
                    fingerprintManager = new FingerprintAuthHandler(getContext(), this);
                }
            }
        }
        return fingerprintManager;
    }

    @Override
    public void submitOtp(final String cache,
                          final String otp,
                          final ObservableBoolean loading,
                          final ObservableField<String> errorMessage) {
        loading.set(true);
        // cache is the value requestOtp returned; a failure keeps the dialog open and puts the
        // server text in the error field.
        AccountApi2.verifyMobileCode(cache, otp, new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void nothing, Date date) {
                loading.set(false);
                finishAuth();
            }

            @Override
            public void onError(int errorCode, String errorMessage_) {
                loading.set(false);
                errorMessage.set(errorMessage_);
            }
        });
    }

    @Override
    public void submitPassword(final String password,
                               final ObservableBoolean loading,
                               final ObservableField<String> errorMessage) {
        loading.set(true);
        // Logs in again with the subscriber's display name and the typed password; the returned
        // session is not used here, only success or failure.
        AccountApi2.login(
                App.getSubscription().getDisplayName(),
                password,
                false,
                new ApiCallback<AuthSession>() {
            @Override
            public void onSuccess(AuthSession session, Date date) {
                loading.set(false);
                finishAuth();
            }

            @Override
            public void onError(int errorCode, String errorMessage_) {
                loading.set(false);
                errorMessage.set(errorMessage_);
            }
        });
    }

    @Override
    public void requestOtp(ApiCallback<String> callback) {
        // The string passed to the callback becomes AuthViewModel's transaction id.
        AccountApi2.readCache(App.getSubscription().getDisplayName(), callback);
    }

    /**
     * If dismiss throws, the exception is logged and the listener is not called. The snooze flag
     * is set only outside code mode, so a code authorization does not by itself let later shows
     * skip the dialog.
     */
    public void finishAuth() {
        try {
            dismiss();
            if (listener != null) {
                listener.onAuthorized();
            }
            if (!App.isSnoozed() && !Preferences.isOtpRequired()) {
                App.setSnoozed(true);
            }
        } catch (Exception e) {
            Logger.d("AuthDialog",
                    "User probably pressed home button during onRequestRedirectToPromosListener");
        }
    }

    @Override
    public void onSuccess() {
        AnalyticsEvents.sendEvent("Fingerprint security","Authorize transaction");
        // show success state
        binding.tvFpStatus.removeCallbacks(resetHintRunnable);
        binding.tvFpStatus.setText(getContext().getResources().getText(R.string.lbl_fp_recognized));
        binding.ivFpIcon.setImageResource(R.drawable.vec_fingerprint_success);
        binding.tvFpStatus.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishAuth();
            }
        }, 1500);
    }

    @Override
    public void onError(boolean fatal, CharSequence errorMessage) {
        // show error state with the message
        // then restore to idle state
        binding.tvFpStatus.removeCallbacks(resetHintRunnable);
        binding.tvFpStatus.setText(errorMessage);
        binding.ivFpIcon.setImageResource(R.drawable.vec_fingerprint_error);
        binding.tvFpStatus.postDelayed(resetHintRunnable, 1500);
    }

    @Override
    public void onMessage(Object message) {
        // show the message in error state, then restore to idle state
        binding.tvFpStatus.removeCallbacks(resetHintRunnable);
        // message is either text or an Integer string resource id, unboxed by the cast.
        binding.tvFpStatus.setText(message instanceof CharSequence
                ? (CharSequence) message : getString((int) message));
        binding.ivFpIcon.setImageResource(R.drawable.vec_fingerprint_error);
        binding.tvFpStatus.postDelayed(resetHintRunnable, 1500);
    }

    /**
     * Restores the idle hint and icon; it is posted on the status view, so it runs on the main
     * thread.
     */
    private Runnable resetHintRunnable = new Runnable() {
        @Override
        public void run() {
            binding.tvFpStatus.setText(binding.tvFpStatus.getResources().getText(R.string.alert_fp_hint));
            binding.ivFpIcon.setImageResource(R.drawable.ic_fp);
        }
    };
}
