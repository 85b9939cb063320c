/*
 * Follows a line without consent through the two-page consent screen. The statement must be
 * scrolled before agree is enabled, agreeing moves the pager to the consent list, and submitting a
 * checked consent finishes the screen with RESULT_OK. Signing in again then goes to MainActivity,
 * which shows the server kept the consent.
 */
package ph.com.calmebex.mysmart.view.dataprivacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

public class ConsentActivityTest extends AppTest {

    /**
     * T16: a line without consent reads the statement to its end, agrees, then gives its consent
     * on the settings page; the server keeps it, so the next sign-in goes straight home.
     */
    @Test
    public void consentIsGivenAfterReadingTheStatement() {
        Intent next = logIn("09200000004", "Consent2024");
        assertEquals(ConsentActivity.class.getName(), next.getComponent().getClassName());
        ConsentActivity consent = open(next);

        WebView statement = consent.findViewById(R.id.wvStatement);
        // The statement comes from the server, so the test waits for loaded data before checking
        // it.
        TestServer.waitFor(() -> shadowOf(statement).getLastLoadData() != null);
        assertTrue(shadowOf(statement).getLastLoadData().data.contains("Data privacy"));
        Button agree = consent.findViewById(R.id.btnAccept);
        assertFalse(agree.isEnabled());
        // Scrolling the statement is what enables agree, and the idle lets the scroll handling
        // run.
        statement.scrollTo(0, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(agree.isEnabled());

        agree.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Page 1 is the consent settings page.
        assertEquals(1, ((ViewPager) consent.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView consents = consent.findViewById(R.id.rvConsents);
        // The consent list fills when the server answers; this line has exactly one consent.
        TestServer.waitFor(() -> consents.getChildCount() == 1);
        CheckBox universal = consents.getChildAt(0).findViewById(R.id.checkBox);
        assertEquals("UNIVERSAL", universal.getText().toString());
        assertFalse(universal.isChecked());
        universal.performClick();

        Button submit = consent.findViewById(R.id.btnNext);
        assertEquals("I agree", submit.getText().toString());
        submit.performClick();
        TestServer.waitFor(consent::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(consent).getResultCode());
        // The extra is read with false as its default, so true shows the screen set it.
        assertTrue(shadowOf(consent).getResultIntent().getBooleanExtra("X-change", false));

        assertEquals(MainActivity.class.getName(), logIn("09200000004", "Consent2024").getComponent().getClassName());
    }
}
