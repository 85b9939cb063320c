/*
 * Drives the registration screen against the test server. One test registers by e-mail, takes the
 * link out of the message the server recorded, and hands that link back to the screen. The screen
 * then opens a login screen that is already filled in and can log in. The other test starts the
 * screen bare and expects it to forward to the login splash. Both tests use RegisterFragmentTest's
 * helpers.
 */
package ph.com.calmebex.mysmart.view.login.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.login.LoginActivity;
import ph.com.calmebex.mysmart.view.login.LoginSplashActivity;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

public class RegisterForgotPWActivityTest extends AppTest {

    /** S9: the link in the welcome e-mail reopens the registration screen, which opens login filled in. */
    @Test
    public void emailLinkOpensLoginFilledIn() {
        RegisterForgotPWActivity screen = RegisterFragmentTest.openRegistration();
        RegisterFragmentTest.fill(screen, "pedro@example.com", "Pedro", "Cruz", "Secret123", "Secret123");
        TestServer.waitFor(() -> RegisterFragmentTest.shown(screen) instanceof EmailVerificationFragment);

        // The pattern takes the first run of non-space characters around "://", so the link must
        // have whitespace or the end of the text on each side. If no link is found, find() is
        // false and the next assertion fails.
        Matcher link = Pattern.compile("\\S+://\\S+").matcher(TestServer.call("/_test/sms?to=pedro@example.com").optString("text"));
        assertTrue(link.find());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link.group()));
        // Resolving the VIEW intent checks that the manifest routes this link to the registration
        // screen itself, before the test delivers it.
        assertEquals(RegisterForgotPWActivity.class.getName(),
                screen.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // The screen is on top (singleTop): the link reaches it again.
        screen.onNewIntent(view);

        Intent loginIntent = shadowOf(screen).getNextStartedActivity();
        assertTrue(screen.isFinishing());
        // The login screen is built from the intent the registration screen started, so the
        // pre-filled username and password must have travelled in that intent.
        LoginActivity login = open(loginIntent);
        assertEquals("pedro@example.com", ((EditText) login.findViewById(R.id.usernameInput)).getText().toString());
        assertEquals("Secret123", ((EditText) login.findViewById(R.id.passwordInput)).getText().toString());
        login.findViewById(R.id.loginButton).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(login).getComponent().getClassName());
    }

    /** S9: opened with neither a mode nor a link, the screen hands over to the login splash. */
    @Test
    public void noModeNoLinkGoesToLoginSplash() {
        // Built with no extras and no data, so the screen has neither a mode nor a link to act on.
        RegisterForgotPWActivity screen = Robolectric.buildActivity(RegisterForgotPWActivity.class).setup().get();
        assertEquals(LoginSplashActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
