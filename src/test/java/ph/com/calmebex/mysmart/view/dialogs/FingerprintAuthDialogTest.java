package ph.com.calmebex.mysmart.view.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.acctservices.puk.RetrievePUKActivity;
import ph.com.calmebex.mysmart.view.login.LoginSplashActivity;
import smart.services.android.widget.R;

/**
 * S17 through a caller as the app opens it: retrieving the PUK asks for authorisation first.
 * Robolectric has no fingerprint hardware, so the dialog asks for the password (or, after a
 * Facebook or Google sign-in, a code sent by SMS).
 */
public class FingerprintAuthDialogTest extends AppTest {

    private RetrievePUKActivity puk;

    private FingerprintAuthDialog requestPuk() {
        ((EditText) puk.findViewById(R.id.pukInput)).setText("8963012345678901");
        puk.findViewById(R.id.submitButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (FingerprintAuthDialog) puk.getSupportFragmentManager().findFragmentByTag("AuthDialog");
    }

    private void openPuk() {
        logIn("09170000001", "Prepaid123");
        puk = open(new Intent(RuntimeEnvironment.getApplication(), RetrievePUKActivity.class));
    }

    private static void enter(FingerprintAuthDialog dialog, String text) {
        ((EditText) dialog.getView().findViewById(R.id.etPin)).setText(text);
        dialog.getView().findViewById(R.id.btnTertiary).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String error(FingerprintAuthDialog dialog) {
        CharSequence error = ((TextInputLayout) dialog.getView().findViewById(R.id.tilPin)).getError();
        return error == null ? null : error.toString();
    }

    /** The PUK request went out: the server's answer is shown, as a message or a toast. */
    private void waitForPukAnswer(int toasts) {
        TestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts
                || org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
    }

    /** S17: the password authorises; a wrong one is refused; for 30 minutes after, no prompt. */
    @Test
    public void passwordAuthorisesThenNoPromptFor30Minutes() {
        openPuk();
        FingerprintAuthDialog dialog = requestPuk();
        assertNotNull(dialog);
        assertEquals(puk.getString(R.string.alert_msg_fp_disabled_no_fp),
                ((TextView) dialog.getView().findViewById(R.id.tvTitle)).getText().toString());

        enter(dialog, "");
        assertEquals(puk.getString(R.string.err_no_passwd), error(dialog));

        enter(dialog, "Wrong1234");
        TestServer.waitFor(() -> "Invalid credentials".equals(error(dialog)));
        assertNotNull(dialog.getDialog());

        enter(dialog, "Prepaid123");
        TestServer.waitFor(() -> dialog.getDialog() == null);
        waitForPukAnswer(0);

        int toasts = ShadowToast.shownToastCount();
        org.robolectric.shadows.ShadowDialog.reset();
        assertNull(requestPuk());
        waitForPukAnswer(toasts);
    }

    /** S17: after a Facebook sign-in (no password to check), the code sent to the line authorises, and every transaction asks again. */
    @Test
    public void smsCodeAuthorisesEachTime() {
        LoginSplashActivity splash = Robolectric.buildActivity(LoginSplashActivity.class).setup().get();
        splash.findViewById(R.id.registerButton).performClick();
        nextScreen(splash);
        puk = open(new Intent(RuntimeEnvironment.getApplication(), RetrievePUKActivity.class));
        FingerprintAuthDialog dialog = requestPuk();
        TestServer.waitFor(() -> puk.getString(R.string.alert_msg_crit_transaction)
                .equals(((TextView) dialog.getView().findViewById(R.id.tvTitle)).getText().toString()));

        enter(dialog, "");
        assertEquals(puk.getString(R.string.err_verif_code), error(dialog));

        enter(dialog, "000000".equals(TestServer.smsCode("9170000001")) ? "111111" : "000000");
        TestServer.waitFor(() -> error(dialog) != null && !error(dialog).equals(puk.getString(R.string.err_verif_code)));

        enter(dialog, TestServer.smsCode("9170000001"));
        TestServer.waitFor(() -> dialog.getDialog() == null);
        waitForPukAnswer(0);

        assertNotNull(requestPuk());
    }
}
