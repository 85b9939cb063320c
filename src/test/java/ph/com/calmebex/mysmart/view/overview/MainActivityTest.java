package ph.com.calmebex.mysmart.view.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import smart.services.android.widget.R;

@Config(qualifiers = "w1200dp-h1600dp")
public class MainActivityTest extends AppTest {

    /** H15: drawer items open their sections with their titles; the header shows the user and line. */
    @Test
    public void drawerOpensSectionsAndShowsHeader() {
        MainActivity main = open(logIn("09170000001", "Prepaid123"));
        View root = main.getWindow().getDecorView();
        TestServer.waitFor(() -> screenText(root).contains("P150.00"));
        NavigationView drawer = main.findViewById(R.id.navView);
        String header = screenText(drawer.getHeaderView(0));
        assertTrue(header, header.contains("Juan"));
        assertTrue(header, header.contains("juan.delacruz@example.com"));

        drawer.getMenu().performIdentifierAction(R.id.nav_acct_svcs, 0);
        TestServer.waitFor(() -> main.getString(R.string.title_services).contentEquals(main.getSupportActionBar().getTitle()));
        drawer.getMenu().performIdentifierAction(R.id.nav_overview, 0);
        TestServer.waitFor(() -> main.getString(R.string.title_overview).contentEquals(main.getSupportActionBar().getTitle()) && screenText(root).contains("P150.00"));
    }

    /** H17: new activities or notifications put a dot on the inbox item; opening the inbox clears it. */
    @Test
    public void inboxDotShowsUntilInboxOpens() {
        MainActivity main = open(logIn("09170000001", "Prepaid123"));
        NavigationView drawer = main.findViewById(R.id.navView);
        TestServer.waitFor(() -> drawer.getMenu().findItem(R.id.nav_inbox).getActionView() != null);
        drawer.getMenu().performIdentifierAction(R.id.nav_inbox, 0);
        TestServer.waitFor(() -> drawer.getMenu().findItem(R.id.nav_inbox).getActionView() == null);
        assertEquals(main.getString(R.string.title_inbox), String.valueOf(main.getSupportActionBar().getTitle()));
    }
}
