/*
 * Tests of the login screen that use the shared AppTest helpers: logIn returns the intent of the
 * screen opened after logging in, and App.getSubscription gives the line then signed in. The cases
 * cover login by number and by e-mail, field checks before any request, a wrong password, the
 * lockout after five wrong passwords, a retailer line that skips consent, and the consent gate.
 * For the consent gate, the test hands RESULT_CANCELED or RESULT_OK from ConsentActivity back to
 * the login screen.
 */
package ph.com.calmebex.mysmart.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.dataprivacy.ConsentActivity;
import ph.com.calmebex.mysmart.view.login.register.RegisterForgotPWActivity;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

public class LoginActivityTest extends AppTest {

    /** S4: a number and its password log in; the home screen opens with that line. */
    @Test
    public void numberAndPasswordOpenMain() {
        // Spaces in the number are accepted, and the signed-in line shows it as ten digits without
        // the leading 0, so 0917 000 0001 becomes 9170000001.
        Intent next = logIn("0917 000 0001", "Prepaid123");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9170000001", App.getSubscription().getDisplayName());
    }

    /** S4: an e-mail logs in to the account's default line. */
    @Test
    public void emailLogsInToDefaultLine() {
        // The account for this e-mail signs in to its default line, 9180000002.
        Intent next = logIn("ana.reyes@example.com", "Postpaid#1");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9180000002", App.getSubscription().getDisplayName());
    }

    /** S4 input checks: nothing goes to the server until both fields pass. */
    @Test
    public void inputChecksShowErrorsOnFields() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = login.findViewById(R.id.usernameInput);
        EditText password = login.findViewById(R.id.passwordInput);
        // The password field must mask its input: the text class with the password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        tapText(login.getWindow().getDecorView(), "No account yet? Register");
        // The register link starts RegisterForgotPWActivity; getNextStartedActivity consumes that
        // intent so later checks see only what the login starts.
        assertEquals(RegisterForgotPWActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // An empty submit must set errors on both fields.
        login.findViewById(R.id.loginButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.err_no_credentials), String.valueOf(user.getError()));
        assertEquals(login.getString(R.string.err_pw_required), String.valueOf(password.getError()));

        // "12345" is neither a valid number nor an e-mail, and "letters" fails the password
        // format, so each field gets its format error rather than its required error.
        user.setText("12345");
        password.setText("letters");
        login.findViewById(R.id.loginButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.err_number_email_invalid), String.valueOf(user.getError()));
        assertEquals(login.getString(R.string.err_pw_format), String.valueOf(password.getError()));

        // Valid values clear both errors, and the login goes through to MainActivity.
        user.setText("09170000001");
        password.setText("Prepaid123");
        login.findViewById(R.id.loginButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(user.getError());
        assertNull(password.getError());
        assertEquals(MainActivity.class.getName(), nextScreen(login).getComponent().getClassName());
    }

    /** S4: a wrong password tells the user and stays on the login screen. */
    @Test
    public void wrongPasswordShowsMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameInput)).setText("09170000001");
        ((EditText) login.findViewById(R.id.passwordInput)).setText("Wrong1234");
        login.findViewById(R.id.loginButton).performClick();
        // The failure is shown as a toast once the server answers, so the test waits for the first
        // toast.
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid credentials", ShadowToast.getTextOfLatestToast());
        // No screen started and no subscription set means the wrong password leaves the user
        // signed out on this screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(App.getSubscription());
    }

    /** S4: the fifth wrong password locks the account (50021): the lockout screen, even for the right password then. */
    @Test
    public void fifthWrongPasswordOpensLockout() {
        AccountLockoutActivityTest.lockOut("09170000001");
        // After the lockout, even the right password leads to AccountLockoutActivity.
        assertEquals(AccountLockoutActivity.class.getName(), logIn("09170000001", "Prepaid123").getComponent().getClassName());
    }

    /** S4: a retailer's line goes home without the consent check (its line has no consent answer). */
    @Test
    public void retailerSkipsConsent() {
        // This retailer line has no consent answer on TestServer, yet login goes straight to
        // MainActivity.
        assertEquals(MainActivity.class.getName(), logIn("09190000003", "Retailer99").getComponent().getClassName());
    }

    /** S11 on the login screen: no consent yet opens the consent screen; declining clears the login, accepting goes home. */
    @Test
    public void consentGate() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameInput)).setText("09200000004");
        ((EditText) login.findViewById(R.id.passwordInput)).setText("Consent2024");
        login.findViewById(R.id.loginButton).performClick();
        // The line is signed in before consent, so the subscription is already set when
        // ConsentActivity starts.
        Intent consent = nextScreen(login);
        assertEquals(ConsentActivity.class.getName(), consent.getComponent().getClassName());
        assertEquals("9200000004", App.getSubscription().getDisplayName());

        // Declining is delivered to the login screen as RESULT_CANCELED.
        shadowOf(login).receiveResult(consent, Activity.RESULT_CANCELED, new Intent());
        assertNull(App.getSubscription());
        assertNull(App.getSubscriptionStatus());
        // After a decline, both the subscription and its status are cleared and no other screen
        // opens.
        assertNull(shadowOf(login).getNextStartedActivity());

        // Logging in again reaches consent again, since nothing was kept from the declined
        // attempt.
        login.findViewById(R.id.loginButton).performClick();
        consent = nextScreen(login);
        shadowOf(login).receiveResult(consent, Activity.RESULT_OK, new Intent());
        assertEquals(MainActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        // Accepting opens MainActivity and finishes the login screen.
        assertTrue(login.isFinishing());
    }
}
