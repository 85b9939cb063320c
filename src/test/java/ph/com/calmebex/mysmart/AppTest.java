package ph.com.calmebex.mysmart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.core.net.LogTagged;
import ph.com.calmebex.mysmart.analytics.AnalyticsTrackers;
import ph.com.calmebex.mysmart.etc.FeedFetcher;
import ph.com.calmebex.smartapi.ApiResponseHandler;
import ph.com.calmebex.mysmart.view.login.LoginActivity;
import ph.com.calmebex.smartapi.ApiResponseHandler;
import ph.com.calmebex.smartapi.RequestQueue;
import smart.services.android.widget.R;

/**
 * Base of the app's tests: the API server back at its seed before each test, and after it the
 * process-wide state a phone would lose with the process (Robolectric keeps one JVM for all tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetServer() {
        TestServer.reset();
    }

    /** Logs in on the login screen as a user does; returns the screen it opens next. */
    protected static Intent logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameInput)).setText(user);
        ((EditText) login.findViewById(R.id.passwordInput)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return nextScreen(login);
    }

    /** Waits for the screen to start another one and returns its intent. */
    protected static Intent nextScreen(Activity screen) {
        TestServer.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Opens the screen the intent names, as the host does. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void endProcess() throws IllegalAccessException {
        LogTagged.clearAll();
        RequestQueue.clear();
        ApiResponseHandler.resetRetryState();
        for (Class<?> type : new Class<?>[] {App.class, AnalyticsTrackers.class, FeedFetcher.class, RequestQueue.class}) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
