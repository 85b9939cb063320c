/*
 * Tests of the inbox Notifications tab. notifications() logs in, opens the tab through
 * InboxFragmentTest.openInboxTab and waits for its two rows: the offers entry at row 0 and an
 * offer at row 1. viewDetails taps a row's button and returns the details dialog, whose button bar
 * must be visible. Offer clicks and rejections are checked by reading back the events TestServer
 * recorded for the line, and the call test checks the permission request and the ACTION_CALL
 * intent.
 */
package ph.com.calmebex.mysmart.view.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import ph.com.calmebex.mysmart.view.packages.PromosFragment;
import smart.services.android.widget.R;

public class NotificationsTabFragmentTest extends AppTest {

    /** T14: notifications of the last 30 days, each with its action; an offer's details report a click, dismissing it a rejection. */
    @Test
    public void offerDetailsAndDismissAreReported() throws Exception {
        RecyclerView list = notifications("09170000001", "Prepaid123");
        // Row 0 is the offers notification with its own button label, and row 1 is the single
        // offer.
        assertEquals("View Special Offers", InboxFragmentTest.text(list.getChildAt(0), R.id.button));
        assertEquals("Double data on your next top-up", InboxFragmentTest.text(list.getChildAt(1), R.id.message));
        assertEquals("View Details", InboxFragmentTest.text(list.getChildAt(1), R.id.button));

        // Opening the details of row 1 is itself reported to the server.
        Dialog details = viewDetails(list, 1);
        assertEquals("Double data on your next top-up", ((TextView) details.findViewById(R.id.tvHeader)).getText().toString());
        assertEquals("Call", ((TextView) details.findViewById(R.id.btnAction)).getText().toString());
        // Events are sent asynchronously, so the list is polled until the click event has arrived.
        TestServer.waitFor(() -> events().length() == 1);

        // Dismissing both closes the dialog and sends a second event.
        details.findViewById(R.id.btnDismiss).performClick();
        assertFalse(details.isShowing());
        TestServer.waitFor(() -> events().length() == 2);
        JSONArray events = events();
        // Each event string is the event name, expID and proposalID; here expID 5001 and
        // proposalID 7001, with the click recorded before the reject.
        assertEquals("Click 5001 7001", event(events, 0));
        assertEquals("reject 5001 7001", event(events, 1));
    }

    /** T14: a call offer's action asks for the phone permission, then calls the offer's number. */
    @Test
    public void callOfferCallsItsNumberOnceAllowed() {
        RecyclerView list = notifications("09170000001", "Prepaid123");
        Dialog details = viewDetails(list, 1);
        // A call offer's action button requests CALL_PHONE before dialing.
        details.findViewById(R.id.btnAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The list's context is the hosting MainActivity, which owns the permission request.
        MainActivity main = (MainActivity) list.getContext();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        shadowOf(main).grantPermissions(Manifest.permission.CALL_PHONE);
        // Granting in the shadow alone does not call back into the activity, so the result is
        // delivered by hand with the request's own code.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialed URI comes from the offer; tel:1234 is the offer's number as TestServer serves
        // it.
        assertEquals("tel:1234", call.getDataString());
    }

    /** T14: an offers notification opens the special offers among the packages. */
    @Test
    public void offersNotificationOpensSpecialOffers() {
        RecyclerView list = notifications("09170000001", "Prepaid123");
        // Row 0's button leads to the packages screen instead of a dialog.
        list.getChildAt(0).findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity main = (MainActivity) list.getContext();
        // PromosFragment, found by its tag and added, together with the checked nav_addons drawer
        // item, shows the special offers opened in the packages area.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(PromosFragment.Companion.getTag()).isAdded());
        assertTrue(((NavigationView) main.findViewById(R.id.navView)).getMenu().findItem(R.id.nav_addons).isChecked());
    }

    private static RecyclerView notifications(String user, String password) {
        RecyclerView list = InboxFragmentTest.openInboxTab(user, password, NotificationsTabFragment.class).findViewById(R.id.recyclerView);
        // Rows appear only after the server answers, so the list is polled until both are bound.
        TestServer.waitFor(() -> list.getChildCount() == 2);
        return list;
    }

    private static Dialog viewDetails(RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.button).performClick();
        // The click posts the dialog to the main looper; idling makes it the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog details = ShadowDialog.getLatestDialog();
        // The visible llButtons bar holds the action and dismiss buttons the tests press.
        assertEquals(View.VISIBLE, details.findViewById(R.id.llButtons).getVisibility());
        return details;
    }

    private static JSONArray events() {
        // The query names the line by its ten digits without the leading 0; optJSONArray gives
        // null when the reply has no events array.
        return TestServer.call("/_test/proposals?mobileNo=9170000001").optJSONArray("events");
    }

    /**
     * Joins the three fields with single spaces so each event compares as one string, e.g. "reject
     * 5001 7001".
     */
    private static String event(JSONArray events, int i) throws Exception {
        return events.getJSONObject(i).getString("event") + " " + events.getJSONObject(i).getString("expID")
                + " " + events.getJSONObject(i).getString("proposalID");
    }
}
