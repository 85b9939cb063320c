/*
 * Robolectric tests for the settings screens that list stores or payment centers. Each test logs
 * in, opens settings from the drawer, taps the row whose title contains the given text and opens
 * the screen that tap started. It then waits until the adapter holds the expected number of items,
 * lets the looper run, and compares the displayed names in row order. The store test also submits
 * a search query; the payment-center test checks the title and that the sort action is hidden.
 */
package ph.com.calmebex.mysmart.view.settings.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

/**
 * The 4000dp height gives each RecyclerView room to lay out all its rows, which matters because
 * the settings lookup and names read only attached child views.
 */
@Config(qualifiers = "w400dp-h4000dp")
public class StoresActivityTest extends AppTest {

    private static void idle() {
        // Advances the main looper clock by 500 ms and runs the posted or delayed tasks that fall
        // due, such as the layout after a click or data change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static StoresActivity open(String user, String password, String rowTitle) {
        MainActivity main = open(logIn(user, password));
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        idle();
        RecyclerView menu = main.findViewById(R.id.rvSettings);
        // Clicks every row whose title contains rowTitle, so a text found in two titles clicks
        // both rows.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((TextView) menu.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString().contains(rowTitle)) {
                menu.getChildAt(i).performClick();
            }
        }
        return open(nextScreen(main));
    }

    /**
     * Returns the names of the attached rows in child order, which is the displayed order; rows
     * not laid out are left out.
     */
    private static List<String> names(StoresActivity screen) {
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.nameView)).getText().toString());
        }
        return names;
    }

    /** T7: Find a store lists the stores alphabetically and a search keeps the matching ones. */
    @Test
    public void storesListAndSearch() {
        StoresActivity screen = open("09170000001", "Prepaid123", "Find a store");
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // Waits until the adapter holds all four stores; idling afterwards lets the RecyclerView
        // lay out those rows before their names are read.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 4);
        idle();
        assertEquals(Arrays.asList("Bay Area Store", "Cebu Store", "Makati Center Store", "Quezon City Store"), names(screen));
        SearchView search = (SearchView) shadowOf(screen).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // Passing true submits the query, and the list is expected to keep only the rows matching
        // "cebu".
        search.setQuery("cebu", true);
        idle();
        assertEquals(Arrays.asList("Cebu Store"), names(screen));
    }

    /** T8: Payment centers lists the centers, without the sort item. */
    @Test
    public void paymentCenters() {
        StoresActivity screen = open("09170000001", "Prepaid123", "Payment centers");
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 3);
        idle();
        assertEquals(Arrays.asList("Davao Payment Center", "Manila Payment Center", "Ortigas Payment Center"), names(screen));
        assertEquals("Payment centers", screen.getTitle().toString());
        // The sort item stays in the options menu but must not be visible here.
        assertEquals(false, shadowOf(screen).getOptionsMenu().findItem(R.id.action_sort).isVisible());
    }
}
