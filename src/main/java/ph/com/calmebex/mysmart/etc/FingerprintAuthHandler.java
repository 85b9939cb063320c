package ph.com.calmebex.mysmart.etc;

import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import ph.com.calmebex.mysmart.analytics.AnalyticsEvents;

import smart.services.android.widget.R;

/**
 * Convenience class to handle FingerprintManager authorization calls.
 */
public class FingerprintAuthHandler extends FingerprintManagerCompat.AuthenticationCallback {

    private FingerprintManagerCompat fingerprintManager;
    private CancellationSignal cancellationSignal;
    private boolean cancelled;
    private FingerprintCallback callback;

    public static final String TAG = FingerprintAuthHandler.class.getSimpleName();

    public FingerprintAuthHandler(Context context, FingerprintCallback callback) {
        fingerprintManager = FingerprintManagerCompat.from(context);
        this.callback = callback;
    }

    /**
     * Convenience method for checking if fingerprint auth can be used.
     *
     * @param checkHardwareOnly true, if only hardware check is needed; false, if hardware plus user enrollment is needed
     * @return true, if auth is available; false, otherwise
     */
    public boolean isAuthAvailable(boolean checkHardwareOnly) {
        // Short-circuits: without hardware the enrollment query is never made.
        return fingerprintManager.isHardwareDetected() // hardware detected?
                && (checkHardwareOnly // skip enrollment check?
                || fingerprintManager.hasEnrolledFingerprints()); // at least one fingerprint enrolled?
    }

    /**
     * Convenience method that begins the fingerprint authorization listener.
     */
    public void startListening() {
        // A non-null signal means a session is running, so repeated calls do not start a second
        // one.
        if (cancellationSignal == null) { // is not already listening?
            com.core.log.Logger.d(TAG, "listening for fingerprints");
            cancellationSignal = new CancellationSignal();
            cancelled = false;
            // Runs with no crypto object, flags 0 and no handler. Results arrive through the
            // callbacks below.
            fingerprintManager.authenticate(null, 0, cancellationSignal, this, null);
        }
    }

    /**
     * Convenience method that stops the fingerprint authorization listener.
     */
    public void stopListening() {
        if (cancellationSignal != null) { // still listening?
            com.core.log.Logger.i(TAG, "will stop listening for fingerprints");
            // Set before cancel() so the error callback raised by cancelling reports
            // cancelled=true, letting the callback tell a user stop from a real failure.
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        com.core.log.Logger.e(TAG, errString.toString());
        // The signal is not cleared here, so startListening does nothing until stopListening has
        // run.
        callback.onError(cancelled, errString);
    }

    @Override
    public void onAuthenticationFailed() {
        com.core.log.Logger.i(TAG, "fingerprint not recognized");
        // onMessage receives either a string resource id, as here, or a CharSequence, as in the
        // help callback. Implementations must handle both.
        callback.onMessage(R.string.lbl_fp_unrecognized);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        com.core.log.Logger.i(TAG, "onAuthHelp:" + helpString);
        callback.onMessage(helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        com.core.log.Logger.d(TAG, "authSuccess");
        AnalyticsEvents.sendEvent("Fingerprint security", "Authorize transaction");
        callback.onSuccess();
    }

    /**
     * Callback interface for giving feedback.
     */
    public interface FingerprintCallback {
        void onSuccess();

        void onMessage(Object message);

        void onError(boolean cancelled, CharSequence error);
    }
}
