/*
 * Covers logging out from the drawer: the confirmation dialog, and what happens when it is
 * accepted or cancelled. Accepting is checked in three places. On the device: the next screen, and
 * a cleared subscription and session. On the test server: the old access token is gone. On a fresh
 * start through SplashActivity.
 */
package ph.com.calmebex.mysmart.view.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.activity.SplashActivity;
import ph.com.calmebex.mysmart.view.login.LoginSplashActivity;
import smart.services.android.widget.R;

/** S21: log out from the drawer. */
public class MainActivityLogoutTest extends AppTest {

    @Test
    public void logOutRevokesTheSessionAndOpensTheLoginSplash() {
        leaveTour();
        MainActivity main = open(logIn("09170000001", "Prepaid123"));
        // The token is read before logging out because the session is null afterwards, and the
        // server check below needs it.
        String accessToken = ((App) main.getApplication()).getAuthSession().getAccessToken();
        NavigationView drawer = main.findViewById(R.id.navView);

        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.alert_msg_logout), dialogMessage(confirm));
        // The positive button confirms; the negative one is the cancel path tested below.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(LoginSplashActivity.class.getName(), nextScreen(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(App.getSubscription());
        // Both the static subscription and the application's auth session must be cleared. The
        // server wait that follows treats a missing "expired" field as -1, so it keeps polling
        // until the field is present and 0.
        assertNull(((App) main.getApplication()).getAuthSession());
        // The server no longer knows the session's access token.
        TestServer.waitFor(() -> TestServer.call("/_test/expire?accessToken=" + accessToken).optInt("expired", -1) == 0);

        // Started again, the app is logged out.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper's clock by one second runs work the splash posted with a
        // delay. The splash must then choose the login splash, because no subscription or session
        // is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginSplashActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    /** Cancelling the confirmation keeps the user logged in. */
    @Test
    public void cancellingTheConfirmationKeepsTheSession() {
        MainActivity main = open(logIn("09170000001", "Prepaid123"));
        NavigationView drawer = main.findViewById(R.id.navView);
        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Cancelling starts no screen and leaves the subscription as it was at login, shown as
        // 9170000001.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("9170000001", App.getSubscription().getDisplayName());
    }
}
