/*
 * Tests of the login splash screen. loginSplashWithDetected tells TestServer which number to
 * report as detected, builds the splash and waits for that number to show. The tests then follow
 * the detected-number shortcut, the login button, the Facebook sign-in behind registerButton and
 * the Google sign-in behind forgotButton, checking which screen opens and which line App signs in.
 * Answers from the consent screen and the account picker are fed back with receiveResult. The
 * sign-in tokens are static, so the @After method resets them for the next test.
 */
package ph.com.calmebex.mysmart.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.GoogleAuthUtil;
import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.Preferences;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.dataprivacy.ConsentActivity;
import ph.com.calmebex.mysmart.view.overview.InjectedOverviewActivity;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import ph.com.calmebex.mysmart.view.overview.OverviewFragment;
import smart.services.android.widget.R;

public class LoginSplashActivityTest extends AppTest {

    /**
     * Some tests swap the static Facebook and Google tokens; resetting them after each test keeps
     * the default linked account for the next one.
     */
    @After
    public void restoreSignInServices() {
        LoginManager.token = "fb-token-juan";
        GoogleAuthUtil.token = "gp-token-juan";
    }

    private static LoginSplashActivity loginSplashWithDetected(String number) {
        // An empty number asks TestServer to report no detected number.
        TestServer.call("/_test/detected?mobileNo=" + number);
        LoginSplashActivity splash = Robolectric.buildActivity(LoginSplashActivity.class).setup().get();
        TextView status = splash.findViewById(R.id.statusText);
        // With no detected number the status text stays empty, so waiting for text would not
        // succeed.
        if (!number.isEmpty()) {
            TestServer.waitFor(() -> status.getText().length() > 0);
        }
        return splash;
    }

    /** S3: the detected number is shown; tapping it opens the overview of that number (consent given). */
    @Test
    public void detectedNumberOpensInjectedOverview() {
        LoginSplashActivity splash = loginSplashWithDetected("9170000012");
        View root = splash.getWindow().getDecorView();
        // The detected number is shown in the form 0917 000 0012, with the leading 0 and spaces.
        assertTrue(screenText(root).contains("View the balance of\n0917 000 0012\n"));
        // Tapping the number signs that line in and opens the overview without a password.
        tapText(root, "0917 000 0012");
        Intent next = nextScreen(splash);
        assertEquals(InjectedOverviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9170000012", App.getSubscription().getDisplayName());
        InjectedOverviewActivity overview = open(next);
        // The overview fragment is added only after its data arrives, so the test waits for it by
        // tag.
        TestServer.waitFor(() -> overview.getSupportFragmentManager().findFragmentByTag(OverviewFragment.TAG) != null);
    }

    /** S3: a retailer's line skips the consent check (its line has no consent answer). */
    @Test
    public void retailerSkipsConsent() {
        LoginSplashActivity splash = loginSplashWithDetected("9190000003");
        // termsContainer is the tap target of the detected-number shortcut in these tests.
        splash.findViewById(R.id.termsContainer).performClick();
        assertEquals(InjectedOverviewActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    /** S3/S11: a line without consent gets the consent screen; accepting opens the overview. */
    @Test
    public void detectedLineWithoutConsentAsksFirst() {
        LoginSplashActivity splash = loginSplashWithDetected("9200000004");
        splash.findViewById(R.id.termsContainer).performClick();
        Intent consent = nextScreen(splash);
        assertEquals(ConsentActivity.class.getName(), consent.getComponent().getClassName());
        // Accepting is delivered to the splash as RESULT_OK, and the splash then opens the
        // overview.
        shadowOf(splash).receiveResult(consent, Activity.RESULT_OK, new Intent());
        assertEquals(InjectedOverviewActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    /** S11 declined on the detected-number path: nothing stays signed in, and the number can be tried again. */
    @Test
    public void declinedConsentClearsTheLine() {
        TestServer.call("/_test/detected?mobileNo=9200000004");
        // The controller is kept so the test can pause and resume the splash around the consent
        // result.
        ActivityController<LoginSplashActivity> controller = Robolectric.buildActivity(LoginSplashActivity.class).setup();
        LoginSplashActivity splash = controller.get();
        TestServer.waitFor(() -> ((TextView) splash.findViewById(R.id.statusText)).getText().length() > 0);
        splash.findViewById(R.id.termsContainer).performClick();
        Intent consent = nextScreen(splash);
        // Pausing first makes the result arrive as it does when the user returns from
        // ConsentActivity.
        controller.pause();
        shadowOf(splash).receiveResult(consent, Activity.RESULT_CANCELED, new Intent());
        // Declining signs the detected line out at once.
        assertNull(App.getSubscription());
        // Resuming detects the number again and signs the line back in, so it can be tried again.
        controller.resume();
        TestServer.waitFor(() -> App.getSubscription() != null);

        splash.findViewById(R.id.termsContainer).performClick();
        // The line still has no consent, so the second tap opens the consent screen again.
        assertEquals(ConsentActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    /** S3: with no number detected, the shortcut is hidden and the login button opens an empty login form. */
    @Test
    public void noDetectedNumberOffersLogin() {
        LoginSplashActivity splash = loginSplashWithDetected("");
        // The helper skips its wait for an empty number, so pending main-looper work is run before
        // checking that the status text stays empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((TextView) splash.findViewById(R.id.statusText)).getText().length());
        splash.findViewById(R.id.loginButton).performClick();
        Intent login = nextScreen(splash);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // No e-mail extra means the login form opens empty.
        assertFalse(login.hasExtra(LoginActivity.Companion.getEmailKey()));
    }

    /** S3/S4: with a number detected, the login form opens with it filled in. */
    @Test
    public void detectedNumberFillsLogin() {
        LoginSplashActivity splash = loginSplashWithDetected("9170000012");
        splash.findViewById(R.id.loginButton).performClick();
        LoginActivity login = open(nextScreen(splash));
        // The login form gets the detected number with its leading 0 restored.
        assertEquals("09170000012", ((EditText) login.findViewById(R.id.usernameInput)).getText().toString());
    }

    /** S5: Facebook sign-in of a linked account, then retailer and consent checks, then home. */
    @Test
    public void facebookSignInOpensMain() {
        LoginSplashActivity splash = loginSplashWithDetected("");
        // registerButton starts the Facebook sign-in with the default token that the @After method
        // restores.
        splash.findViewById(R.id.registerButton).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertEquals("9170000001", App.getSubscription().getDisplayName());
        // A Facebook sign-in also marks the user as logged in within Preferences.
        assertTrue(Preferences.isLoggedIn());
    }

    /** S5: a Facebook account linked to no account is refused with the server's message. */
    @Test
    public void unlinkedFacebookAccountIsRefused() {
        // This token is linked to no account on TestServer.
        LoginManager.token = "fb-token-stranger";
        LoginSplashActivity splash = loginSplashWithDetected("");
        splash.findViewById(R.id.registerButton).performClick();
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast shows the server's message unchanged.
        assertEquals("No account is linked to this Facebook sign-in", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(App.getSubscription());
    }

    /** S6: Google sign-in: the account picker's choice, its token, then as S4. */
    @Test
    public void googleSignInOpensMain() {
        GoogleAuthUtil.token = "gp-token-ana";
        LoginSplashActivity splash = loginSplashWithDetected("");
        // forgotButton starts the Google sign-in by opening the account picker.
        splash.findViewById(R.id.forgotButton).performClick();
        Intent picker = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", picker.getAction());
        // The picker's result carries the chosen account name under KEY_ACCOUNT_NAME, and the
        // sign-in then continues with that account's token.
        shadowOf(splash).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ana.reyes@gmail.com"));
        assertEquals(MainActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertEquals("9180000002", App.getSubscription().getDisplayName());
    }

    /** S6: backing out of the account picker signs nobody in. */
    @Test
    public void cancelledAccountPickerDoesNothing() {
        LoginSplashActivity splash = loginSplashWithDetected("");
        splash.findViewById(R.id.forgotButton).performClick();
        Intent picker = shadowOf(splash).getNextStartedActivity();
        // A cancel with null data must be handled without signing anyone in.
        shadowOf(splash).receiveResult(picker, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // After the cancel, no screen opens and no line is signed in.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(App.getSubscription());
    }
}
