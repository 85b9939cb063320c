/*
 * Tests the usage charts on an MTX line. After sign-in it taps Usage on the overview, builds the
 * started activity with a controller, and reads the three line charts in the pager: data, SMS and
 * calls. Recreating the activity then checks that the first chart loads again and no retry message
 * is shown.
 */
package ph.com.calmebex.mysmart.view.hermosa.usage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

@Config(qualifiers = "w1200dp-h1600dp")
public class HermosaUsageActivityTest extends AppTest {

    /** H12: "Usage" on an MTX line charts the last 7 days of data, SMS and calls, oldest first. */
    @Test
    public void sevenDayCharts() {
        MainActivity main = open(logIn("maria.santos@example.com", "Email#2024"));
        View root = main.getWindow().getDecorView();
        TestServer.waitFor(() -> viewWithText(root, "Usage") != null);
        tapText(root, "Usage");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HermosaUsageActivity.class.getName(), next.getComponent().getClassName());

        // A controller is used instead of open so the same activity can be recreated later in the
        // test.
        ActivityController<HermosaUsageActivity> controller = Robolectric.buildActivity(HermosaUsageActivity.class, next).setup();
        HermosaUsageActivity usage = controller.get();
        ViewPager pager = usage.findViewById(R.id.pager);
        // Pages and data arrive at different times, so the wait checks both the page count and the
        // first chart's data.
        TestServer.waitFor(() -> pager.getChildCount() == 3 && ((LineChart) pager.getChildAt(0).findViewById(R.id.chart)).getData() != null);
        LineChart data = pager.getChildAt(0).findViewById(R.id.chart);
        // Each list holds seven values, one per day, compared as text, so fractional values such
        // as 25.25 must match exactly.
        assertEquals("[300.0, 73.0, 88.0, 500.0, 1000.0, 25.25, 53.75]", chartValues(data).toString());
        LineChart sms = pager.getChildAt(1).findViewById(R.id.chart);
        assertEquals("[150.0, 50.0, 700.0, 634.0, 23.0, 87.0, 23.0]", chartValues(sms).toString());
        LineChart calls = pager.getChildAt(2).findViewById(R.id.chart);
        assertEquals("[1.0, 8.0, 33.0, 0.0, 5.0, 12.0, 0.0]", chartValues(calls).toString());

        // A turned screen loads its usage again into the pages it restores, and no error is shown.
        controller.recreate();
        // Loading shows a dialog; waiting until it is hidden means the reload has finished.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        String shown = screenText(controller.get().getWindow().getDecorView());
        // The screen text is passed as the assertion message, so a failure shows what was on
        // screen.
        assertFalse(shown, shown.contains("Tap to retry."));
        // The pager is looked up again because the earlier reference belongs to the destroyed
        // instance.
        ViewPager turned = controller.get().findViewById(R.id.pager);
        TestServer.waitFor(() -> ((LineChart) turned.getChildAt(0).findViewById(R.id.chart)).getData() != null);
        assertEquals("[300.0, 73.0, 88.0, 500.0, 1000.0, 25.25, 53.75]", chartValues(turned.getChildAt(0).findViewById(R.id.chart)).toString());
    }
}
