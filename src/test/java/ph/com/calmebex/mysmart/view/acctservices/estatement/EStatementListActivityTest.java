/*
 * Covers eStatements from the account-services menu: listing and opening a bill, unenrolling, and
 * enrolling again from the not-enrolled prompt. The statements helper waits for the list to fill
 * and is called before any row or button is touched. The enrolment test first unenrols through the
 * list screen and then taps the same menu row again, so that the prompt appears; the test depends
 * on that order of steps. Messages the test server records for the account show which notices were
 * sent.
 */
package ph.com.calmebex.mysmart.view.acctservices.estatement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ph.com.calmebex.mysmart.view.acctservices.AccountServicesFragmentTest.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import smart.services.android.widget.R;

/** A3, A4, A5: eStatements from the account services menu. */
public class EStatementListActivityTest extends AppTest {

    /**
     * Polls until at least one row is laid out; callers use its return as the sign that the
     * statements have loaded.
     */
    private static RecyclerView statements(EStatementListActivity screen) {
        RecyclerView list = screen.findViewById(R.id.statementRecycler);
        TestServer.waitFor(() -> laidOut(list).getChildCount() > 0);
        return list;
    }

    /**
     * The row index counts currently attached children, so it holds only for rows laid out on
     * screen.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** A3: an enrolled account lists its bills, newest first; a tap opens the bill's PDF in a viewer. */
    @Test
    public void listsAndOpensStatements() throws Exception {
        EStatementListActivity screen = openRow("ana.reyes@example.com", "Postpaid#1", "eStatements");
        RecyclerView list = statements(screen);
        // The test server holds three bills for this account.
        assertEquals(3, list.getChildCount());
        // The newest bill is dated last month, shown as the full month name and year in US
        // English; minusMonths crosses a year, so a January run expects December of the year
        // before.
        assertEquals(YearMonth.now().minusMonths(1).format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US)),
                text(list, 0, R.id.dateText));
        assertEquals(string(R.string.lbl_invoice_no, "INV-800000002-03"), text(list, 0, R.id.invoiceNumber));

        list.getChildAt(0).performClick();
        Intent viewer = nextScreen(screen);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The PDF is served through the app's content provider at a fixed URI, not from a file
        // path.
        assertEquals("content://smart.services.android.widget.esoa/esoa.pdf", viewer.getDataString());
        // read through the provider as the viewer does (Robolectric cannot close a provider's file here)
        InputStream in = screen.getContentResolver().openInputStream(viewer.getData());
        // The "\\A" delimiter makes Scanner return the whole stream as one token, and ISO-8859-1
        // maps each byte to one char, so the binary PDF reads without decoding errors.
        String content = new Scanner(in, StandardCharsets.ISO_8859_1.name()).useDelimiter("\\A").next();
        assertTrue(content.startsWith("%PDF"));
        // The invoice number in the content ties the file to the tapped bill.
        assertTrue(content.contains("invoice INV-800000002-03"));
    }

    /** A5: unenrol after confirming; the screen closes and the menu then offers enrolment. */
    @Test
    public void unenrols() {
        EStatementListActivity screen = openRow("ana.reyes@example.com", "Postpaid#1", "eStatements");
        statements(screen);
        // On an enrolled account the submit button asks to unenrol, after the confirmation alert.
        screen.findViewById(R.id.submitButton).performClick();
        assertEquals(string(R.string.alert_msg_unenroll_ests), alertMessage());
        click(DialogInterface.BUTTON_POSITIVE);
        TestServer.waitFor(screen::isFinishing);
        assertEquals(string(R.string.toast_msg_unenroll_ests_success), ShadowToast.getTextOfLatestToast());
        // Any non-empty text recorded for the account shows that an unenrol notice was sent; its
        // wording is not checked.
        assertEquals(false, TestServer.call("/_test/sms?to=ana.reyes@example.com").optString("text").isEmpty());
    }

    /** A4: not enrolled: the prompt explains and enrols with the profile's e-mail, then the list opens. */
    @Test
    public void enrolsFromThePrompt() {
        // The menu is opened directly because its activity is needed again after the list screen
        // closes.
        RecyclerView menu = openServices("ana.reyes@example.com", "Postpaid#1");
        Activity main = (Activity) menu.getContext();
        row(menu, "eStatements").performClick();
        EStatementListActivity screen = open(nextScreen(main));
        statements(screen);
        // Unenrolling first leaves the account not enrolled for the second tap on the menu row.
        screen.findViewById(R.id.submitButton).performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        TestServer.waitFor(screen::isFinishing);

        row(menu, "eStatements").performClick();
        // The not-enrolled prompt follows a server check, so the test waits for the alert.
        assertEquals(string(R.string.alert_msg_ests_not_enrolled), waitForAlert());
        // The neutral button shows the explanation, whose positive button then enrols.
        click(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(string(R.string.alert_msg_why_ests), alertMessage());
        click(DialogInterface.BUTTON_POSITIVE);
        // After enrolment the list screen is started again from the main activity and must show
        // the same three bills.
        EStatementListActivity enrolled = open(nextScreen(main));
        assertEquals(3, statements(enrolled).getChildCount());
        // The enrolment notice is checked only by a phrase in its text.
        assertTrue(TestServer.call("/_test/sms?to=ana.reyes@example.com").optString("text").contains("will now be sent"));
    }
}
