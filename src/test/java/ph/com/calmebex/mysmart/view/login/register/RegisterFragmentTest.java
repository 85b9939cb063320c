/*
 * Exercises registration through the form that the login splash opens, against the test server. It
 * covers registering by number with an SMS code, by a number the server marks as detected, and by
 * e-mail, plus the local input checks, server refusals and the code step. The static helpers
 * openRegistration, shown and fill are package-visible so that RegisterForgotPWActivityTest can
 * reuse them. Each helper ends by idling the main looper, so fragment changes and click handlers
 * have run before the caller inspects the screen.
 */
package ph.com.calmebex.mysmart.view.login.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.dataprivacy.ConsentActivity;
import ph.com.calmebex.mysmart.view.login.LoginActivity;
import ph.com.calmebex.mysmart.view.login.LoginSplashActivity;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

public class RegisterFragmentTest extends AppTest {

    /** Opens the registration form from the login splash, as the user does. */
    static RegisterForgotPWActivity openRegistration() {
        LoginSplashActivity splash = Robolectric.buildActivity(LoginSplashActivity.class).setup().get();
        // Taps the splash's link by its visible text, so the helper stops working if that wording
        // changes.
        tapText(splash.getWindow().getDecorView(), "No account yet? Register");
        RegisterForgotPWActivity screen = open(shadowOf(splash).getNextStartedActivity());
        // Idling lets the activity's first fragment transaction commit, so the form's views exist
        // when fill looks them up by id.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Idles the main looper before looking, so pending fragment transactions are applied. When
     * used as a waitFor condition, each evaluation also runs queued main-thread work.
     */
    static Fragment shown(RegisterForgotPWActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentById(R.id.rlContainer);
    }

    /** Fills the form in screen order: number or e-mail, first name, last name, password, confirmation. */
    static void fill(RegisterForgotPWActivity screen, String numberOrEmail, String first, String last, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.etMobile)).setText(numberOrEmail);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(first);
        ((EditText) screen.findViewById(R.id.etConfirmPassword)).setText(last);
        ((EditText) screen.findViewById(R.id.etName)).setText(password);
        ((EditText) screen.findViewById(R.id.etEmail)).setText(confirm);
        // The values go to the ids in screen order: first name to etPassword, last name to
        // etConfirmPassword, password to etName, confirmation to etEmail. inputChecks reads each
        // error from those same ids. Every call overwrites all five fields before clicking, so
        // repeated calls in one test start from a fresh set of inputs.
        screen.findViewById(R.id.btnRegister).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the field's current error as a string, or null when none is set, so assertNull can
     * show that a field passed.
     */
    private static String error(RegisterForgotPWActivity screen, int id) {
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** S8 by number: the SMS code step, then the consent screen (new line), accepted: home. */
    @Test
    public void registerByNumberWithSmsCode() {
        RegisterForgotPWActivity screen = openRegistration();
        assertTrue(shown(screen) instanceof RegisterFragment);
        // The number is typed with spaces and a leading 0, yet the later checks use "9180000011".
        // So "0918 000 0011" must be reduced to its ten digits, without the 0, before it reaches
        // the subscription and the code lookup.
        fill(screen, "0918 000 0011", "Pedro", "Cruz", "Secret123", "Secret123");
        TestServer.waitFor(() -> shown(screen) instanceof VerificationFragment);
        // The progress overlay is expected to be gone by the time the code step appears.
        assertEquals(View.GONE, screen.findViewById(R.id.progressContainer).getVisibility());

        ((EditText) screen.findViewById(R.id.fieldThree)).setText(TestServer.smsCode("9180000011"));
        screen.findViewById(R.id.buttonSubmit).performClick();
        Intent consent = nextScreen(screen);
        assertEquals(ConsentActivity.class.getName(), consent.getComponent().getClassName());
        // The subscription is already stored before the consent screen answers; the declined case
        // in the next test is what clears it again.
        assertEquals("9180000011", App.getSubscription().getDisplayName());

        shadowOf(screen).receiveResult(consent, Activity.RESULT_OK, new Intent());
        assertEquals(MainActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** S8 on the detected line: the network vouches for the number, so no SMS code is asked. */
    @Test
    public void detectedNumberRegistersWithoutCode() {
        // Marking the line as detected on the test server before the form opens makes the server
        // skip the SMS code. The flow therefore goes straight from the form to consent, and
        // RegisterFragment stays shown.
        TestServer.call("/_test/detected?mobileNo=9180000011");
        RegisterForgotPWActivity screen = openRegistration();
        fill(screen, "09180000011", "Pedro", "Cruz", "Secret123", "Secret123");
        Intent consent = nextScreen(screen);
        assertEquals(ConsentActivity.class.getName(), consent.getComponent().getClassName());
        assertTrue(shown(screen) instanceof RegisterFragment);
        assertEquals("9180000011", App.getSubscription().getDisplayName());

        // S11 declined: the login is cleared and the screen closes.
        shadowOf(screen).receiveResult(consent, Activity.RESULT_CANCELED, new Intent());
        assertNull(App.getSubscription());
        assertTrue(screen.isFinishing());
    }

    /** S8 by e-mail: the e-mail verification screen, whose link leads to the login screen. */
    @Test
    public void registerByEmailShowsVerificationScreen() {
        RegisterForgotPWActivity screen = openRegistration();
        fill(screen, "pedro@example.com", "Pedro", "Cruz", "Secret123", "Secret123");
        TestServer.waitFor(() -> shown(screen) instanceof EmailVerificationFragment);
        // The test server keeps the last message sent to an address, and the welcome message is
        // expected to name the address it was sent to.
        assertTrue(TestServer.call("/_test/sms?to=pedro@example.com").optString("text").contains("pedro@example.com"));

        assertTrue(screenText(screen.getWindow().getDecorView()).contains("Check your e-mail\n"));
        tapText(screen.getWindow().getDecorView(), "Log in");
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** S8 input checks: every field's error at once, nothing sent. */
    @Test
    public void inputChecks() {
        RegisterForgotPWActivity screen = openRegistration();
        // With every field empty, each of the five gets its own required error in one pass, not
        // just the first field checked.
        fill(screen, "", "", "", "", "");
        assertEquals(screen.getString(R.string.err_num_required), error(screen, R.id.etMobile));
        assertEquals(screen.getString(R.string.err_fn_required), error(screen, R.id.etPassword));
        assertEquals(screen.getString(R.string.err_ln_required), error(screen, R.id.etConfirmPassword));
        assertEquals(screen.getString(R.string.err_pw_required), error(screen, R.id.etName));
        assertEquals(screen.getString(R.string.err_cpw_required), error(screen, R.id.etEmail));

        // Each value now fails its second check. "12345" is neither a number nor an e-mail,
        // "Pedro2" and "Cruz9" contain digits, and "secret" fails the password format and does not
        // equal "Secret123".
        fill(screen, "12345", "Pedro2", "Cruz9", "secret", "Secret123");
        assertEquals(screen.getString(R.string.err_invalid_num_or_email), error(screen, R.id.etMobile));
        assertEquals(screen.getString(R.string.err_fn_invalid), error(screen, R.id.etPassword));
        assertEquals(screen.getString(R.string.err_ln_invalid), error(screen, R.id.etConfirmPassword));
        assertEquals(screen.getString(R.string.err_pw_format), error(screen, R.id.etName));
        assertEquals(screen.getString(R.string.err_pw_not_match), error(screen, R.id.etEmail));

        // a hyphen belongs in a name, an exclamation mark does not
        fill(screen, "12345", "Anne-Marie", "Cruz!", "secret", "Secret123");
        // Refilling replaced "Pedro2" with "Anne-Marie", so the first-name error from the previous
        // call is gone, while "Cruz!" still fails.
        assertNull(error(screen, R.id.etPassword));
        assertEquals(screen.getString(R.string.err_ln_invalid), error(screen, R.id.etConfirmPassword));
        // Nothing reached the server: the form is still shown and no toast appeared, and server
        // refusals arrive as toasts, as the next test shows.
        assertTrue(shown(screen) instanceof RegisterFragment);
        assertNull(ShadowToast.getLatestToast());
    }

    /** S8: a number that already has an account, and one not on the network, are refused. */
    @Test
    public void registeredOrForeignNumberIsRefused() {
        RegisterForgotPWActivity screen = openRegistration();
        // 09170000001 is the line the other tests log in with, so it already has an account.
        fill(screen, "09170000001", "Pedro", "Cruz", "Secret123", "Secret123");
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Account already exists", ShadowToast.getTextOfLatestToast());

        fill(screen, "09990000099", "Pedro", "Cruz", "Secret123", "Secret123");
        // The first refusal's toast is still the latest, so the wait counts toasts instead of
        // checking for one.
        TestServer.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("This is not a valid Smart number", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(screen) instanceof RegisterFragment);
    }

    /** S8 code step: a missing or wrong code keeps the user there; a resent code works. */
    @Test
    public void codeStepChecksAndResend() {
        RegisterForgotPWActivity screen = openRegistration();
        fill(screen, "09180000011", "Pedro", "Cruz", "Secret123", "Secret123");
        TestServer.waitFor(() -> shown(screen) instanceof VerificationFragment);
        screen.findViewById(R.id.buttonSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting with the code field empty sets err_verif_code on fieldThree. String.valueOf
        // turns a missing error into "null", so the comparison fails rather than throwing.
        assertEquals(screen.getString(R.string.err_verif_code), String.valueOf(((EditText) screen.findViewById(R.id.fieldThree)).getError()));

        // Keeps the first code so it can be entered after a resend; the wait below ends only once
        // the server holds a different code for the line.
        String first = TestServer.smsCode("9180000011");
        tapText(screen.getWindow().getDecorView(), "Resend PIN");
        TestServer.waitFor(() -> !first.equals(TestServer.smsCode("9180000011")));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.fieldThree)).setText(first);
        screen.findViewById(R.id.buttonSubmit).performClick();
        // The code that the resend replaced is refused by the server with a toast, and no screen
        // is started.
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The verification code is incorrect", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.fieldThree)).setText(TestServer.smsCode("9180000011"));
        screen.findViewById(R.id.buttonSubmit).performClick();
        // The code current after the resend is accepted and leads to consent.
        assertEquals(ConsentActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
    }
}
