/*
 * Drives the data-sharing screen against the test server. openPasaData reaches the screen through
 * the account services list, choosePackage picks a package from the menu dialog, and fill enters
 * an amount and a recipient and presses confirm. The first test follows a successful share through
 * the confirm alert and the SMS PIN. It then reads the recipient's SMS and fetches the shareable
 * packages from the API to see the allowance go down. The second test checks the screen's own
 * validation, which stops a transfer before anything is sent.
 */
package ph.com.calmebex.mysmart.view.acctservices.pasamb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.acctservices.AccountServicesFragmentTest;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import ph.com.calmebex.smartapi.ApiCallback;
import ph.com.calmebex.smartapi.account.SmartApiRequests;
import ph.com.calmebex.smartapi.models.model.Inclusion;
import ph.com.calmebex.smartapi.models.model.Package;
import smart.services.android.widget.R;

public class PasaMBActivityTest extends AppTest {

    /** Account services > Pasa data on the postpaid line, once its shareable add-ons are in. */
    private static PasaMBActivity openPasaData() {
        // The services list is hosted by MainActivity, so its context is cast back to that
        // activity to read the screen the row click starts.
        RecyclerView list = AccountServicesFragmentTest.openServices("ana.reyes@example.com", "Postpaid#1");
        AccountServicesFragmentTest.row(list, "Pasa data").performClick();
        return open(nextScreen((MainActivity) list.getContext()));
    }

    /** Opens the package menu (once the list is in) and picks the package at position. */
    private static void choosePackage(PasaMBActivity screen, String name) {
        // The menu opens only once the package list has loaded, so each poll clicks the hint again
        // until an AlertDialog is showing. The check comes before the click so that a menu already
        // open is not clicked a second time.
        TestServer.waitFor(() -> {
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
                return true;
            }
            screen.findViewById(R.id.tvAmountHint).performClick();
            return false;
        });
        // Rows are matched by what their adapter items print, so name must be the exact label. The
        // match position is passed as both the position and the id of the click.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (name.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
                // settle lets the choice's toast and the hint label update before the caller
                // asserts on them.
                settle();
                return;
            }
        }
        // Reached only when no row matches, so a missing package fails here with its name rather
        // than at a later assertion.
        throw new AssertionError("No package " + name);
    }

    private static void fill(PasaMBActivity screen, String amount, String recipient) {
        ((EditText) screen.findViewById(R.id.etAmount)).setText(amount);
        ((EditText) screen.findViewById(R.id.etRecipient)).setText(recipient);
        // Confirm runs the screen's checks, and settle lets their errors, toasts and any reset of
        // the amount appear before the caller asserts.
        screen.findViewById(R.id.btnConfirm).performClick();
        settle();
    }

    /**
     * P1: a postpaid line shares data from its 10 GB plan allowance: package, amount, contact, confirm, SMS PIN;
     * the recipient gets it and the allowance the server holds goes down by the amount.
     */
    @Test
    public void sharesDataWithPinSentBySms() {
        PasaMBActivity screen = openPasaData();
        choosePackage(screen, "Plan Inclusion - Data");
        // The plan-inclusion package still gets selected even though it raises the above-maximum
        // toast, as the hint check on the next line shows.
        assertEquals(screen.getString(R.string.toast_data_pkg_above_max), ShadowToast.getTextOfLatestToast());
        assertEquals("Plan Inclusion - Data", ((TextView) screen.findViewById(R.id.tvAmountHint)).getText().toString());

        ((EditText) screen.findViewById(R.id.etAmount)).setText("100");
        screen.findViewById(R.id.btnContacts).performClick();
        // The contact is picked with spaces; the recipient field is expected to hold it with the
        // spaces removed.
        pickContact(screen, "0917 000 0001");
        settle();
        assertEquals("09170000001", ((EditText) screen.findViewById(R.id.etRecipient)).getText().toString());

        screen.findViewById(R.id.btnConfirm).performClick();
        // The confirm alert shows the recipient without its leading zero, so 09170000001 appears
        // as 9170000001.
        proceed(screen.getString(R.string.alert_msg_transfer_mb, "100", "9170000001"));
        // The PIN is the test server's last SMS to the sending line, passed as a supplier so it is
        // read only when the PIN dialog asks for it.
        confirmPin(screen.getSupportFragmentManager(), () -> TestServer.smsCode("9180000002"));

        String done = screen.getString(R.string.toast_transfer_mb_success, "100", "9170000001");
        // The success toast follows the server's reply, so it is polled for rather than asserted
        // at once.
        TestServer.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("09180000002 shared 100 MB of data with you.", TestServer.call("/_test/sms?to=9170000001").optString("text"));

        // The list serves as a holder because the anonymous callback can only capture an
        // effectively final local.
        List<List<Package>> shareable = new ArrayList<>();
        SmartApiRequests.getShareablePackages("9180000002", App.getSubscription().getOfferCode(), new ApiCallback<List<Package>>() {
            @Override
            public void onSuccess(List<Package> result, Date requestDate) {
                shareable.add(result);
            }

            @Override
            public void onError(int errorCode, String message) {
                // An API error fails the test from inside the callback.
                throw new AssertionError(message);
            }
        });
        TestServer.waitFor(() -> !shareable.isEmpty());
        // The first shareable package, read straight from the API as an Inclusion, shows the
        // allowance the server holds after the 100 MB share.
        assertEquals("10140", ((Inclusion) shareable.get(0).get(0)).getValue());
    }

    /** The checks before sending: the own number and an amount under 50 MB are refused; nothing is sent. */
    @Test
    public void refusesOwnNumberAndAmountBelowMinimum() {
        PasaMBActivity screen = openPasaData();
        choosePackage(screen, "GigaSurf 99");

        // Both checks fail in one confirm: 30 is below the minimum, and 0918 000 0002 is the
        // line's own number, the sender in the first test.
        fill(screen, "30", "0918 000 0002");
        assertEquals(screen.getString(R.string.toast_err_same_dest_as_src), ((EditText) screen.findViewById(R.id.etRecipient)).getError().toString());
        assertEquals(screen.getString(R.string.err_pasa_threshold), ShadowToast.getTextOfLatestToast());
        // After the refusal the amount field is reset to the 50 MB minimum.
        assertEquals("50", ((EditText) screen.findViewById(R.id.etAmount)).getText().toString());
        // The latest dialog is the package menu, now closed, which shows no confirm alert followed
        // and nothing was sent.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && !ShadowDialog.getLatestDialog().isShowing());
    }
}
