package ph.com.calmebex.mysmart.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.login.LoginSplashActivity;
import smart.services.android.widget.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    /** S1 with no session: the splash routes to the login splash, which shows the number the server detects. */
    @Test
    public void withoutSessionRoutesToLoginSplashShowingDetectedNumber() {
        TestServer.call("/_test/detected?mobileNo=9170000012");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginSplashActivity.class.getName(), next.getComponent().getClassName());

        LoginSplashActivity loginSplash = Robolectric.buildActivity(LoginSplashActivity.class, next).setup().get();
        TextView number = loginSplash.findViewById(R.id.statusText);
        TestServer.waitFor(() -> "0917 000 0012".contentEquals(number.getText()));
    }
}
