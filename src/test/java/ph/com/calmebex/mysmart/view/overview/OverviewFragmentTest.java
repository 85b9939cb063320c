/*
 * Drives the overview screen end to end under Robolectric. Each test logs in as a prepaid,
 * postpaid or lineless account through the shared AppTest helpers and opens MainActivity. It then
 * polls TestServer until a marker text appears in the flattened screen text, and asserts on that
 * text, on dialogs, toasts and started intents. Dialog checks read ShadowDialog's latest dialog,
 * so each one is read right after the click that opens it and before the next dialog appears.
 * Expected dates come from day(), relative to the current date, so they move with the calendar.
 */
package ph.com.calmebex.mysmart.view.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.adapter.OverviewAdapter;
import ph.com.calmebex.mysmart.view.login.register.RegisterForgotPWActivity;
import ph.com.calmebex.smartapi.models.model.AccountInfo;
import ph.com.calmebex.smartapi.models.model.Balance;
import smart.services.android.widget.R;

/**
 * Every test in this class runs with a 1200dp by 1600dp screen, set through Robolectric resource
 * qualifiers.
 */
@Config(qualifiers = "w1200dp-h1600dp")
public class OverviewFragmentTest extends AppTest {

    /**
     * Formats the current date plus fromToday days with the full month name, an unpadded day and a
     * four-digit year, in the US locale so month names stay English whatever the default locale
     * is; day(30) is thirty days ahead and a negative argument gives a past date.
     */
    private static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US));
    }

    /** Logs in and waits for the overview to show text. */
    private static View overview(String user, String password, String shown) {
        MainActivity main = open(logIn(user, password));
        View root = main.getWindow().getDecorView();
        // The caller's text is the readiness marker: the root is returned only once it is on
        // screen, so callers can read the whole screen text right away.
        TestServer.waitFor(() -> screenText(root).contains(shown));
        return root;
    }

    /** H1: the prepaid overview shows the load balance with its expiry, the other balances and the "as of" date. */
    @Test
    public void prepaidOverviewShowsBalancesWithExpiry() {
        // Waits on the load amount, then asserts on one snapshot of the screen text taken after
        // it.
        View root = overview("09170000001", "Prepaid123", "P150.00");
        String shown = screenText(root);
        // The newline between the amount and "Expires" requires the expiry to be the very next
        // text after the amount in screen order, not merely somewhere on screen.
        assertTrue(shown, shown.contains("P150.00\nExpires " + day(30)));
        assertTrue(shown, shown.contains("Data\n1.50 GB\nExpires " + day(3)));
        assertTrue(shown, shown.contains("Texts to all networks\nUnlimited"));
        // Uses "dd", a zero-padded day, unlike day(), so on the first to ninth of a month the "As
        // of" line reads "05" where due and expiry dates read "5".
        assertTrue(shown, shown.contains("As of " + LocalDate.now().format(DateTimeFormatter.ofPattern("MMMM dd, yyyy", Locale.US))));
    }

    /** H2: the postpaid overview shows the bill with its due date, inclusions, VAS bundles and add-ons. */
    @Test
    public void postpaidOverviewShowsBillPlanInclusionsVasAndAddOns() {
        // The first marker is the VAS bundle name; the add-on name is then waited for separately,
        // so every section asserted below is on screen before the snapshot.
        View root = overview("ana.reyes@example.com", "Postpaid#1", "News Alerts");
        TestServer.waitFor(() -> screenText(root).contains("GigaSurf 99"));
        String shown = screenText(root);
        assertTrue(shown, shown.contains("P1799.00\nDue on " + day(12)));
        assertTrue(shown, shown.contains("Calls to all networks"));
        assertTrue(shown, shown.contains("Music Stream\nNext: Music Stream\nChange"));
        assertTrue(shown, shown.contains("UCT Ultra 599"));
        assertTrue(shown, shown.contains("GigaSurf 99"));
        // Besides the amount and due date, the text straight after them must be 1299.00; the
        // reordering check below asserts this same line.
        assertTrue(shown, shown.contains("P1799.00\nDue on " + day(12) + "\n1299.00"));

        // The account info may answer before the bill; the bill keeps it.
        OverviewAdapter adapter = (OverviewAdapter) ((RecyclerView) root.findViewById(R.id.quickActionsList)).getAdapter();
        // Position 2 of the adapter is a list that holds the bill at index 0 and the account info
        // at index 1; the casts on the next lines depend on that order.
        List<?> billAndAccount = (List<?>) adapter.getItem(2);
        // After the reset the account info is added first and the bill second, and the bill row
        // must still show 1299.00 under its due date.
        adapter.reset();
        adapter.addAccountInfo((AccountInfo) billAndAccount.get(1));
        adapter.setPostpaidBalance((Balance.Postpaid) billAndAccount.get(0));
        // settle() lets the adapter's rebinding run before the screen text is read again.
        settle();
        assertTrue(screenText(root), screenText(root).contains("P1799.00\nDue on " + day(12) + "\n1299.00"));
    }

    /** H14: an account with no number gets the enrolment form; the number, once verified by SMS, opens its overview. */
    @Test
    public void accountWithoutNumberLinksOne() {
        // This account has no mobile number, so the overview opens on the enrolment form; idling
        // the main looper lets the form finish showing before it is filled in.
        MainActivity main = open(logIn("rosa.lim@example.com", "NoLines#1"));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) main.findViewById(R.id.editText)).setText("0917 000 0010");
        // Submitting the number starts the SMS verification screen, whose intent nextScreen takes
        // from main.
        main.findViewById(R.id.actionImage).performClick();

        Intent verify = nextScreen(main);
        RegisterForgotPWActivity verification = open(verify);
        // The code field may appear only after the verification screen has loaded, so the test
        // waits for it before typing the code TestServer sent by SMS.
        TestServer.waitFor(() -> verification.findViewById(R.id.fieldThree) != null);
        ((EditText) verification.findViewById(R.id.fieldThree)).setText(TestServer.smsCode("9170000010"));
        verification.findViewById(R.id.buttonSubmit).performClick();
        // Submitting the right code makes the verification screen finish; its result is read only
        // after that.
        TestServer.waitFor(verification::isFinishing);
        // Robolectric does not deliver activity results by itself, so the result code and intent
        // are handed to main by hand, which then starts the screen for the linked number.
        shadowOf(main).receiveResult(verify, shadowOf(verification).getResultCode(), shadowOf(verification).getResultIntent());

        MainActivity linked = open(nextScreen(main));
        // The linked overview is ready when the new number is followed directly by its "As of"
        // line.
        TestServer.waitFor(() -> screenText(linked.getWindow().getDecorView()).contains("09170000010\nAs of "));
    }

    /** H9: the quick actions follow the line type; H10: "Buy eLoad" opens its web page. */
    @Test
    public void shortcutsFollowLineTypeAndBuyEloadOpensItsPage() {
        View prepaid = overview("09170000001", "Prepaid123", "Share load");
        String shown = screenText(prepaid);
        // The prepaid shortcuts must appear in exactly this order, with the add-ons heading first.
        assertTrue(shown, shown.contains("Add-ons\nShare load\nBuy eLoad\nShare data"));
        assertFalse(shown, shown.contains("Pay bill"));

        tapText(prepaid, "Buy eLoad");
        // The tap's browser intent is read from the application's record of started activities.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/eload", browser.getDataString());
    }

    /**
     * Postpaid lines get "Pay bill" and "Share data" as shortcuts, and never "Buy eLoad".
     */
    @Test
    public void postpaidShortcutsOfferPayBill() {
        View postpaid = overview("ana.reyes@example.com", "Postpaid#1", "Pay bill");
        String shown = screenText(postpaid);
        assertTrue(shown, shown.contains("Add-ons\nPay bill\nShare data"));
        assertFalse(shown, shown.contains("Buy eLoad"));
    }

    /** H6: unregistering a VAS bundle asks first; after it, the bundle only shows that it is set to end. */
    @Test
    public void unregisterVasBundle() {
        View root = overview("ana.reyes@example.com", "Postpaid#1", "Unregister");
        viewWithText(root, "Unregister").performClick();
        // The first tap only asks for confirmation, naming the bundle; nothing reaches the server
        // until the positive button is pressed.
        assertEquals("Unregister News Alerts?", dialogMessage(ShadowDialog.getLatestDialog()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server's answer comes back in a second dialog, which replaces the confirmation as
        // the latest dialog.
        TestServer.waitFor(() -> "News Alerts will be deactivated.".equals(dialogMessage(ShadowDialog.getLatestDialog())));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the answer dialog close before the same button is tapped again.
        shadowOf(Looper.getMainLooper()).idle();
        viewWithText(root, "Unregister").performClick();
        // A second unregister of the same bundle gets a different message, so the server keeps the
        // pending deactivation between calls.
        TestServer.waitFor(() -> "News Alerts is already set to be deactivated.".equals(dialogMessage(ShadowDialog.getLatestDialog())));
    }

    /** H7: turning an add-on's auto-renewal on asks, then confirms it; cancelling puts the switch back. */
    @Test
    public void addOnAutoRenewalOnAndCancel() {
        View root = overview("ana.reyes@example.com", "Postpaid#1", "GigaSurf 99");
        SwitchCompat giga = renewalSwitch(root, "GigaSurf 99");
        // GigaSurf 99 starts with auto-renewal off.
        assertFalse(giga.isChecked());
        // Both switch clicks here are preceded by setPressed(true), so the switch reports
        // isPressed() during the click as it would under a finger.
        giga.setPressed(true);
        giga.performClick();
        assertEquals("Turn on auto-renewal of GigaSurf 99?", dialogMessage(ShadowDialog.getLatestDialog()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> "Auto-renewal of GigaSurf 99 is now on.".equals(ShadowToast.getTextOfLatestToast()));
        // The switch is looked up again on every poll instead of reusing giga, so a row that was
        // rebound after the change is still found.
        TestServer.waitFor(() -> renewalSwitch(root, "GigaSurf 99").isChecked());

        SwitchCompat uct = renewalSwitch(root, "UCT Ultra 599");
        uct.setPressed(true);
        uct.performClick();
        // UCT Ultra 599 starts with auto-renewal on, so the prompt offers to turn it off.
        assertEquals("Turn off auto-renewal of UCT Ultra 599?", dialogMessage(ShadowDialog.getLatestDialog()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing the negative button must leave the same switch view checked, as it was before
        // the click.
        assertTrue(uct.isChecked());
    }

    /**
     * Walks up the parents from the view showing the add-on name and stops at the first ancestor
     * whose subtree holds a toggleSwitch. Stopping at the nearest one matters: findViewById
     * returns the first match in the tree, so a container holding several cards could hand back
     * another add-on's switch.
     */
    private static SwitchCompat renewalSwitch(View root, String addOn) {
        View card = viewWithText(root, addOn);
        while (card.findViewById(R.id.toggleSwitch) == null) {
            card = (View) card.getParent();
        }
        return card.findViewById(R.id.toggleSwitch);
    }

    /** H8: the calling-circle numbers of an add-on that has them. */
    @Test
    public void callingCircleNumbers() {
        View root = overview("ana.reyes@example.com", "Postpaid#1", "UCT Ultra 599");
        View card = viewWithText(root, "UCT Ultra 599");
        // Same upward walk as renewalSwitch, but it looks for the card's details button.
        while (card.findViewById(R.id.detailsButton) == null) {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.detailsButton).performClick();
        // The dialog may not exist yet when the wait starts, so the null check comes before its
        // message is read.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogMessage(ShadowDialog.getLatestDialog()).contains("0281234567"));
        // The message is the add-on name, a blank line, then the calling-circle numbers one per
        // line.
        assertTrue(dialogMessage(ShadowDialog.getLatestDialog()), dialogMessage(ShadowDialog.getLatestDialog()).contains("UCT Ultra 599\n\n0281234567\n0287654321"));
    }

    /** H18: the VIP badge of a VIP line opens the VIP dialog, which its button closes. */
    @Test
    public void vipBadgeDialog() {
        // The wait marker is text that appears on this postpaid account's overview; the badge is
        // read only after it shows.
        View root = overview("ana.reyes@example.com", "Postpaid#1", "Work phone");
        View badge = root.findViewById(R.id.vipBadge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content is polled through its own window, apart from the activity's views.
        TestServer.waitFor(() -> screenText(dialog.getWindow().getDecorView()).contains("You are a VIP!"));
        dialog.findViewById(R.id.btnAwesome).performClick();
        // The button must dismiss the dialog at once, with no looper idling needed.
        assertFalse(dialog.isShowing());
    }
}
