package ph.com.calmebex.mysmart.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.login.LoginSplashActivity;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

public class SplashActivityTest extends AppTest {

    /** S1 with no session: the splash routes to the login splash, which shows the number the server detects. */
    @Test
    public void withoutSessionRoutesToLoginSplashShowingDetectedNumber() {
        TestServer.call("/_test/detected?mobileNo=9170000012");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginSplashActivity.class.getName(), next.getComponent().getClassName());

        LoginSplashActivity loginSplash = open(next);
        TextView number = loginSplash.findViewById(R.id.statusText);
        TestServer.waitFor(() -> "0917 000 0012".contentEquals(number.getText()));
    }

    /** S1 with a session whose line has consent: the splash checks retailer and consent, then opens the home screen. */
    @Test
    public void withSessionAndConsentRoutesToMain() {
        assertEquals(MainActivity.class.getName(), logIn("09170000001", "Prepaid123").getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }
}
