/*
 * Exercises the credit-limit change screen. The test checks the shown balance, then submits with
 * nothing entered and expects an error on the amount and no authorisation dialog. It then picks
 * the change type and the reason from list dialogs, enters an amount and authorises. Finally it
 * checks the success message, whose request number is read back from the message itself.
 */
package ph.com.calmebex.mysmart.view.acctservices.creditlimit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ph.com.calmebex.mysmart.view.acctservices.AccountServicesFragmentTest.*;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ph.com.calmebex.mysmart.AppTest;
import smart.services.android.widget.R;

/** A7: request a credit-limit change. */
public class IncreseCreditLimitActivityTest extends AppTest {

    /**
     * Clicks the view to open its chooser, idles so the AlertDialog shows, clicks the item at the
     * zero-based position in its list, and idles again so the choice is written back to the view;
     * position 0 gives "Increase", position 2 "Travel abroad".
     */
    private static void pick(IncreseCreditLimitActivity screen, int view, int item) {
        screen.findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(IncreseCreditLimitActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The balance is shown; the three fields are required; the request goes out after authorisation. */
    @Test
    public void requestsAChange() {
        IncreseCreditLimitActivity screen = openRow("ana.reyes@example.com", "Postpaid#1", "Change credit limit");
        assertEquals(string(R.string.peso_sym, "1299.00"), text(screen, R.id.titleView));
        screen.findViewById(R.id.submitButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getError().toString() throws NullPointerException when no error is set, so this also
        // fails if the empty amount passes validation.
        assertEquals(string(R.string.err_new_limit_required), ((EditText) screen.findViewById(R.id.amountEdit)).getError().toString());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("AuthDialog"));

        pick(screen, R.id.limitView, 0);
        assertEquals("Increase", text(screen, R.id.limitView));
        pick(screen, R.id.remarksView, 2);
        assertEquals("Travel abroad", text(screen, R.id.remarksView));
        ((EditText) screen.findViewById(R.id.amountEdit)).setText("3000");
        screen.findViewById(R.id.submitButton).performClick();
        authorize(screen.getSupportFragmentManager(), "Postpaid#1");
        String message = waitForAlert();
        // The expected text is rebuilt from the part of the message after "SR-", since the server
        // assigns the number.
        assertEquals(string(R.string.alert_msg_incr_credit_lim_success, message.substring(message.indexOf("SR-"))), message);
    }
}
