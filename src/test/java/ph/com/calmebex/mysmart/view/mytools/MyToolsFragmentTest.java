/*
 * Checks the My Tools list reached from the drawer and opens each kind of tool from it. It also
 * provides the helpers that SimActivationActivityTest and SimCheckActivityTest use: openMyTools
 * logs in and navigates, row finds a tool by its title, and rowAt and titles walk the adapter.
 * Rows are scrolled into view one at a time because the list only holds views for positions it has
 * bound.
 */
package ph.com.calmebex.mysmart.view.mytools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.view.mytools.check.SimCheckActivity;
import ph.com.calmebex.mysmart.view.mytools.replacement.SimReplacementActivity;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

public class MyToolsFragmentTest extends AppTest {

    /** T17, T20: drawer My Tools lists the tools; a row opens its screen, the network checker its web page. */
    @Test
    public void listsToolsAndOpensThem() {
        RecyclerView list = openMyTools("09170000001", "Prepaid123");
        // The titles come back in adapter order, so the order of the four tools is part of the
        // check.
        assertEquals(java.util.Arrays.asList("SIM checker", "SIM replacement", "SIM activation", "Network checker"), titles(list));

        row(list, "SIM checker").performClick();
        Intent next = shadowOf((MainActivity) list.getContext()).getNextStartedActivity();
        assertEquals(SimCheckActivity.class.getName(), next.getComponent().getClassName());

        // T20: the SIM replacement screen opens.
        row(list, "SIM replacement").performClick();
        next = shadowOf((MainActivity) list.getContext()).getNextStartedActivity();
        assertEquals(SimReplacementActivity.class.getName(), next.getComponent().getClassName());
        open(next);

        row(list, "Network checker").performClick();
        // The network checker is a web page, so its VIEW intent is read from the application's
        // shadow rather than MainActivity's.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.url_network_checker), browser.getDataString());
    }

    /** Logs in and opens My Tools from the drawer; returns its list. */
    public static RecyclerView openMyTools(String user, String password) {
        MainActivity main = open(logIn(user, password));
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_my_tools, 0);
        // Idling commits the fragment that the drawer item starts, so recyclerView is that
        // fragment's list when returned.
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.recyclerView);
    }

    /** The row whose title is the text, scrolled into view. */
    public static View row(RecyclerView list, String title) {
        // Walks the adapter's count rather than the attached children, so rows below the visible
        // area are found too; the first row whose title matches wins.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = rowAt(list, i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.tvTitle)).getText())) {
                return row;
            }
        }
        // The message lists every title, to show what the list held instead.
        throw new AssertionError("No row " + title + " in " + titles(list));
    }

    private static View rowAt(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound view, so the
        // list is scrolled there and the looper idled to lay it out first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each title is read after its row is scrolled into view, so the list is left scrolled
            // to its last row.
            titles.add(((TextView) rowAt(list, i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }
}
