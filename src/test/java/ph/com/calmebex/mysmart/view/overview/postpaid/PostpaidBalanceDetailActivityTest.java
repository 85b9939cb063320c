/*
 * Opens the postpaid bill detail the way a user does, by tapping the bill amount on the overview,
 * and checks what it shows and where its links lead. bill() logs in, waits for the due date line,
 * taps the amount and checks that the started intent targets PostpaidBalanceDetailActivity before
 * opening it. The test then asserts the breakdown amounts and the due date, and clicks each link
 * in turn, reading the next started intent after each click.
 */
package ph.com.calmebex.mysmart.view.overview.postpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import ph.com.calmebex.mysmart.view.acctservices.billing.BillingAddressActivity;
import ph.com.calmebex.mysmart.view.settings.store.StoresActivity;
import smart.services.android.widget.R;

@Config(qualifiers = "w1200dp-h1600dp")
public class PostpaidBalanceDetailActivityTest extends AppTest {

    /** Opens the overview of the postpaid line and taps the bill card, as the user does. */
    private static PostpaidBalanceDetailActivity bill() {
        MainActivity main = open(logIn("ana.reyes@example.com", "Postpaid#1"));
        View root = main.getWindow().getDecorView();
        // "Due on" only appears once the bill card is bound, which the tap on the amount needs.
        TestServer.waitFor(() -> screenText(root).contains("Due on"));
        tapText(root, "P1799.00");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PostpaidBalanceDetailActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /** H3: the bill breakdown (the data balance a peso amount, as its label shows), and its pay-bill and payment-centre links. */
    @Test
    public void billBreakdownAndLinks() {
        PostpaidBalanceDetailActivity bill = bill();
        String shown = screenText(bill.getWindow().getDecorView());
        assertTrue(shown, shown.contains("P1799.00"));
        assertTrue(shown, shown.contains("P500.00"));
        assertTrue(shown, shown.contains("P1299.00"));
        // The data balance is asserted on its own view, because a plain text search could match a
        // peso amount from another row.
        assertEquals("P250.00", ((TextView) bill.findViewById(R.id.tvDataBalance)).getText().toString());
        // The due date is twelve days ahead, written with an unpadded day, as on the overview
        // card.
        assertTrue(shown, shown.contains(LocalDate.now().plusDays(12).format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US))));

        bill.findViewById(R.id.btnPayBill).performClick();
        // The pay-bill browser intent is read from the application's record of started activities,
        // while the two links below are read from the bill activity's own shadow.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://example.com/pay-bill", browser.getDataString());

        bill.findViewById(R.id.rlCBAddress).performClick();
        assertEquals(BillingAddressActivity.class.getName(), shadowOf(bill).getNextStartedActivity().getComponent().getClassName());

        bill.findViewById(R.id.rlPCLocator).performClick();
        Intent centers = shadowOf(bill).getNextStartedActivity();
        assertEquals(StoresActivity.class.getName(), centers.getComponent().getClassName());
        // The stores screen receives the raw resource id of the payment centres under the extra
        // "er"; the default of 0 makes a missing extra fail the check.
        assertEquals(R.raw.paymentcenters, centers.getIntExtra("er", 0));
    }
}
