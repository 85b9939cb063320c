package ph.com.calmebex.mysmart.view.perks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

/** A tall screen, so the whole catalogue is laid out. */
@Config(qualifiers = "w400dp-h4000dp")
public class PerksFragmentTest extends AppTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Logs in, taps Rewards in the drawer and waits for the catalogue. */
    private static MainActivity rewardsScreen(String user, String password) {
        MainActivity main = open(logIn(user, password));
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_rewards, 0);
        idle();
        RecyclerView rewards = main.findViewById(R.id.rvPrimary);
        TestServer.waitFor(() -> rewards.getAdapter().getItemCount() > 0
                && !((android.support.v4.widget.SwipeRefreshLayout) main.findViewById(R.id.swipeRefresh)).isRefreshing());
        idle();
        return main;
    }

    private static String pointsText(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tvPoints)).getText().toString();
    }

    /** The row of the reward with this description. */
    private static View row(RecyclerView list, String description) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvExpiry)).getText().toString().startsWith(description)) {
                return row;
            }
        }
        throw new AssertionError("no reward " + description);
    }

    private static java.util.List<String> shown(RecyclerView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvExpiry)).getText().toString().trim());
        }
        return names;
    }

    /** Taps Redeem on a reward and confirms it. */
    private static void redeem(MainActivity main, String description) {
        row(main.findViewById(R.id.rvPrimary), description).findViewById(R.id.btnRedeem).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Answers the authorisation dialog with the account's password. */
    private static void authorise(MainActivity main, String password) {
        android.app.Dialog auth = ShadowDialog.getLatestDialog();
        ((EditText) auth.findViewById(R.id.etPin)).setText(password);
        auth.findViewById(R.id.btnTertiary).performClick();
    }

    /** Taps the first link of a text view where its layout places it, as a finger does. */
    private static void tapLink(TextView text) {
        android.text.Spanned spanned = (android.text.Spanned) text.getText();
        Object link = spanned.getSpans(0, spanned.length(), android.text.style.URLSpan.class)[0];
        android.text.Layout layout = text.getLayout();
        int x = 0;
        while (x < layout.getWidth() && layout.getOffsetForHorizontal(0, x) < spanned.getSpanStart(link)) {
            x++;
        }
        float y = text.getTotalPaddingTop() + 1;
        text.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, text.getTotalPaddingLeft() + x, y, 0));
        text.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, text.getTotalPaddingLeft() + x, y, 0));
    }

    /** R1 + R2: drawer Rewards shows the programme info, the points with the balance that expires next, and the line's catalogue. */
    @Test
    public void drawerRewardsShowsInfoPointsAndCatalogue() {
        MainActivity main = rewardsScreen("09170000001", "Prepaid123");
        assertTrue(((TextView) main.findViewById(R.id.oldPointsInfo)).getText().toString().contains("new rewards programme"));
        assertEquals("500", pointsText(main));
        String expiry = new java.text.SimpleDateFormat("MMMM dd, yyyy", java.util.Locale.US)
                .format(new java.util.Date(System.currentTimeMillis() + 20L * 24 * 3600 * 1000));
        assertEquals("120 points expire on " + expiry, ((TextView) main.findViewById(R.id.tvPointsAndExpiry)).getText().toString());
        // prepaid offers only; the postpaid burger meal and the ended promo are not in it
        assertEquals(java.util.Arrays.asList("20 Load", "1 GB data", "Free coffee", "500 gift certificate", "Movie pass", "Gift to a charity"),
                shown(main.findViewById(R.id.rvPrimary)));
        assertEquals("200 pts", ((TextView) row(main.findViewById(R.id.rvPrimary), "Free coffee").findViewById(R.id.tvPoints)).getText().toString());
        // the programme's link opens its page
        tapLink(main.findViewById(R.id.perksUrl));
        assertEquals("https://www.example.com/rewards", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** R2: tapping a category chip takes its rewards out of the list; with every chip off the list says it is empty. */
    @Test
    public void categoryChipsFilterTheCatalogue() {
        MainActivity main = rewardsScreen("09170000001", "Prepaid123");
        RecyclerView chips = main.findViewById(R.id.rvSecondary);
        RecyclerView rewards = main.findViewById(R.id.rvPrimary);
        assertEquals(4, chips.getAdapter().getItemCount());
        chips.getChildAt(0).performClick(); // Load
        idle();
        assertEquals(java.util.Arrays.asList("Free coffee", "500 gift certificate", "Movie pass", "Gift to a charity"), shown(rewards));
        for (int i = 1; i < 4; i++) {
            chips.getChildAt(i).performClick();
            idle();
        }
        assertEquals(0, rewards.getAdapter().getItemCount());
        assertEquals("No rewards to show.", ((TextView) main.findViewById(R.id.tvRetry)).getText().toString());
    }

    /** R3: redeem after the password check: the voucher is shown and the points drop by the reward's price. */
    @Test
    public void redeemRewardShowsVoucherAndDebitsPoints() {
        MainActivity main = rewardsScreen("09170000001", "Prepaid123");
        redeem(main, "Free coffee");
        authorise(main, "Prepaid123");
        TestServer.waitFor(() -> "300".equals(pointsText(main)));
        String message = dialogMessage(ShadowDialog.getLatestDialog());
        assertTrue(message, message.startsWith("You have redeemed Free coffee (200 pts).\nRW-COFFEE-"));
        assertTrue(TestServer.call("/_test/sms?to=9170000001").optString("text").contains(message.split("\n")[1].trim()));
    }

    /** R3: an offline reward (with an access code) is claimed by SMS to that code after a second confirmation. */
    @Test
    public void offlineRewardOpensSmsToAccessCode() {
        MainActivity main = rewardsScreen("09170000001", "Prepaid123");
        android.content.pm.ResolveInfo app = new android.content.pm.ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "com.android.messaging";
        app.activityInfo.name = "Messaging";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:4438")), app);
        redeem(main, "Movie pass");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent sms = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("smsto:4438", sms.getDataString());
        assertEquals("RW-MOVIE", sms.getStringExtra("sms_body"));
    }

    /** R4: the points header opens the rewards summary with the points, expiring balance and name. */
    @Test
    public void pointsHeaderOpensRewardsSummary() {
        MainActivity main = rewardsScreen("09180000002", "Postpaid#1");
        main.findViewById(R.id.rlPoints).performClick();
        ph.com.calmebex.mysmart.view.perks.vip.VIPActivity vip = open(nextScreen(main));
        TestServer.waitFor(() -> "3500 points".contentEquals(((TextView) vip.findViewById(R.id.pointsText)).getText())
                && ((TextView) vip.findViewById(R.id.expiryText)).getText().toString().startsWith("1500 points expire on "));
        assertEquals("Ana Reyes", ((TextView) vip.findViewById(R.id.statusText)).getText().toString());
        assertTrue(screenText(vip.findViewById(R.id.headerLayout)).endsWith("Ana Reyes\nPoints history\n"));
    }
}
