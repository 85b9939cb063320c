package ph.com.calmebex.mysmart.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.activity.WebActivity;
import ph.com.calmebex.mysmart.view.dataprivacy.ConsentActivity;
import ph.com.calmebex.mysmart.view.login.LoginSplashActivity;
import ph.com.calmebex.mysmart.view.mytools.MyToolsFragmentTest;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

/** The help rows of Settings: privacy policy and consent review (T9), help tickets (T10), app version (T11). */
public class SettingsFragmentHelpTest extends AppTest {

    /** T9: a retailer line gets the privacy policy page. */
    @Test
    public void privacyPolicyOpensForRetailer() {
        assertPrivacyPolicy(tapRow(open(logIn("09190000003", "Retailer99")), "Privacy policy"));
    }

    /** T9: any other line reviews its consent on the consent screen; backing out of it ends the session. */
    @Test
    public void otherLineReviewsConsentAndBackingOutLogsOut() {
        MainActivity main = open(logIn("09170000001", "Prepaid123"));
        Intent review = tapRow(main, "Privacy policy");
        assertEquals(ConsentActivity.class.getName(), review.getComponent().getClassName());
        assertTrue(review.getBooleanExtra("X-mode", false));

        ConsentActivity consent = open(review);
        shadowOf(Looper.getMainLooper()).idle();
        // reviewing, the statement page hides its "I agree"
        assertNull(viewWithText(consent.findViewById(R.id.viewPager), "I agree"));
        consent.onBackPressed();
        shadowOf(main).receiveResult(review, shadowOf(consent).getResultCode(), shadowOf(consent).getResultIntent());
        assertEquals(LoginSplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** T10: help tickets open on the web with the user's ticket id (number xor account id x 1,000,000). */
    @Test
    public void helpTicketsOpenWithUsersTicketId() {
        Intent browser = tapRow(open(logIn("09170000001", "Prepaid123")), "Help tickets");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/tickets?uid=91974087361", browser.getDataString());
    }

    /** T11: App version shows the version and the year. */
    @Test
    public void appVersionDialog() {
        tapRow(open(logIn("09170000001", "Prepaid123")), "App version");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Version 5.16.0\n© " + Calendar.getInstance().get(Calendar.YEAR),
                dialogMessage(dialog));
    }

    private static void assertPrivacyPolicy(Intent next) {
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Privacy policy", next.getStringExtra(WebActivity.titleKey));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.url_privacy_policy), next.getStringExtra(WebActivity.urlKey));
    }

    /** Opens Settings from the drawer and taps a row; returns the screen it starts (the app's or another), if any. */
    private static Intent tapRow(MainActivity main, String title) {
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        shadowOf(Looper.getMainLooper()).idle();
        MyToolsFragmentTest.row((RecyclerView) main.findViewById(R.id.rvSettings), title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return shadowOf(main).getNextStartedActivity();
    }
}
