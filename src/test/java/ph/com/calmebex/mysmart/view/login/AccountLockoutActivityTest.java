/*
 * Tests of the account lockout screen. lockOut drives the real login screen with a wrong password
 * five times and opens the screen the fifth attempt starts. The tests then check the screen's
 * text, its hand-over to the password reset in forgot-password mode, that completing the reset
 * lets the new password log in, and that the go-back text closes the screen.
 */
package ph.com.calmebex.mysmart.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.login.register.RegisterForgotPWActivity;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

public class AccountLockoutActivityTest extends AppTest {

    /** Five wrong passwords on the login screen; returns the screen it opens. */
    static AccountLockoutActivity lockOut(String user) {
        // setup() takes the activity through create, start and resume so its fields can be filled
        // in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameInput)).setText(user);
        ((EditText) login.findViewById(R.id.passwordInput)).setText("Wrong1234");
        // i runs from 1 to 4, so four attempts; each saves the toast count first and waits for a
        // new toast, so no click is sent before the server has answered the previous one.
        for (int i = 1; i < 5; i++) {
            int toasts = ShadowToast.shownToastCount();
            login.findViewById(R.id.loginButton).performClick();
            TestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        }
        // The fifth attempt is not waited on for a toast, because it starts the lockout screen,
        // which nextScreen picks up.
        login.findViewById(R.id.loginButton).performClick();
        return open(nextScreen(login));
    }

    /** S7: the lockout screen explains and offers the password reset, which it hands over to. */
    @Test
    public void lockoutScreenOffersPasswordReset() {
        AccountLockoutActivity lockout = lockOut("09170000001");
        View root = lockout.getWindow().getDecorView();
        // The screen's text lines are joined with newlines, and the third line comes from the
        // lbl_patient string resource.
        assertTrue(screenText(root).contains("Account locked\nYour account is locked after too many wrong passwords.\n"
                + lockout.getString(R.string.lbl_patient) + "\n"));
        tapText(root, lockout.getString(R.string.lbl_try_again));
        Intent reset = shadowOf(lockout).getNextStartedActivity();
        assertEquals(RegisterForgotPWActivity.class.getName(), reset.getComponent().getClassName());
        // The default of -1 makes a missing mode extra fail the comparison.
        assertEquals(RegisterForgotPWActivity.MODE_FORGOT_PASSWORD, reset.getIntExtra(RegisterForgotPWActivity.EXTRA_MODE, -1));
        // The lockout screen finishes itself after starting the reset.
        assertTrue(lockout.isFinishing());

        // The reset lifts the lockout.
        RegisterForgotPWActivity screen = open(reset);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.emailInput)).setText("09170000001");
        // The locked number requests the reset code, and the code entered next is read back from
        // TestServer's record of the SMS sent to that line.
        screen.findViewById(R.id.sendButton).performClick();
        // fieldThree exists only once the code step is shown, so its presence marks the server's
        // reply.
        TestServer.waitFor(() -> screen.findViewById(R.id.fieldThree) != null);
        ((EditText) screen.findViewById(R.id.fieldThree)).setText(TestServer.smsCode("9170000001"));
        ((EditText) screen.findViewById(R.id.fieldTwo)).setText("Unlocked123");
        ((EditText) screen.findViewById(R.id.fieldOne)).setText("Unlocked123");
        screen.findViewById(R.id.buttonSubmit).performClick();
        // The reset screen finishes after a successful reset.
        TestServer.waitFor(screen::isFinishing);
        // Logging in with the new password and reaching MainActivity proves that the reset also
        // cleared the lockout.
        assertEquals(MainActivity.class.getName(), logIn("09170000001", "Unlocked123").getComponent().getClassName());
    }

    /** S7: the "go back" text closes the screen. */
    @Test
    public void goBackCloses() {
        AccountLockoutActivity lockout = lockOut("ana.reyes@example.com");
        // The tvDesc view is the go-back text here, and tapping it finishes the screen.
        lockout.findViewById(R.id.tvDesc).performClick();
        assertTrue(lockout.isFinishing());
    }
}
