/*
 * Covers paying a bill with reward points. payBills goes from login through the drawer's Rewards
 * item and the rewards summary to the pay-bills screen, and keeps the summary in the vip field so
 * a test can later hand it the pay screen's result. fill types the amount, PIN and account number
 * into etAmount, etDueDate and etReference and taps Pay, so every field is checked in one submit.
 * The tests cover a successful payment that lowers the shown balance, the validation messages, and
 * a line with no rewards PIN.
 */
package ph.com.calmebex.mysmart.view.perks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import ph.com.calmebex.mysmart.view.perks.vip.VIPActivity;
import smart.services.android.widget.R;

public class RewardsPayBillsActivityTest extends AppTest {

    /**
     * Set by payBills. After the pay screen finishes, payBillWithPointsAndPin uses it to deliver
     * the result and read the refreshed points.
     */
    private VIPActivity vip;

    /** Drawer Rewards, the points header (rewards summary), then Pay bills. */
    private RewardsPayBillsActivity payBills(String user, String password) {
        MainActivity main = open(logIn(user, password));
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_rewards, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        main.findViewById(R.id.rlPoints).performClick();
        vip = open(nextScreen(main));
        // Searches from the decor view, so the link text is found wherever it sits on the summary
        // screen.
        tapText(vip.getWindow().getDecorView(), "Pay bills with points");
        return open(nextScreen(vip));
    }

    /**
     * The field names stand as they are: etDueDate takes the PIN and etReference takes the account
     * number, which the hint check in payBillWithPointsAndPin confirms.
     */
    private static void fill(RewardsPayBillsActivity screen, String amount, String pin, String accountNo) {
        ((EditText) screen.findViewById(R.id.etAmount)).setText(amount);
        ((EditText) screen.findViewById(R.id.etDueDate)).setText(pin);
        ((EditText) screen.findViewById(R.id.etReference)).setText(accountNo);
        screen.findViewById(R.id.btnPay).performClick();
        // A short idle lets the click's validation or request start before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** R6: the merchant chosen from the caret's list is paid 100 with the PIN: the points are debited, a confirmation, and back. */
    @Test
    public void payBillWithPointsAndPin() {
        RewardsPayBillsActivity screen = payBills("09170000001", "Prepaid123");
        // SMART is the merchant already filled in before the caret list is used.
        assertEquals("SMART", ((EditText) screen.findViewById(R.id.etMerchant)).getText().toString());
        assertEquals("PIN, Account number, Merchant, Amount in points", ((EditText) screen.findViewById(R.id.etDueDate)).getHint() + ", "
                + ((EditText) screen.findViewById(R.id.etReference)).getHint() + ", " + ((EditText) screen.findViewById(R.id.etMerchant)).getHint()
                + ", " + ((EditText) screen.findViewById(R.id.etAmount)).getHint());
        // The caret opens an AlertDialog list of merchants, and position 1 is POWER.
        screen.findViewById(R.id.ivCaret).performClick();
        ListView merchants = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("POWER", merchants.getAdapter().getItem(1).toString());
        // performItemClick needs an item view, so getView builds one for position 1 with no view
        // to reuse.
        merchants.performItemClick(merchants.getAdapter().getView(1, null, merchants), 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("POWER", ((EditText) screen.findViewById(R.id.etMerchant)).getText().toString());
        fill(screen, "100", "1234", "800000001");
        // The screen finishes itself only after a successful payment, so isFinishing marks the end
        // of the request.
        TestServer.waitFor(screen::isFinishing);
        assertEquals("You paid 100 points to POWER for account 800000001.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Robolectric does not pass the result back to the summary by itself, so it is delivered
        // by hand. The summary then shows 400 points: the 500 this line starts with, less the 100
        // paid.
        shadowOf(vip).receiveResult(new Intent(vip, RewardsPayBillsActivity.class), Activity.RESULT_OK, null);
        TestServer.waitFor(() -> "400 points".contentEquals(((TextView) vip.findViewById(R.id.pointsText)).getText()));
    }

    /** R6: every field is checked at once before anything is sent. */
    @Test
    public void inputChecks() {
        RewardsPayBillsActivity screen = payBills("09170000001", "Prepaid123");
        // An amount of 0, a two-digit PIN and an empty account each break a different rule, and
        // each error appears on its own field in the same submit.
        fill(screen, "0", "12", "");
        assertEquals("Amount must be more than zero.", String.valueOf(((EditText) screen.findViewById(R.id.etAmount)).getError()));
        assertEquals("The PIN must have at least 4 digits.", String.valueOf(((EditText) screen.findViewById(R.id.etDueDate)).getError()));
        assertEquals("Please enter the account number.", String.valueOf(((EditText) screen.findViewById(R.id.etReference)).getError()));
        // The second pass shows the other message for each field: an empty amount reads as not a
        // whole amount and an empty PIN as missing. The account "1" is accepted, so no error is
        // checked on it.
        fill(screen, "", "", "1");
        assertEquals("Please enter a whole amount.", String.valueOf(((EditText) screen.findViewById(R.id.etAmount)).getError()));
        assertEquals("Please enter your PIN.", String.valueOf(((EditText) screen.findViewById(R.id.etDueDate)).getError()));
    }

    /** R6: a line whose rewards PIN was never set is told how to set it. */
    @Test
    public void pinNotSet() {
        // This account logs in by email and has no rewards PIN, so a filled, valid form ends in a
        // toast instead of a payment.
        RewardsPayBillsActivity screen = payBills("maria.santos@example.com", "Email#2024");
        fill(screen, "100", "1234", "800000002");
        // Waits for any toast, then checks only that it contains the not-set sentence, since the
        // message goes on to explain how to set the PIN.
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("You have not yet set your PIN."));
    }
}
