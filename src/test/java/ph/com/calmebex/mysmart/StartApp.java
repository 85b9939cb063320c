package ph.com.calmebex.mysmart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ph.com.calmebex.mysmart.view.activity.SplashActivity;
import ph.com.calmebex.mysmart.view.welcome.WelcomeActivity;
import ph.com.calmebex.mysmart.view.login.LoginActivity;
import smart.services.android.widget.R;

/**
 * Starts the app the way the Android host does, against the API server already running on
 * 127.0.0.1:8089 (README), and prints the texts each screen shows. Run: mvn -q -pl app test -Dtest=StartApp
 * Each run is a fresh install, so the start shows the welcome tour. With -Dlogin=<number or e-mail>:<password>
 * it first leaves the tour and logs in on the login screen, then starts the app.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        String login = System.getProperty("login");
        if (login != null) {
            // Each run is a fresh install: leave the welcome tour as a user does, then log in.
            Activity tour = Robolectric.buildActivity(WelcomeActivity.class, new Intent().putExtra(WelcomeActivity.Companion.getExtraKey(), true)).setup().get();
            tour.findViewById(R.id.skipButton).performClick();
            shadowOf(tour).getNextStartedActivity(); // the login splash: this run logs in on the login screen instead
            LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) loginScreen.findViewById(R.id.usernameInput)).setText(login.substring(0, login.indexOf(':')));
            ((EditText) loginScreen.findViewById(R.id.passwordInput)).setText(login.substring(login.indexOf(':') + 1));
            loginScreen.findViewById(R.id.loginButton).performClick();
            run();
            print(loginScreen);
        }
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 5 && screen != null; i++) {
            run();
            print(screen);
            Intent next = shadowOf(screen).getNextStartedActivity();
            screen = next == null ? null : Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
    }

    /** Lets the main looper run for about two seconds while the app's answers arrive. */
    private static void run() {
        for (int j = 0; j < 40; j++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
