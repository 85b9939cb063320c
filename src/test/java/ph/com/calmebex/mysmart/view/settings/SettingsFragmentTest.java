/*
 * Exercises the Settings menu reached from the drawer. settings logs in and opens it, and row
 * finds a menu entry by a title substring among the laid-out children, which is why the class asks
 * for a very tall screen. From there the tests open the profile, password, contact and web pages.
 * They also check what lasts past a second visit: a saved first name, a changed password that logs
 * in, and the fingerprint switch state. Steps that wait on the server use TestServer.waitFor,
 * while purely local checks only idle the looper.
 */
package ph.com.calmebex.mysmart.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.activity.WebActivity;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import ph.com.calmebex.mysmart.view.settings.contactus.ContactUsActivity;
import ph.com.calmebex.mysmart.view.settings.password.ChangePasswordActivity;
import ph.com.calmebex.mysmart.view.settings.profile.SmartProfileActivity;
import smart.services.android.widget.R;

/** A tall screen, so the whole menu is laid out. */
@Config(qualifiers = "w400dp-h4000dp")
public class SettingsFragmentTest extends AppTest {

    /**
     * Runs up to 500 ms of queued main-looper work, which lets the drawer's navigation and the
     * list layout finish before views are read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Returns the main screen with Settings already shown, so callers can read rows straight from
     * rvSettings.
     */
    static MainActivity settings(String user, String password) {
        MainActivity main = open(logIn(user, password));
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        idle();
        return main;
    }

    /**
     * Reads titles only from attached children, so rows laid out off screen would be missing. The
     * tall qualifier keeps them all attached.
     */
    private static List<String> titles(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rvSettings);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    /**
     * Matches with contains, so "Fingerprint" finds any title that includes that word, and the
     * first match in child order wins. On failure the error lists every title seen, to show what
     * the menu held.
     */
    static View row(MainActivity main, String title) {
        RecyclerView list = main.findViewById(R.id.rvSettings);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString().contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + titles(main));
    }

    /**
     * Searches depth-first for the first EditText, checking the view itself before its children.
     * Profile items that wrap their field in layouts still yield it, and null comes back when
     * there is none.
     */
    private static EditText input(View item) {
        if (item instanceof EditText) {
            return (EditText) item;
        }
        if (item instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) item).getChildCount(); i++) {
                EditText found = input(((ViewGroup) item).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** T1: drawer Settings lists the help and support items. */
    @Test
    public void drawerSettingsShowsMenu() {
        // containsAll leaves room for extra rows, and the message prints the real titles when the
        // check fails.
        MainActivity main = settings("09170000001", "Prepaid123");
        assertTrue(titles(main).toString(), titles(main).containsAll(java.util.Arrays.asList("Change password", "Contact us", "Find a store", "Payment centers", "Terms and conditions")));
    }

    /** T2: My profile shows the account's profile; a changed name is saved on the server and shown when opened again. */
    @Test
    public void editProfile() {
        MainActivity main = settings("09170000001", "Prepaid123");
        row(main, "My profile").performClick();
        SmartProfileActivity profile = open(nextScreen(main));
        // mFirstNameItem wraps its field, so input digs out the EditText inside it.
        EditText first = input(profile.findViewById(R.id.mFirstNameItem));
        assertEquals("Juan", first.getText().toString());
        first.setText("Johnny");
        profile.findViewById(R.id.mSaveButton).performClick();
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Your profile has been updated.", ShadowToast.getTextOfLatestToast());
        // A fresh profile screen reads the name again, which shows the change outlasts the screen
        // that made it.
        SmartProfileActivity again = open(new Intent(main, SmartProfileActivity.class));
        assertEquals("Johnny", input(again.findViewById(R.id.mFirstNameItem)).getText().toString());
    }

    /** T2: a first name with digits is refused before anything is sent. */
    @Test
    public void profileNameCheck() {
        MainActivity main = settings("09170000001", "Prepaid123");
        row(main, "My profile").performClick();
        SmartProfileActivity profile = open(nextScreen(main));
        input(profile.findViewById(R.id.mFirstNameItem)).setText("J0hn");
        profile.findViewById(R.id.mSaveButton).performClick();
        idle();
        // With a valid name the save ends in a toast, as editProfile shows, so no toast here means
        // nothing was saved.
        assertEquals(null, ShadowToast.getLatestToast());
    }

    /** T3: change password: the new password logs in afterwards. */
    @Test
    public void changePassword() {
        MainActivity main = settings("09170000001", "Prepaid123");
        row(main, "Change password").performClick();
        ChangePasswordActivity screen = open(nextScreen(main));
        ((EditText) screen.findViewById(R.id.oldPasswordEdit)).setText("Prepaid123");
        ((EditText) screen.findViewById(R.id.newPasswordEdit)).setText("NewPass#77");
        ((EditText) screen.findViewById(R.id.confirmPasswordEdit)).setText("NewPass#77");
        screen.findViewById(R.id.submitButton).performClick();
        // The screen finishing is the sign that the change went through.
        TestServer.waitFor(screen::isFinishing);
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());
        // A login with the new password that leads to MainActivity shows the new password is now
        // the one accepted.
        assertEquals(MainActivity.class.getName(), logIn("09170000001", "NewPass#77").getComponent().getClassName());
    }

    /** T3: a confirmation that differs and a wrong old password are refused. */
    @Test
    public void changePasswordChecks() {
        MainActivity main = settings("09170000001", "Prepaid123");
        row(main, "Change password").performClick();
        ChangePasswordActivity screen = open(nextScreen(main));
        ((EditText) screen.findViewById(R.id.oldPasswordEdit)).setText("Prepaid123");
        ((EditText) screen.findViewById(R.id.newPasswordEdit)).setText("NewPass#77");
        ((EditText) screen.findViewById(R.id.confirmPasswordEdit)).setText("NewPass#78");
        screen.findViewById(R.id.submitButton).performClick();
        idle();
        // The mismatch is flagged on the confirm field and the screen stays open, with only a
        // looper idle before the check.
        assertEquals("Passwords do not match", String.valueOf(((EditText) screen.findViewById(R.id.confirmPasswordEdit)).getError()));
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.oldPasswordEdit)).setText("Wrong1234");
        ((EditText) screen.findViewById(R.id.confirmPasswordEdit)).setText("NewPass#77");
        // Second pass: the confirmation now matches but the old password is wrong, so the test
        // waits for the toast that rejects it.
        screen.findViewById(R.id.submitButton).performClick();
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid credentials", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /** T4: with fingerprint hardware the switch turns fingerprint security on, and it stays on. */
    @Test
    public void fingerprintSwitch() {
        // The fingerprint feature flag and detected hardware are set before Settings opens, so the
        // switch starts out enabled.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true);
        ((org.robolectric.shadows.ShadowFingerprintManager) org.robolectric.shadow.api.Shadow.extract(org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.FINGERPRINT_SERVICE))).setIsHardwareDetected(true);
        MainActivity main = settings("09170000001", "Prepaid123");
        SwitchCompat sw = row(main, "Fingerprint").findViewById(R.id.swSwitch);
        assertTrue(sw.isEnabled());
        assertFalse(sw.isChecked());
        // Turning the switch on, then logging in again and reopening Settings, checks that the
        // choice outlasts the screen.
        sw.performClick();
        MainActivity again = settings("09170000001", "Prepaid123");
        assertTrue(((SwitchCompat) row(again, "Fingerprint").findViewById(R.id.swSwitch)).isChecked());
    }

    /** T5: Contact us dials the hotline. */
    @Test
    public void contactUsDialsHotline() {
        MainActivity main = settings("09170000001", "Prepaid123");
        row(main, "Contact us").performClick();
        ContactUsActivity contact = open(nextScreen(main));
        // A dialer is registered for this exact tel URI so the dial intent has a handler in the
        // test's package manager.
        android.content.pm.ResolveInfo dialer = new android.content.pm.ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:*0255550100")), dialer);
        // The hotline card starts ACTION_DIAL, which opens a dialer with the number filled in and
        // does not place the call.
        contact.findViewById(R.id.cvHotline).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:*0255550100", dial.getDataString());
    }

    /** T6: the website opens in the browser and the terms in the in-app web page. */
    @Test
    public void webPagesAndTerms() {
        MainActivity main = settings("09170000001", "Prepaid123");
        row(main, "Visit our website").performClick();
        // Read from the application's shadow. The website goes to an outside viewer as ACTION_VIEW
        // on its address.
        Intent web = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://www.example.com", web.getDataString());
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        row(main, "Terms and conditions").performClick();
        // The terms stay inside the app: a WebActivity that carries the row's title under
        // titleKey.
        Intent terms = nextScreen(main);
        assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("Terms and conditions", terms.getStringExtra(WebActivity.titleKey));
    }
}
