/*
 * Checks that tapping the plan row on a postpaid overview opens PostpaidPlanDetailActivity. It
 * also checks that the new screen shows the holder's name, the account number, the plan name and
 * its status, the billing cycle and the plan's inclusions.
 */
package ph.com.calmebex.mysmart.view.overview.postpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

@Config(qualifiers = "w1200dp-h1600dp")
public class PostpaidPlanDetailActivityTest extends AppTest {

    /** H4: tapping the plan row shows the account, plan and its inclusions. */
    @Test
    public void planDetails() {
        MainActivity main = open(logIn("ana.reyes@example.com", "Postpaid#1"));
        View root = main.getWindow().getDecorView();
        // Waits for both the bill and the inclusions, so the plan row is bound and the detail
        // screen has the data it is handed.
        TestServer.waitFor(() -> screenText(root).contains("Due on") && screenText(root).contains("Calls to all networks"));
        root.findViewById(R.id.rlPlanDetail).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PostpaidPlanDetailActivity.class.getName(), next.getComponent().getClassName());

        PostpaidPlanDetailActivity plan = open(next);
        String shown = screenText(plan.getWindow().getDecorView());
        // The holder's name must end its line, followed directly by a newline.
        assertTrue(shown, shown.contains("Ana Reyes\n"));
        assertTrue(shown, shown.contains("800000002"));
        assertTrue(shown, shown.contains("Plan 1499"));
        assertTrue(shown, shown.contains("Active"));
        assertTrue(shown, shown.contains("Every 5th of the month"));
        assertTrue(shown, shown.contains("Calls to all networks"));
        assertTrue(shown, shown.contains("Data"));
    }
}
