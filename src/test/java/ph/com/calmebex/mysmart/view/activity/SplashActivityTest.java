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
import ph.com.calmebex.mysmart.view.welcome.WelcomeActivity;
import smart.services.android.widget.R;

public class SplashActivityTest extends AppTest {

    private static SplashActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    /** S1 on a first start: the tour shows once, leaving it reaches the login splash (detected number); the next start skips the tour. */
    @Test
    public void firstStartShowsTheTourOnceThenTheLoginSplash() {
        TestServer.call("/_test/detected?mobileNo=9170000012");
        Intent next = shadowOf(start()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        WelcomeActivity tour = open(next);
        tour.findViewById(R.id.skipButton).performClick();
        LoginSplashActivity loginSplash = open(shadowOf(tour).getNextStartedActivity());
        TextView number = loginSplash.findViewById(R.id.statusText);
        TestServer.waitFor(() -> "0917 000 0012".contentEquals(number.getText()));

        assertEquals(LoginSplashActivity.class.getName(), shadowOf(start()).getNextStartedActivity().getComponent().getClassName());
    }

    /** S1 after a Facebook sign-in: a new start checks retailer and consent with the stored session, then opens the home screen. */
    @Test
    public void restartAfterSocialSignInRoutesToMain() {
        LoginSplashActivity loginSplash = open(leaveTour());
        loginSplash.findViewById(R.id.registerButton).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(loginSplash).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), nextScreen(start()).getComponent().getClassName());
    }
}
