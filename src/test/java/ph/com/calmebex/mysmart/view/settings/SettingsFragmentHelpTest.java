package ph.com.calmebex.mysmart.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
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

    /** T9: a line that has answered the consent gets the privacy policy page. */
    @Test
    public void privacyPolicyOpensForLineWithConsent() {
        assertPrivacyPolicy(openPrivacyPolicy("09170000001", "Prepaid123"));
    }

    /** T9: a retailer line needs no consent: the policy opens though its consent was never given. */
    @Test
    public void privacyPolicyOpensForRetailerWithoutConsent() {
        assertPrivacyPolicy(openPrivacyPolicy("09190000003", "Retailer99"));
    }

    /** T9: a line whose consent was withdrawn reviews it on the consent screen; backing out of it ends the session. */
    @Test
    public void withdrawnConsentIsReviewedAndBackingOutLogsOut() {
        MainActivity main = open(logIn("09170000001", "Prepaid123"));
        TestServer.call("/_test/consent?mobileNo=9170000001&type=UNIVERSAL");
        Intent review = tapRow(main, "Privacy policy");
        assertEquals(ConsentActivity.class.getName(), review.getComponent().getClassName());
        assertTrue(review.getBooleanExtra("X-mode", false));

        ConsentActivity consent = open(review);
        consent.onBackPressed();
        shadowOf(main).receiveResult(review, shadowOf(consent).getResultCode(), shadowOf(consent).getResultIntent());
        assertEquals(LoginSplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** T9: a withdrawn consent is given again on the review screen's settings tab; the policy then opens directly. */
    @Test
    public void withdrawnConsentIsReviewedAndSaved() {
        MainActivity main = open(logIn("09170000001", "Prepaid123"));
        TestServer.call("/_test/consent?mobileNo=9170000001&type=UNIVERSAL");
        Intent review = tapRow(main, "Privacy policy");
        ConsentActivity consent = open(review);
        shadowOf(Looper.getMainLooper()).idle();
        // reviewing, the statement page hides its "I agree"
        assertNull(viewWithText(consent.findViewById(R.id.viewPager), "I agree"));

        ((TabLayout) consent.findViewById(R.id.tabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView consents = consent.findViewById(R.id.rvConsents);
        TestServer.waitFor(() -> consents.getChildCount() == 1);
        consents.getChildAt(0).findViewById(R.id.checkBox).performClick();
        Button save = consent.findViewById(R.id.btnNext);
        assertEquals("Save settings", save.getText().toString());
        save.performClick();
        TestServer.waitFor(consent::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(consent).getResultCode());

        shadowOf(main).receiveResult(review, shadowOf(consent).getResultCode(), shadowOf(consent).getResultIntent());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertPrivacyPolicy(tapRow(main, "Privacy policy"));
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
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    private static Intent openPrivacyPolicy(String user, String password) {
        return tapRow(open(logIn(user, password)), "Privacy policy");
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
