/*
 * Tests the web screen opened from the registration footer. openFromRegistrationFooter starts
 * registration mode, clicks a footer link, checks that the started intent targets WebActivity and
 * opens it. The terms link loads an address, and the privacy link loads HTML fetched from the
 * server as data. A completion address passed to the web view client shows a toast and closes the
 * screen.
 */
package ph.com.calmebex.mysmart.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.login.register.RegisterForgotPWActivity;
import smart.services.android.widget.R;

/** S19: the terms and the privacy policy, opened from the registration screen's footer. */
public class WebActivityTest extends AppTest {

    private WebActivity openFromRegistrationFooter(int link) {
        RegisterForgotPWActivity register = open(new Intent(RuntimeEnvironment.getApplication(), RegisterForgotPWActivity.class)
                .putExtra(RegisterForgotPWActivity.EXTRA_MODE, RegisterForgotPWActivity.MODE_REGISTER));
        // Idling first lets registration finish its startup work before the link is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        register.findViewById(link).performClick();
        Intent intent = shadowOf(register).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = open(intent);
        // Idling again lets the page start loading, so the tests can read the last loaded address
        // or data.
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    private static WebView webView(WebActivity web) {
        return web.findViewById(R.id.wvContent);
    }

    @Test
    public void termsPageLoadsItsAddress() {
        WebActivity web = openFromRegistrationFooter(R.id.tvTnc);
        assertEquals(web.getString(R.string.title_terms_conditions), web.getSupportActionBar().getTitle().toString());
        // The terms are loaded by address, so the shadow's last loaded URL holds it.
        assertEquals("https://www.example.com/terms", shadowOf(webView(web)).getLastLoadedUrl());
        assertTrue(webView(web).getSettings().getJavaScriptEnabled());
    }

    @Test
    public void privacyPolicyShowsTheServersText() {
        WebActivity web = openFromRegistrationFooter(R.id.tvPp);
        assertEquals(web.getString(R.string.title_privacy_policy), web.getSupportActionBar().getTitle().toString());
        // The policy text arrives from the server, so the test waits until it has been loaded with
        // a base URL.
        TestServer.waitFor(() -> shadowOf(webView(web)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(webView(web)).getLastLoadDataWithBaseURL().data.contains("<h3>Data privacy</h3>"));
        // Pull-to-refresh is turned off on the policy page.
        assertFalse(((SwipeRefreshLayout) web.findViewById(R.id.refreshLayout)).isEnabled());
    }

    /** A page that ends on the survey's embed address means the feedback was sent: a toast, and the screen closes. */
    @Test
    public void finishedSurveyClosesTheScreen() {
        WebActivity web = openFromRegistrationFooter(R.id.tvTnc);
        // The client is called directly with the completion address. True means the app handles
        // the address itself instead of loading it.
        assertTrue(shadowOf(webView(web)).getWebViewClient()
                .shouldOverrideUrlLoading(webView(web), "https://www.surveymonkey.com/r/embed/done"));
        assertEquals(web.getString(R.string.toast_feedback_success), ShadowToast.getTextOfLatestToast());
        assertTrue(web.isFinishing());
    }
}
