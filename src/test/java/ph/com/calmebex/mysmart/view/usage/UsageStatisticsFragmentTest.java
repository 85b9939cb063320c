/*
 * Robolectric test of the data usage history opened from the drawer. After logging in it waits for
 * the overview to show a balance, opens the data usage entry and waits for the total text. It then
 * compares the chart's values per day, taps buttonThree and compares the values per week.
 */
package ph.com.calmebex.mysmart.view.usage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;


import org.junit.Test;
import org.robolectric.annotation.Config;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

@Config(qualifiers = "w1200dp-h1600dp")
public class UsageStatisticsFragmentTest extends AppTest {

    /** H13: the drawer's usage history charts data by day, then by week. */
    @Test
    public void dataUsageByDayThenWeek() {
        MainActivity main = open(logIn("09170000001", "Prepaid123"));
        View root = main.getWindow().getDecorView();
        // Waits for the overview to load before the drawer action, so the usage screen opens over
        // a finished screen.
        TestServer.waitFor(() -> screenText(root).contains("P150.00"));
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_data_usage, 0);
        TestServer.waitFor(() -> screenText(root).contains("Total: 1136.50 MB"));
        LineChart chart = root.findViewById(R.id.chart);
        // The seven daily values add up to the total shown: 40 + 88.75 + 512 + 75 + 0 + 300.25 +
        // 120.5 = 1136.5 MB.
        assertEquals("[40.0, 88.75, 512.0, 75.0, 0.0, 300.25, 120.5]", chartValues(chart).toString());

        root.findViewById(R.id.buttonThree).performClick();
        TestServer.waitFor(() -> screenText(root).contains("Total: 3099.50 MB"));
        // The four weekly values add up to the new total, 630 + 563 + 770 + 1136.5 = 3099.5 MB,
        // and the last week equals the daily total above.
        assertEquals("[630.0, 563.0, 770.0, 1136.5]", chartValues((LineChart) root.findViewById(R.id.chart)).toString());
    }
}
