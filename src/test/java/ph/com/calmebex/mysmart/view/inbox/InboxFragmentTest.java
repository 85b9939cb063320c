/*
 * Robolectric tests of the Inbox screen. Each test logs a test user in against TestServer, opens
 * Inbox from the navigation drawer and checks what the tabs show. openInboxTab drives that path
 * and returns the root view of the wanted child tab, and text reads one row's TextView;
 * NotificationsTabFragmentTest reuses both. The push test instead feeds a built notification into
 * OneSignalNotificationHandler, opens the activity it starts and checks the message dialog. Server
 * replies arrive off the main thread, so checks wait with TestServer.waitFor or run queued
 * main-looper work before asserting.
 */
package ph.com.calmebex.mysmart.view.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.etc.notifications.OneSignalNotificationHandler;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

public class InboxFragmentTest extends AppTest {

    /** T13: drawer Inbox shows the line's activities, newest first. */
    @Test
    public void activitiesTabListsTheLinesActivities() {
        // The prepaid test line has three activities on TestServer, and the row order checked
        // below is the newest-first order the screen must keep.
        View tab = openInboxTab("09170000001", "Prepaid123", ActivitiesTabFragment.class);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // Rows are bound only after the server reply, so the list is polled until all three
        // children exist; reading earlier would find an empty RecyclerView.
        TestServer.waitFor(() -> list.getChildCount() == 3);

        // Row 0 is the newest activity, and its body carries the sender's number and amount as the
        // server wrote them.
        assertEquals("Load received", text(list.getChildAt(0), R.id.title));
        assertEquals("You received 100.00 load from 9180000002.", text(list.getChildAt(0), R.id.body));
        assertEquals("Data promo registered", text(list.getChildAt(1), R.id.title));
        assertEquals("Load purchase", text(list.getChildAt(2), R.id.title));
    }

    /** T13: a line with no activities gets the empty message. */
    @Test
    public void noActivitiesShowsEmptyMessage() {
        // This e-mail account's line has no activities, which drives the empty branch.
        View tab = openInboxTab("maria.santos@example.com", "Email#2024", ActivitiesTabFragment.class);
        TextView empty = tab.findViewById(R.id.tvRetry);
        // The empty state reuses the tvRetry view, so the wait is on its text rather than on the
        // list.
        TestServer.waitFor(() -> "No activities yet.".contentEquals(empty.getText()));
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Zero children confirms that no row was bound alongside the message.
        assertEquals(0, ((RecyclerView) tab.findViewById(R.id.recyclerView)).getChildCount());
    }

    /** T15: a pushed message opened from the tray opens the inbox on notifications and is shown there once. */
    @Test
    public void pushedMessageIsShownWhenInboxOpens() throws Exception {
        // The user is logged in first so that the activity started by the handler opens on a
        // signed-in session.
        logIn("09170000001", "Prepaid123");
        OSNotificationOpenResult opened = new OSNotificationOpenResult();
        opened.notification = new OSNotification();
        opened.notification.payload = new OSNotificationPayload();
        // The raw payload is JSON with a title, an HTML body and a sent time of now; the markup
        // lets the test check that the dialog renders tags rather than showing them.
        opened.notification.payload.rawPayload = new JSONObject().put("title", "Weekend treat")
                .put("alert", "Get <b>double data</b> this weekend.").put("google.sent_time", System.currentTimeMillis()).toString();
        // The handler starts an activity from the application context, and getNextStartedActivity
        // below picks up that intent.
        new OneSignalNotificationHandler(RuntimeEnvironment.getApplication()).notificationOpened(opened);

        MainActivity main = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Advances the main looper clock by 300 ms, so work posted with delays up to that long has
        // run before the dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertEquals("Weekend treat", ((TextView) message.findViewById(R.id.alertTitle)).getText().toString());
        // The body sits in the first child of the dialog's custom view; "<b>double data</b>" must
        // come out as plain "double data", and trim drops surrounding whitespace.
        assertEquals("Get double data this weekend.", ((TextView) ((ViewGroup) message.findViewById(R.id.custom)).getChildAt(0)).getText().toString().trim());
        // Index 1 is the second inbox page, the notifications tab, which the pushed message must
        // select.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());

        // Closing the message and then opening Inbox again from the drawer checks that the same
        // push is not shown a second time.
        message.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_inbox, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The same instance, no longer showing, means no new dialog was created when Inbox
        // reopened.
        assertSame(message, ShadowDialog.getLatestDialog());
        assertFalse(message.isShowing());
    }

    /** Logs in, opens Inbox from the drawer and returns the view of one of its tabs. */
    static View openInboxTab(String user, String password, Class<? extends Fragment> tab) {
        // open turns the post-login intent into a running MainActivity, so the drawer's views
        // exist.
        MainActivity main = open(logIn(user, password));
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_inbox, 0);
        // The drawer action commits fragments asynchronously; idling the main looper runs those
        // transactions before the fragment manager is queried.
        shadowOf(Looper.getMainLooper()).idle();
        // InboxFragment is found by the tag its Factory exposes, and its tabs live in its child
        // fragment manager.
        Fragment inbox = main.getSupportFragmentManager().findFragmentByTag(InboxFragment.Factory.getTag());
        // A copy is taken so that the same list can be iterated and printed in the failure
        // message.
        List<Fragment> tabs = new ArrayList<>(inbox.getChildFragmentManager().getFragments());
        for (Fragment f : tabs) {
            if (tab.isInstance(f)) {
                return f.getView();
            }
        }
        // Failing with the tab class and the fragments present makes a missing tab visible in the
        // test report.
        throw new AssertionError("No tab " + tab.getSimpleName() + " in " + tabs);
    }

    /**
     * Used by both inbox test classes to read a row's title, body, message or button label by view
     * id.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
