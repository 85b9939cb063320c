/*
 * Exercises the Packages list of a prepaid line. openPackages logs in, opens Packages from the
 * drawer, stores the activity in main and waits until the list has items, so it must run before
 * fragment() or any check on main. names() lays the list out by hand and reads each row's title in
 * screen order. tap() finds a row by that title and clicks it. The tests cover the list order and
 * narrowing it by search and category, buying from load, the personalised offer's subscribe and
 * dismiss paths, whose events are read back through proposalEvents(), and buying by SMS with no
 * connection.
 */
package ph.com.calmebex.mysmart.view.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

public class PromosFragmentTest extends AppTest {

    /**
     * The full list in screen order: the personalised offer first, then the promos grouped by
     * category.
     */
    private static final List<String> ALL = Arrays.asList("Double data for 3 days", "All Net Talk 30", "Unli Text 20",
            "Unli Call and Text 50", "GigaSurf 50", "GigaSurf 299", "Music Stream 10");

    /**
     * Set by openPackages and read by fragment() and by the tests after it.
     */
    private MainActivity main;

    /** Logs in and opens Packages from the drawer; returns the promos list once it is filled. */
    private RecyclerView openPackages() {
        main = open(logIn("09170000001", "Prepaid123"));
        shadowOf(Looper.getMainLooper()).idle();
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_addons, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rvPackages);
        // The adapter may be attached before the server answers, so the wait needs both an adapter
        // and at least one item.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * PromosFragment is the fragment shown in rlContainer after the drawer action.
     */
    private PromosFragment fragment() {
        return (PromosFragment) main.getSupportFragmentManager().findFragmentById(R.id.rlContainer);
    }

    /** The promo names (titles of active offers) the list shows, top to bottom. */
    private static List<String> names(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvSubtitle)).getText().toString());
        }
        return names;
    }

    private static void tap(RecyclerView list, String name) {
        // The index in names() is also the child index, because the tall layout creates every row
        // from the top; indexOf gives -1 when the name is missing, and the assertion message then
        // shows the whole list.
        int at = names(list).indexOf(name);
        assertTrue(name + " in " + names(list), at >= 0);
        list.getChildAt(at).performClick();
    }

    /**
     * Fails unless the latest dialog has exactly this message, and returns it so the caller can
     * press a button.
     */
    private static AlertDialog dialog(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, dialogMessage(dialog));
        return dialog;
    }

    /**
     * Returns the names of the personalised-offer events TestServer recorded for the line, in the
     * order they arrived.
     */
    private static List<String> proposalEvents() {
        JSONArray events = TestServer.call("/_test/proposals?mobileNo=9170000001").optJSONArray("events");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < events.length(); i++) {
            names.add(events.optJSONObject(i).optString("event"));
        }
        return names;
    }

    /** P4: the line's packages, personalised offer first then by category; search by name and a category chip narrow them. */
    @Test
    public void browseSearchAndFilter() {
        RecyclerView list = openPackages();
        assertEquals(ALL, names(list));
        // "-" is what the as-of field shows before data arrives, so a different value means the
        // date was filled in.
        assertNotEquals("-", ((TextView) main.findViewById(R.id.tvDataAsOf)).getText().toString());

        Toolbar bar = main.findViewById(R.id.action_bar);
        SearchView search = (SearchView) bar.getMenu().findItem(R.id.action_search).getActionView();
        // Submitting "giga" keeps both GigaSurf promos, so the name match ignores case.
        search.setQuery("giga", true);
        TestServer.waitFor(() -> names(list).equals(Arrays.asList("GigaSurf 50", "GigaSurf 299")));
        // Clearing the query without submitting it still brings back the full list.
        search.setQuery("", false);
        TestServer.waitFor(() -> names(list).equals(ALL));

        RecyclerView chips = main.findViewById(R.id.rvPackageDetails);
        // The category chips are laid out 5000 px wide so every chip exists as a child before
        // "Data" is looked up.
        chips.measure(View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        chips.layout(0, 0, 5000, 200);
        GiftPromoRecipientActivityTest.row(chips, "Data").performClick();
        TestServer.waitFor(() -> names(list).equals(Arrays.asList("Double data for 3 days", "All Net Talk 30", "Unli Text 20",
                "Unli Call and Text 50", "Music Stream 10")));
    }

    /** P5: buying a promo asks to confirm and authorise, then the load pays for it and the line is told. */
    @Test
    public void buysPromoFromLoad() {
        RecyclerView list = openPackages();
        tap(list, "GigaSurf 50");
        // The confirmation names the promo, and its positive button leads to the authorisation
        // dialog.
        dialog(main.getString(R.string.alert_msg_avail_promo, "GigaSurf 50")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The authorisation dialog is added to the fragment's child fragment manager, not the
        // activity's, so it is looked up there.
        authorize(fragment().getChildFragmentManager(), "Prepaid123");

        String done = main.getString(R.string.alert_msg_avail_success, "GigaSurf 50");
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && done.equals(dialogMessage(ShadowDialog.getLatestDialog())));
        // The SMS balance of P100.00 is the P50 promo taken from the line's P150.00 load.
        assertEquals("You are now subscribed to GigaSurf 50 for 3 day(s). Your balance is P100.00.",
                TestServer.call("/_test/sms?to=9170000001").optString("text"));
    }

    /** P6: subscribing to the personalised offer reports the click and the registration; the offer then leaves the list. */
    @Test
    public void subscribesToPersonalisedOffer() {
        RecyclerView list = openPackages();
        tap(list, "Double data for 3 days");
        // The personalised offer opens a custom Dialog, not an AlertDialog, with its own pitch
        // text and buttons.
        Dialog nbo = ShadowDialog.getLatestDialog();
        assertEquals("Picked for you: 2 GB of data for 3 days for only P30.", ((TextView) nbo.findViewById(R.id.tvSpiel)).getText().toString());
        nbo.findViewById(R.id.btnAction).performClick();
        authorize(fragment().getChildFragmentManager(), "Prepaid123");

        TestServer.waitFor(() -> main.getString(R.string.msg_transaction_complete).equals(ShadowToast.getTextOfLatestToast()));
        // The server has recorded the tap on the offer and then the registration, in that order.
        assertEquals(Arrays.asList("Click", "register"), proposalEvents());
        // Once bought, the offer leaves the list and the other promos keep their order.
        TestServer.waitFor(() -> names(list).equals(ALL.subList(1, ALL.size())));
    }

    /** P6: dismissing the personalised offer reports the click and the rejection. */
    @Test
    public void dismissesPersonalisedOffer() {
        RecyclerView list = openPackages();
        tap(list, "Double data for 3 days");
        Dialog nbo = ShadowDialog.getLatestDialog();
        nbo.findViewById(R.id.btnDismiss).performClick();
        assertFalse(nbo.isShowing());
        // Dismissing records the tap and then a rejection; the wait covers the rejection arriving
        // after the dialog has already closed.
        TestServer.waitFor(() -> proposalEvents().equals(Arrays.asList("Click", "reject")));
    }

    /** P7: with no connection a promo with an SMS keyword is bought by text to its access code; one without is refused. */
    @Test
    public void offlineBuysBySms() {
        RecyclerView list = openPackages();
        // Clearing the active network info makes the app see no connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Registers a messaging activity that handles ACTION_SENDTO with an smsto URI, so the SMS
        // intent resolves to an activity in the test.
        ComponentName messaging = new ComponentName("com.example.messaging", "com.example.messaging.Compose");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(messaging);
        IntentFilter smsto = new IntentFilter(Intent.ACTION_SENDTO);
        smsto.addCategory(Intent.CATEGORY_DEFAULT);
        smsto.addDataScheme("smsto");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(messaging, smsto);

        tap(list, "Music Stream 10");
        // Music Stream 10 has no SMS keyword, so offline it gets only the unavailable notice.
        dialog(main.getString(R.string.alert_offline_availment_unavailable)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        tap(list, "GigaSurf 50");
        // A promo with a keyword takes two confirmations, the offline offer and then the send,
        // before the SMS intent starts.
        dialog(main.getString(R.string.alert_msg_offline_avail_promo)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog(main.getString(R.string.alert_msg_offline_avail_confirm)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The text goes to the promo's access code, and its body is the promo's keyword.
        assertEquals("smsto:9999", sms.getDataString());
        assertEquals("GIGA50", sms.getStringExtra("sms_body"));
    }
}
