/*
 * Covers gifting a promo from a prepaid line. openGift reaches the recipient screen through the
 * account services list. The main test picks a contact and checks that the number is normalised.
 * It opens the catalogue of promos for that number and picks one, confirms, and enters the PIN
 * TestServer sent by SMS to the giver. It then checks the success toast, the return to
 * MainActivity and the SMS sent to the recipient. A second test checks the recipient number rules,
 * which refuse a number before any screen is started.
 */
package ph.com.calmebex.mysmart.view.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.acctservices.AccountServicesFragmentTest;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

public class GiftPromoRecipientActivityTest extends AppTest {

    private static GiftPromoRecipientActivity openGift() {
        RecyclerView list = AccountServicesFragmentTest.openServices("09170000001", "Prepaid123");
        AccountServicesFragmentTest.row(list, "Gift a promo").performClick();
        // The services list lives in MainActivity, so its context is the activity to take the next
        // screen from.
        return open(nextScreen((MainActivity) list.getContext()));
    }

    /** The list row that shows the text. */
    static View row(RecyclerView list, String text) {
        View view = viewWithText(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** P3: a contact's number, the promos that number can get with their prices, confirm, then the PIN sent by SMS; the recipient gets the promo. */
    @Test
    public void giftsPromoWithPinSentBySms() {
        GiftPromoRecipientActivity recipient = openGift();
        recipient.findViewById(R.id.primaryButton).performClick();
        pickContact(recipient, "0917-000-0012");
        settle();
        // The picked contact's dashes are stripped, leaving the plain eleven-digit number.
        assertEquals("09170000012", ((EditText) recipient.findViewById(R.id.inputField)).getText().toString());
        recipient.findViewById(R.id.secondaryButton).performClick();

        Intent next = nextScreen(recipient);
        // The recipient number reaches the catalogue as the "MIN" extra.
        assertEquals("09170000012", next.getStringExtra("MIN"));
        GiftPromoCatalogActivity catalog = open(next);
        RecyclerView promos = catalog.findViewById(R.id.rvGiftablePromos);
        // The catalogue list is laid out by hand at 1080 by 10000 px so every promo row exists
        // before one is searched for.
        promos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        promos.layout(0, 0, 1080, 10000);
        String shown = screenText(row(promos, "GigaSurf 50"));
        // The row shows the promo's price followed by a newline.
        assertTrue(shown, shown.contains("P50.00\n"));
        row(promos, "GigaSurf 50").performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(catalog.getString(R.string.alert_msg_confirm_gift_promo, "GigaSurf 50", "09170000012"),
                dialogMessage(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The PIN is read from the SMS sent to the giving line; the supplier defers that read
        // until the PIN dialog asks for it.
        confirmPin(catalog.getSupportFragmentManager(), () -> TestServer.smsCode("9170000001"));

        TestServer.waitFor(catalog::isFinishing);
        // The success toast reuses the load-transfer text resource, filled with the promo and the
        // recipient.
        assertEquals(catalog.getString(R.string.toast_transfer_load_success, "GigaSurf 50", "09170000012"), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(catalog).getNextStartedActivity().getComponent().getClassName());
        // The recipient's SMS names the giving line, the promo and its validity in days.
        assertEquals("09170000001 gave you GigaSurf 50 for 3 day(s).", TestServer.call("/_test/sms?to=9170000012").optString("text"));
    }

    /** The recipient checks: empty, invalid and the own number are refused before any offer is asked for. */
    @Test
    public void refusesEmptyInvalidAndOwnNumber() {
        // Three attempts in turn: an empty field, a number too short to be valid, and the line's
        // own number typed with spaces. Each error is set on the input field, and no screen is
        // started for any of them.
        GiftPromoRecipientActivity recipient = openGift();
        EditText input = recipient.findViewById(R.id.inputField);

        recipient.findViewById(R.id.secondaryButton).performClick();
        settle();
        assertEquals(recipient.getString(R.string.err_smart_no_required), String.valueOf(input.getError()));
        input.setText("12345");
        recipient.findViewById(R.id.secondaryButton).performClick();
        settle();
        assertEquals(recipient.getString(R.string.err_invalid_num), String.valueOf(input.getError()));
        input.setText("0917 000 0001");
        recipient.findViewById(R.id.secondaryButton).performClick();
        settle();
        // The spaced own number is still recognised as the same line, so numbers are normalised
        // before they are compared.
        assertEquals(recipient.getString(R.string.toast_err_same_dest_as_src), String.valueOf(input.getError()));
        assertTrue(shadowOf(recipient).getNextStartedActivity() == null);
    }
}
