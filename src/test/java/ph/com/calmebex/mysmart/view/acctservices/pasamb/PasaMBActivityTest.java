package ph.com.calmebex.mysmart.view.acctservices.pasamb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

public class PasaMBActivityTest extends AppTest {

    /** Account services > Pasa data on the postpaid line, once its shareable add-ons are in. */
    private static PasaMBActivity openPasaData() {
        RecyclerView list = AccountServicesFragmentTest.openServices("ana.reyes@example.com", "Postpaid#1");
        AccountServicesFragmentTest.row(list, "Pasa data").performClick();
        return open(nextScreen((MainActivity) list.getContext()));
    }

    /** Opens the package menu (once the list is in) and picks the package at position. */
    private static void choosePackage(PasaMBActivity screen, String name) {
        TestServer.waitFor(() -> {
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
                return true;
            }
            screen.findViewById(R.id.tvAmountHint).performClick();
            return false;
        });
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (name.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("No package " + name);
    }

    private static void fill(PasaMBActivity screen, String amount, String recipient) {
        ((EditText) screen.findViewById(R.id.etAmount)).setText(amount);
        ((EditText) screen.findViewById(R.id.etRecipient)).setText(recipient);
        screen.findViewById(R.id.btnConfirm).performClick();
        settle();
    }

    /** P1: a postpaid line shares data from its add-on: package, amount, contact, confirm, SMS PIN; the recipient gets it. */
    @Test
    public void sharesDataWithPinSentBySms() {
        PasaMBActivity screen = openPasaData();
        choosePackage(screen, "GigaSurf 99");
        assertEquals(screen.getString(R.string.toast_data_pkg_above_max), ShadowToast.getTextOfLatestToast());
        assertEquals("GigaSurf 99", ((TextView) screen.findViewById(R.id.tvAmountHint)).getText().toString());

        ((EditText) screen.findViewById(R.id.etAmount)).setText("100");
        screen.findViewById(R.id.btnContacts).performClick();
        pickContact(screen, "0917 000 0001");
        settle();
        assertEquals("09170000001", ((EditText) screen.findViewById(R.id.etRecipient)).getText().toString());

        screen.findViewById(R.id.btnConfirm).performClick();
        proceed(screen.getString(R.string.alert_msg_transfer_mb, "100", "9170000001"));
        confirmPin(screen.getSupportFragmentManager(), () -> TestServer.smsCode("9180000002"));

        String done = screen.getString(R.string.toast_transfer_mb_success, "100", "9170000001");
        TestServer.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("09180000002 shared 100 MB of data with you.", TestServer.call("/_test/sms?to=9170000001").optString("text"));
    }

    /** The checks before sending: the own number and an amount under 50 MB are refused; nothing is sent. */
    @Test
    public void refusesOwnNumberAndAmountBelowMinimum() {
        PasaMBActivity screen = openPasaData();
        choosePackage(screen, "GigaSurf 99");

        fill(screen, "30", "0918 000 0002");
        assertEquals(screen.getString(R.string.toast_err_same_dest_as_src), ((EditText) screen.findViewById(R.id.etRecipient)).getError().toString());
        assertEquals(screen.getString(R.string.err_pasa_threshold), ShadowToast.getTextOfLatestToast());
        assertEquals("50", ((EditText) screen.findViewById(R.id.etAmount)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && !ShadowDialog.getLatestDialog().isShowing());
    }
}
