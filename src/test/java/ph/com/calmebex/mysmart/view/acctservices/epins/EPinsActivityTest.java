/*
 * Redeems an ePIN. The test waits until the list shows two rows, taps the first and confirms. It
 * then checks the success alert against the code the test server recorded for the line. Last, it
 * taps the second row and shows that no new dialog opens.
 */
package ph.com.calmebex.mysmart.view.acctservices.epins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static ph.com.calmebex.mysmart.view.acctservices.AccountServicesFragmentTest.*;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import smart.services.android.widget.R;

/** A13: redeem an ePIN. */
public class EPinsActivityTest extends AppTest {

    @Test
    public void redeemsAnEPin() {
        EPinsActivity screen = openRow("ana.reyes@example.com", "Postpaid#1", "ePINs");
        RecyclerView list = screen.findViewById(R.id.epinsRecycler);
        // Rows appear only after the load completes and the list is laid out, so the test polls
        // for exactly two attached children.
        TestServer.waitFor(() -> laidOut(list).getChildCount() == 2);
        assertEquals("Movie pass", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        list.getChildAt(0).performClick();
        assertEquals(string(R.string.alert_epin_confirm, "Movie pass"), alertMessage());
        click(DialogInterface.BUTTON_POSITIVE);
        String message = waitForAlert();
        // The expected alert embeds the code the test server reports for the line, so the screen
        // must show the code the server issued.
        assertEquals(string(R.string.alert_epin_success, "Movie pass", TestServer.smsCode("9180000002")), message);
        click(DialogInterface.BUTTON_POSITIVE);

        // a redeemed ePIN ignores taps
        Dialog last = ShadowDialog.getLatestDialog();
        list.getChildAt(1).performClick();
        // Idling first gives any dialog the tap might post a chance to appear before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(last, ShadowDialog.getLatestDialog());
    }
}
