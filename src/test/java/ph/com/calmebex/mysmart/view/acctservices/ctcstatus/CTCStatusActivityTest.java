/*
 * Checks the call-and-text card status screen. An empty number and an eight-digit number are
 * refused with errors on the field. A nine-digit number brings an alert with the card's status. A
 * number the server refuses brings its message as a toast.
 */
package ph.com.calmebex.mysmart.view.acctservices.ctcstatus;

import static org.junit.Assert.assertEquals;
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

/** A11: the status of a call-and-text card by its 9-digit number. */
public class CTCStatusActivityTest extends AppTest {

    /**
     * Sets the number, clicks check and idles the main looper, so field errors are in place before
     * error reads them.
     */
    private static void check(CTCStatusActivity screen, String number) {
        ((EditText) screen.findViewById(R.id.etCtcNo)).setText(number);
        screen.findViewById(R.id.btnCheck).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when the field has no error, so the comparison with the expected text fails
     * cleanly.
     */
    private static String error(CTCStatusActivity screen) {
        CharSequence error = ((EditText) screen.findViewById(R.id.etCtcNo)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void showsCardStatus() {
        CTCStatusActivity screen = openRow("09170000001", "Prepaid123", "Call and text card status");
        check(screen, "");
        assertEquals(string(R.string.err_ctc_required), error(screen));
        // Eight digits, one short of nine, gives the invalid error rather than the required one.
        check(screen, "12345678");
        assertEquals(string(R.string.err_ctc_invalid), error(screen));

        // A nine-digit number passes the local checks, and the answer arrives in an alert after
        // the server call.
        check(screen, "123456789");
        assertEquals(string(R.string.alert_ctc_message, "Active", "30"), waitForAlert());
        click(DialogInterface.BUTTON_POSITIVE);

        check(screen, "111111111");
        // "111111111" passes the length check but the server refuses it; the reply arrives
        // asynchronously as a toast, so the test polls for it.
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid card number. Please try again.", ShadowToast.getTextOfLatestToast());
    }
}
