/*
 * Checks PUK retrieval from the account services row. submit types an ICCID, presses submit and
 * drains the main looper, so errors and dialogs exist before any assertion. The single test walks
 * through a 15-digit number, a valid one with authorisation, and one the server rejects.
 */
package ph.com.calmebex.mysmart.view.acctservices.puk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ph.com.calmebex.mysmart.view.acctservices.AccountServicesFragmentTest.*;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import smart.services.android.widget.R;

/** A9: retrieve the PUKs with the SIM's 16-digit ICCID. */
public class RetrievePUKActivityTest extends AppTest {

    private static void submit(RetrievePUKActivity screen, String iccid) {
        ((EditText) screen.findViewById(R.id.pukInput)).setText(iccid);
        screen.findViewById(R.id.submitButton).performClick();
        // Idling the main looper runs the click's posted work, so the field error or the auth
        // dialog is in place when checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsThePuksOfTheSim() {
        RetrievePUKActivity screen = openRow("09170000001", "Prepaid123", "Retrieve PUK");
        submit(screen, "896301000000001");
        assertEquals(string(R.string.err_iccid_invalid), ((EditText) screen.findViewById(R.id.pukInput)).getError().toString());
        // The 15-digit entry fails before any request, so no authorisation dialog is opened.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("AuthDialog"));

        submit(screen, "8963010000000001");
        authorize(screen.getSupportFragmentManager(), "Prepaid123");
        assertEquals(string(R.string.alert_puk_message, "12345678", "87654321"), waitForAlert());
        click(DialogInterface.BUTTON_POSITIVE);

        submit(screen, "8963010000000002");
        // The rejection comes from the server, so its toast is polled for.
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid ICCID number. Please try again.", ShadowToast.getTextOfLatestToast());
    }
}
