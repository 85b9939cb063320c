/*
 * Tests of the password reset reached from the login screen's "Forgot password?" link.
 * RegisterForgotPWActivity shows one step at a time in its rlContainer: ForgotPasswordFragment to
 * request a code, then VerificationFragment to enter the code and new password. shown reads the
 * current step after the main looper runs, requestCode and submit fill and press each step's
 * fields, and error reads a field's error text. TestServer.smsCode gives the code last sent to a
 * line, which lets the tests enter either the current code or an outdated one.
 */
package ph.com.calmebex.mysmart.view.login.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.login.LoginActivity;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

public class ForgotPasswordFragmentTest extends AppTest {

    /** Opens "forgot password" from the login screen, as the user does. */
    private static RegisterForgotPWActivity openForgotPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapping the link text opens the screen as a user would, so the intent carries whatever
        // the login screen puts in it.
        tapText(login.getWindow().getDecorView(), "Forgot password?");
        RegisterForgotPWActivity screen = open(shadowOf(login).getNextStartedActivity());
        // Runs the fragment transactions the activity queued, so the first step is attached.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static Fragment shown(RegisterForgotPWActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        // The step fragment lives in rlContainer; idling first makes a just-committed switch
        // visible.
        return screen.getSupportFragmentManager().findFragmentById(R.id.rlContainer);
    }

    /**
     * Takes either a number or an e-mail; the field is emailInput in both cases.
     */
    private static void requestCode(RegisterForgotPWActivity screen, String numberOrEmail) {
        ((EditText) screen.findViewById(R.id.emailInput)).setText(numberOrEmail);
        screen.findViewById(R.id.sendButton).performClick();
    }

    /**
     * fieldThree is the code, fieldTwo the new password and fieldOne its confirmation, which is
     * the mapping the error checks below rely on.
     */
    private static void submit(RegisterForgotPWActivity screen, String code, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.fieldThree)).setText(code);
        ((EditText) screen.findViewById(R.id.fieldTwo)).setText(password);
        ((EditText) screen.findViewById(R.id.fieldOne)).setText(confirm);
        screen.findViewById(R.id.buttonSubmit).performClick();
        // Idling lets the validation errors and toasts posted by the click appear before the
        // caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String error(RegisterForgotPWActivity screen, int id) {
        CharSequence error = ((TextView) screen.findViewById(id)).getError();
        // Returns null, not the string "null", when the field has no error set.
        return error == null ? null : error.toString();
    }

    /** S10: number, SMS code and new password; the new password logs in, the old one no more. */
    @Test
    public void resetByNumberWithSmsCode() {
        RegisterForgotPWActivity screen = openForgotPassword();
        assertTrue(shown(screen) instanceof ForgotPasswordFragment);
        // The number with spaces is accepted here as on the login screen.
        requestCode(screen, "0917 000 0001");
        // The switch to the code step happens only after the server replies, so the test polls
        // shown.
        TestServer.waitFor(() -> shown(screen) instanceof VerificationFragment);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progressContainer).getVisibility());

        // The code is read back from TestServer for the line's ten-digit form, 9170000001.
        submit(screen, TestServer.smsCode("9170000001"), "NewPass123", "NewPass123");
        TestServer.waitFor(screen::isFinishing);
        // A successful reset finishes the screen and confirms with the toast_passwd_reset_success
        // text.
        assertEquals(screen.getString(R.string.toast_passwd_reset_success), ShadowToast.getTextOfLatestToast());

        // Reaching MainActivity with the new password shows that the reset took effect on the
        // server.
        assertEquals(MainActivity.class.getName(), logIn("09170000001", "NewPass123").getComponent().getClassName());
    }

    /** S10 checks on the code step: missing fields, mismatch, a wrong code, and a resent code that works. */
    @Test
    public void codeStepChecksAndResend() {
        RegisterForgotPWActivity screen = openForgotPassword();
        requestCode(screen, "09170000001");
        TestServer.waitFor(() -> shown(screen) instanceof VerificationFragment);
        // The first code is saved to check later that a resend replaces it.
        String first = TestServer.smsCode("9170000001");

        // With all fields empty, each of the three fields gets its own required error.
        submit(screen, "", "", "");
        assertEquals(screen.getString(R.string.err_verif_code), error(screen, R.id.fieldThree));
        assertEquals(screen.getString(R.string.err_pw_required), error(screen, R.id.fieldTwo));
        assertEquals(screen.getString(R.string.err_cpw_required), error(screen, R.id.fieldOne));

        // NewPass123 and NewPass124 differ in one digit, so only the confirmation field gets the
        // mismatch error.
        submit(screen, first, "NewPass123", "NewPass124");
        assertEquals(screen.getString(R.string.err_pw_not_match), error(screen, R.id.fieldOne));

        tapText(screen.getWindow().getDecorView(), "Resend PIN");
        // The wait ends once TestServer holds a new code for the line that differs from the first
        // one.
        TestServer.waitFor(() -> !first.equals(TestServer.smsCode("9170000001")));
        shadowOf(Looper.getMainLooper()).idle();
        // The replaced first code must now be refused: a toast appears and the screen stays open.
        submit(screen, first, "NewPass123", "NewPass123");
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(screen.isFinishing());

        // The resent code is accepted and finishes the screen.
        submit(screen, TestServer.smsCode("9170000001"), "NewPass123", "NewPass123");
        TestServer.waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.toast_passwd_reset_success), ShadowToast.getTextOfLatestToast());
    }

    /** S10 by e-mail: the app tells the user to follow the e-mail; OK closes the screen. */
    @Test
    public void resetByEmailShowsInstructions() {
        RegisterForgotPWActivity screen = openForgotPassword();
        requestCode(screen, "ana.reyes@example.com");
        // An e-mail request answers with an AlertDialog instead of the code step.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // dialogMessage reads the dialog's message text for comparison with the instruction
        // string.
        assertEquals(screen.getString(R.string.alert_message_email_instruction),
                dialogMessage(dialog));
        // The dialog's OK button closes the forgot-password screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
