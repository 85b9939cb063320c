/*
 * Tests sharing load from the Pasaload screen. openPasaload goes through the account-services menu
 * and waits for the offers to load, while chooseOffer and send drive the offer list and the number
 * field. One test shares from a prepaid line: it picks a contact and confirms with a PIN that the
 * test server sends by SMS. Another, on a broadband line, authorises with the password and no PIN
 * is sent. The third checks that a missing offer, a malformed number and the line's own number are
 * refused; the successes are verified through the recipient's recorded SMS text.
 */
package ph.com.calmebex.mysmart.view.acctservices.pasaload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.acctservices.AccountServicesFragmentTest;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

public class PasaLoadActivityTest extends AppTest {

    /** Account services > Pasaload, once the offers are in. */
    private static PasaLoadActivity openPasaload(String user, String password) {
        RecyclerView list = AccountServicesFragmentTest.openServices(user, password);
        AccountServicesFragmentTest.row(list, "Pasaload").performClick();
        // The menu list's context is the MainActivity hosting it; the Pasaload screen is built
        // from the intent that activity started.
        PasaLoadActivity screen = open(nextScreen((MainActivity) list.getContext()));
        // The offers load behind a ProgressDialog, so the wait ends when the latest dialog is
        // another kind or is hidden; with no dialog yet, getLatestDialog returns null, null
        // instanceof is false, and the wait ends at once.
        TestServer.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    private static void chooseOffer(PasaLoadActivity screen, String pitch) {
        // Opens the offer list dialog so the item can be matched.
        screen.findViewById(R.id.imageView).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Offers are matched by each list item's toString text, exactly and case-sensitively.
            if (pitch.equals(items.getAdapter().getItem(i).toString())) {
                // Position and id are both passed as i.
                items.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        // Fails with the missing offer's text when no item matches.
        throw new AssertionError("No offer " + pitch);
    }

    /**
     * Writes the recipient number into the field with id amountInput, clicks button and settles,
     * so any error or toast is in place when the helper returns.
     */
    private static void send(PasaLoadActivity screen, String number) {
        ((EditText) screen.findViewById(R.id.amountInput)).setText(number);
        screen.findViewById(R.id.button).performClick();
        settle();
    }

    /** P2 on a prepaid line: offer (cheapest first), contact, confirm, then the PIN sent by SMS; the recipient gets the load. */
    @Test
    public void prepaidSharesLoadWithPinSentBySms() {
        PasaLoadActivity screen = openPasaload("09170000001", "Prepaid123");
        screen.findViewById(R.id.imageView).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 is the cheapest offer; item 1 is clicked next, and the screen's status then reads
        // "Pasaload 10".
        assertEquals("P5 load for P6", items.getAdapter().getItem(0).toString());
        items.performItemClick(null, 1, 1);
        settle();
        assertEquals("Pasaload 10", ((TextView) screen.findViewById(R.id.statusText)).getText().toString());

        screen.findViewById(R.id.imageButton).performClick();
        // The picked contact's "+63 917 000 0012" is stored without spaces or plus as
        // "639170000012".
        pickContact(screen, "+63 917 000 0012");
        settle();
        assertEquals("639170000012", ((EditText) screen.findViewById(R.id.amountInput)).getText().toString());
        screen.findViewById(R.id.button).performClick();
        // The confirmation names the recipient as "9170000012", with the leading 63 of the stored
        // number removed.
        proceed(screen.getString(R.string.alert_msg_transfer_load, "10", "9170000012"));
        // The PIN is passed as a supplier, so it is read from the sending line's SMS only when the
        // dialog needs it.
        confirmPin(screen.getSupportFragmentManager(), () -> TestServer.smsCode("9170000001"));

        TestServer.waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.toast_transfer_load_success, "10", "9170000012"), ShadowToast.getTextOfLatestToast());
        // The recipient's recorded SMS shows the load arrived from the sending line with the
        // shared amount.
        assertEquals("You have received P10.00 load from 09170000001. Your balance is P10.00.",
                TestServer.call("/_test/sms?to=9170000012").optString("text"));
    }

    /** P2 on a broadband prepaid line: the transfer is authorised in the app (password) and sent at once, with no PIN. */
    @Test
    public void broadbandLineAuthorisesInsteadOfPin() {
        PasaLoadActivity screen = openPasaload("maria.santos@example.com", "Email#2024");
        chooseOffer(screen, "P10 load for P11");
        send(screen, "09170000012");
        proceed(screen.getString(R.string.alert_msg_transfer_load, "10", "9170000012"));
        authorize(screen.getSupportFragmentManager(), "Email#2024");

        TestServer.waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.toast_transfer_load_success, "10", "9170000012"), ShadowToast.getTextOfLatestToast());
        // No fragment under "CritTransactionDialog" shows the broadband line skipped the PIN step.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("CritTransactionDialog"));
        // optString with a null default returns null when nothing was recorded for the sending
        // line, which shows no PIN SMS went out.
        assertNull(TestServer.call("/_test/sms?to=9210000005").optString("text", null));
        // The sender named in the recipient's message is the broadband line itself.
        assertTrue(TestServer.call("/_test/sms?to=9170000012").optString("text").startsWith("You have received P10.00 load from 09210000005."));
    }

    /** The checks: no offer, an invalid number and the own number are refused before anything is sent. */
    @Test
    public void refusesMissingOfferInvalidAndOwnNumber() {
        PasaLoadActivity screen = openPasaload("09170000001", "Prepaid123");
        EditText number = screen.findViewById(R.id.amountInput);

        // A valid number with no offer chosen is refused with a toast.
        send(screen, "09170000012");
        assertEquals(screen.getString(R.string.toast_no_pasa_amount_selected), ShadowToast.getTextOfLatestToast());

        chooseOffer(screen, "P10 load for P11");
        // "0917 123" is malformed, so an error is set on the number field.
        send(screen, "0917 123");
        assertEquals(screen.getString(R.string.err_invalid_num), number.getError().toString());

        // The line's own number is refused on the same field, by a different error.
        send(screen, "09170000001");
        assertEquals(screen.getString(R.string.toast_err_same_dest_as_src), number.getError().toString());
        Dialog latest = ShadowDialog.getLatestDialog();
        // No dialog is showing, so nothing was sent for confirmation.
        assertTrue(!latest.isShowing());
    }
}
