/*
 * Tests the points-history screen under Robolectric. A login opens the main screen, and the
 * drawer's Rewards item and the points header lead to the rewards summary, whose Points history
 * link opens the screen under test. Each test then waits on TestServer until the transaction list
 * reaches an expected size. It narrows or widens the period by answering the date pickers behind
 * the From and To fields.
 */
package ph.com.calmebex.mysmart.view.perks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import ph.com.calmebex.mysmart.view.perks.vip.VIPActivity;
import smart.services.android.widget.R;

public class RewardTxnHistoryActivityTest extends AppTest {

    /** Drawer Rewards, the points header (rewards summary), then Transaction history. */
    static RewardTxnHistoryActivity history(String user, String password) {
        // Each step opens the screen the previous one started, so the order is fixed: main screen,
        // Rewards in the drawer, points header, then Points history.
        MainActivity main = open(logIn(user, password));
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_rewards, 0);
        // Runs 500 ms of queued main-looper work so the drawer tap's posted work is done before
        // rlPoints is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        main.findViewById(R.id.rlPoints).performClick();
        VIPActivity vip = open(nextScreen(main));
        tapText(vip.findViewById(R.id.headerLayout), "Points history");
        return open(nextScreen(vip));
    }

    /**
     * Clicks a date field, takes the DatePickerDialog it shows as the latest dialog, sets the date
     * and confirms. updateDate counts months from zero, so a LocalDate month of 3 is passed as 2.
     */
    private static void pick(int viewId, RewardTxnHistoryActivity screen, LocalDate date) {
        screen.findViewById(viewId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** R5: the last seven days by default; an earlier From date brings the older transactions. */
    @Test
    public void historyOfLastWeekThenWiderRange() {
        RewardTxnHistoryActivity screen = history("09170000001", "Prepaid123");
        RecyclerView list = screen.findViewById(R.id.transactionList);
        // The default seven-day range holds two transactions for this line. Waiting for that count
        // keeps the rows from being read before the response arrives.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // This extra idle lets the RecyclerView lay out its children, because getChildAt reads
        // attached views, not adapter items.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TextView first = list.getChildAt(0).findViewById(R.id.tvDate);
        assertEquals("Earning", first.getText().toString());
        assertEquals("Earned 50 points from a 500 top-up", ((TextView) list.getChildAt(0).findViewById(R.id.tvAmount)).getText().toString());
        assertEquals("Redemption", ((TextView) list.getChildAt(1).findViewById(R.id.tvDate)).getText().toString());

        // Moving From thirty days back widens the range enough to bring in a third, older
        // transaction.
        pick(R.id.startDatePicker, screen, LocalDate.now().minusDays(30));
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    /** R5: a range with no transactions says so. */
    @Test
    public void emptyRangeShowsMessage() {
        RewardTxnHistoryActivity screen = history("09170000001", "Prepaid123");
        RecyclerView list = screen.findViewById(R.id.transactionList);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // To is set first and then From to the same day, which leaves a single day in the past
        // that holds no transactions for this line.
        pick(R.id.endDatePicker, screen, LocalDate.now().minusDays(1));
        pick(R.id.startDatePicker, screen, LocalDate.now().minusDays(1));
        TextView message = screen.findViewById(R.id.messageText);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 0);
        // The empty message is awaited on its own, after the list has already dropped to zero.
        TestServer.waitFor(() -> "No transactions in this period.".contentEquals(message.getText()));
    }
}
