/*
 * Walks the create-your-own-plan flow for a prepaid line. It opens Packages from the navigation
 * drawer and taps the top promo card to start CYOPActivity. There it picks a budget, then a
 * validity, and checks the summary before subscribing, confirming and authorising with the
 * password. Each step's Next button is enabled only once that page has a choice. The test then
 * reads the line's SMS from TestServer to get the transaction reference, and checks that the
 * success dialog quotes that reference and that dismissing it closes the screen.
 */
package ph.com.calmebex.mysmart.view.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

/**
 * Unlike the overview tests, this class uses the default screen configuration.
 */
public class CYOPActivityTest extends AppTest {

    /** Taps the choice whose text is value, once the page is laid out. */
    private static void choose(CYOPActivity screen, String value) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView pages = screen.findViewById(R.id.recyclerPages);
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 5000);
        GiftPromoRecipientActivityTest.row(pages, value).performClick();
    }

    /** P8: Packages > create your own plan: budget, validity, summary, confirm and authorise; the load pays for it. */
    @Test
    public void createsOwnPlan() {
        MainActivity main = open(logIn("09170000001", "Prepaid123"));
        shadowOf(Looper.getMainLooper()).idle();
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_addons, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // cvPromoTop is the card at the top of the Packages screen, and it leads to CYOPActivity.
        main.findViewById(R.id.cvPromoTop).performClick();
        CYOPActivity screen = open(nextScreen(main));

        // Next stays disabled until a budget is chosen, enabled after a choice, and disabled again
        // on the validity page until a validity is picked.
        assertFalse(screen.findViewById(R.id.buttonPlanB).isEnabled());
        choose(screen, "P100");
        assertTrue(screen.findViewById(R.id.buttonPlanB).isEnabled());
        screen.findViewById(R.id.buttonPlanB).performClick();
        assertFalse(screen.findViewById(R.id.buttonPlanB).isEnabled());
        choose(screen, "7 days");
        screen.findViewById(R.id.buttonPlanB).performClick();
        // settle() lets the summary fill in before its text is read.
        settle();
        assertEquals("Your plan\nBudget\nP100\nValidity\n7 days\n", screenText(screen.findViewById(R.id.rlSummary)));
        tapText(screen.getWindow().getDecorView(), screen.getString(R.string.lbl_subscribe));

        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation is formatted from the budget in pesos (100), the validity text and the
        // data it buys in MB (1000), matching the "1000 MB" in the SMS.
        assertEquals(screen.getString(R.string.alert_msg_avail_cyop, 100L, "7 days", 1000L),
                dialogMessage(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        authorize(screen.getSupportFragmentManager(), "Prepaid123");

        // The success dialog is the first AlertDialog that is not the confirmation.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        String sms = TestServer.call("/_test/sms?to=9170000001").optString("text");
        // Takes the token after "Ref " up to the next period; if the pattern does not match,
        // replaceAll returns the whole SMS and the equality check below fails.
        String reference = sms.replaceAll(".*Ref (\\S+)\\..*", "$1");
        // P50.00 is the P100 budget taken from the P150.00 load the overview test shows for this
        // line.
        assertEquals("Your plan of 1000 MB for 7 day(s) is active. Ref " + reference + ". Your balance is P50.00.", sms);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.alert_msg_cyop_avail_success, reference),
                dialogMessage(done));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the success dialog finishes the screen once the looper has run.
        assertTrue(screen.isFinishing());
    }
}
