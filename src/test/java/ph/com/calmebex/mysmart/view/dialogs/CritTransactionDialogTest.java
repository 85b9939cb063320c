/*
 * Tests the transfer PIN dialog as a Pasaload transfer opens it. sendLoad walks the Pasaload
 * screen from the account services list, picks an offer, enters a recipient and confirms the
 * alert, then waits for the CritTransactionDialog fragment. It stores the screen in a field that
 * the tests use for strings. click, text and error drive and read the dialog's own views. The PIN
 * the server sent is read with TestServer.smsCode for the sending number.
 */
package ph.com.calmebex.mysmart.view.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.acctservices.AccountServicesFragmentTest;
import ph.com.calmebex.mysmart.view.acctservices.pasaload.PasaLoadActivity;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

/** S18: the transfer PIN dialog as Pasaload opens it, once the server has sent the PIN by SMS. */
public class CritTransactionDialogTest extends AppTest {

    /**
     * Set by sendLoad, which each test calls first.
     */
    private PasaLoadActivity screen;

    private DialogFragment sendLoad() {
        android.support.v7.widget.RecyclerView list = AccountServicesFragmentTest.openServices("09170000001", "Prepaid123");
        AccountServicesFragmentTest.row(list, "Pasaload").performClick();
        screen = open(nextScreen((MainActivity) list.getContext()));
        // The offers load behind a progress dialog, so the test waits until the latest dialog is
        // no longer a showing one of that kind.
        TestServer.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
        // The image opens the offer list; position 1 is passed as both the position and the id.
        screen.findViewById(R.id.imageView).performClick();
        ListView offers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        offers.performItemClick(null, 1, 1);
        ((EditText) screen.findViewById(R.id.amountInput)).setText("09170000012");
        screen.findViewById(R.id.button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The fragment appears only after the server replies, so it is polled for by tag.
        TestServer.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("CritTransactionDialog") != null);
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CritTransactionDialog");
    }

    private static void click(DialogFragment dialog, int button) {
        dialog.getView().findViewById(button).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(DialogFragment dialog, int view) {
        return ((TextView) dialog.getView().findViewById(view)).getText().toString();
    }

    private static String error(DialogFragment dialog) {
        CharSequence error = ((TextInputLayout) dialog.getView().findViewById(R.id.tilOtp)).getError();
        // Returns null when no error is set, so tests can compare it with assertEquals.
        return error == null ? null : error.toString();
    }

    /** No PIN is refused in the dialog; a wrong one gets the server's message; the PIN sent by SMS completes the transfer. */
    @Test
    public void pinSentBySmsConfirmsTheTransfer() {
        DialogFragment dialog = sendLoad();
        assertEquals(screen.getString(R.string.alert_msg_crit_transaction), text(dialog, R.id.tvMessage));

        click(dialog, R.id.btnConfirm);
        assertEquals(screen.getString(R.string.err_verif_code), error(dialog));

        String pin = TestServer.smsCode("9170000001");
        ((EditText) dialog.getView().findViewById(R.id.etOtp)).setText("0".equals(pin.substring(0, 1)) ? "1" + pin.substring(1) : "0" + pin.substring(1));
        click(dialog, R.id.btnConfirm);
        TestServer.waitFor(() -> "The PIN you entered is incorrect. Please try again.".equals(text(dialog, R.id.tvMessage)));
        // A wrong PIN keeps the dialog open.
        assertNotNull(dialog.getDialog());

        ((EditText) dialog.getView().findViewById(R.id.etOtp)).setText(pin);
        click(dialog, R.id.btnConfirm);
        // getDialog returns null once the fragment is dismissed, which marks the transfer as done.
        TestServer.waitFor(() -> dialog.getDialog() == null);
        assertEquals(screen.getString(R.string.toast_transfer_load_success, "10", "9170000012"), ShadowToast.getTextOfLatestToast());
    }

    /** Resend clears the field and sends a new PIN: only the new one is good. */
    @Test
    public void resentPinReplacesTheFirst() {
        DialogFragment dialog = sendLoad();
        String first = TestServer.smsCode("9170000001");
        ((EditText) dialog.getView().findViewById(R.id.etOtp)).setText("123");
        click(dialog, R.id.btnResend);
        // Resend empties the field at once, before the new PIN arrives.
        assertEquals("", text(dialog, R.id.etOtp));
        // The new SMS arrives later, so polling until the latest code differs avoids reading the
        // first PIN again.
        TestServer.waitFor(() -> !first.equals(TestServer.smsCode("9170000001")));
        String second = TestServer.smsCode("9170000001");

        ((EditText) dialog.getView().findViewById(R.id.etOtp)).setText(first);
        click(dialog, R.id.btnConfirm);
        // After a resend, the first PIN is refused.
        TestServer.waitFor(() -> "The PIN you entered is incorrect. Please try again.".equals(text(dialog, R.id.tvMessage)));

        ((EditText) dialog.getView().findViewById(R.id.etOtp)).setText(second);
        click(dialog, R.id.btnConfirm);
        TestServer.waitFor(() -> dialog.getDialog() == null);
    }
}
