/*
 * Drives the saved-numbers list against the test server: log in, open the list from the drawer
 * header, then pick, enrol, star, rename or remove rows and check both the screen and
 * App.getSubscription(). openNumbers stores the home activity in main, and reopen and the result
 * hand-back rely on it, so each test calls openNumbers first. Rows appear only after list()
 * measures and lays out the RecyclerView. Network answers are awaited with TestServer.waitFor,
 * while purely local reactions need only an idle main looper.
 */
package ph.com.calmebex.mysmart.view.accountlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.login.register.RegisterForgotPWActivity;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

public class AccountsListActivityTest extends AppTest {

    /**
     * Home screen of the current test; set by openNumbers, read by reopen and when handing a
     * result back.
     */
    private MainActivity main;

    /** Logs in, then taps the number in the drawer header as the user does; the list has loaded. */
    private AccountsListActivity openNumbers(String user, String password, int rows) {
        main = open(logIn(user, password));
        NavigationView drawer = main.findViewById(R.id.navView);
        drawer.getHeaderView(0).findViewById(R.id.rlAcctSelect).performClick();
        // The header tap must start the list screen and nothing else; the class check fails early
        // if it opens another.
        Intent intent = nextScreen(main);
        assertEquals(AccountsListActivity.class.getName(), intent.getComponent().getClassName());
        AccountsListActivity numbers = open(intent);
        // rows is the count the seed gives this account: 2 for the postpaid e-mail login, 1 for
        // the others used here.
        TestServer.waitFor(() -> list(numbers).getChildCount() == rows);
        return numbers;
    }

    private static RecyclerView list(AccountsListActivity numbers) {
        RecyclerView list = numbers.findViewById(R.id.rvAccounts);
        // A fixed 480 by 2000 layout makes the RecyclerView create a child view for each bound
        // row; without it getChildCount stays 0. Because waitFor calls this on every poll, new
        // data is laid out again each time.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static View row(AccountsListActivity numbers, String number) {
        RecyclerView list = list(numbers);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matches with contains, so a row whose number text carries extra characters around
            // the digits still matches; the first match wins.
            if (((TextView) row.findViewById(R.id.tvNumber)).getText().toString().contains(number)) {
                return row;
            }
        }
        throw new AssertionError("no row for " + number);
    }

    /** The dialog just opened, once shown (its show listener runs on the main looper). */
    private static AlertDialog latestDialog() {
        // Idling first lets the dialog's show listener run before its buttons are read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** S12: picking another number makes it the one viewed; back home, the drawer shows it. */
    @Test
    public void switchesTheNumberViewed() {
        AccountsListActivity numbers = openNumbers("ana.reyes@example.com", "Postpaid#1", 2);
        row(numbers, "9470000006").findViewById(R.id.rlContainer).performClick();
        TestServer.waitFor(numbers::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(numbers).getResultCode());
        assertEquals("9470000006", App.getSubscription().getDisplayName());
        // The two activities are built separately, so the result is handed back to main by hand,
        // using the intent main started for a result.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        NavigationView drawer = main.findViewById(R.id.navView);
        // Polled because the header refreshes from the network after the result; "947" is the
        // prefix of the newly picked number.
        TestServer.waitFor(() -> ((TextView) drawer.getHeaderView(0).findViewById(R.id.tvMobile)).getText().toString().contains("947"));
    }

    /** S12: picking the number already viewed closes the list as "same selection". */
    @Test
    public void pickingTheSameNumberChangesNothing() {
        AccountsListActivity numbers = openNumbers("ana.reyes@example.com", "Postpaid#1", 2);
        row(numbers, "9180000002").findViewById(R.id.rlContainer).performClick();

        // Checked straight after the click with no wait: picking the current number finishes
        // without a request.
        assertTrue(numbers.isFinishing());
        assertEquals("sameSelection", shadowOf(numbers).getResultIntent().getStringExtra("select"));
        assertEquals("9180000002", App.getSubscription().getDisplayName());
    }

    /** S13: a new number gets an SMS code; once verified it is in the list. */
    @Test
    public void enrolsAnotherNumberWithItsSmsCode() {
        AccountsListActivity numbers = openNumbers("09170000001", "Prepaid123", 1);
        ((EditText) numbers.findViewById(R.id.etSearch)).setText("0917 000 0012");
        numbers.findViewById(R.id.ivSearch).performClick();

        Intent verify = nextScreen(numbers);
        assertEquals(RegisterForgotPWActivity.class.getName(), verify.getComponent().getClassName());
        RegisterForgotPWActivity verification = open(verify);
        TestServer.waitFor(() -> verification.findViewById(R.id.fieldThree) != null);
        ((EditText) verification.findViewById(R.id.fieldThree)).setText(TestServer.smsCode("9170000012"));
        verification.findViewById(R.id.buttonSubmit).performClick();
        TestServer.waitFor(verification::isFinishing);

        // The verification result goes back to the list by hand, with the code and data the
        // verification screen set.
        shadowOf(numbers).receiveResult(verify, shadowOf(verification).getResultCode(), shadowOf(verification).getResultIntent());
        TestServer.waitFor(() -> list(numbers).getChildCount() == 2);
        row(numbers, "9170000012");
        // After a successful enrolment the search field must be empty again.
        assertEquals("", ((EditText) numbers.findViewById(R.id.etSearch)).getText().toString());
    }

    /** S13 input checks: nothing typed, or not a 10-digit number, asks again without a request. */
    @Test
    public void enrolmentChecksTheNumber() {
        AccountsListActivity numbers = openNumbers("09170000001", "Prepaid123", 1);
        EditText input = numbers.findViewById(R.id.etSearch);
        numbers.findViewById(R.id.ivSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // String.valueOf turns a missing error into "null", so the assertion fails with a readable
        // message instead of throwing.
        assertEquals(numbers.getString(R.string.err_smart_no_required), String.valueOf(input.getError()));

        // One digit more than the "0917 000 0012" accepted in the enrolment test, so it must be
        // refused.
        input.setText("0917 000 00123");
        numbers.findViewById(R.id.ivSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(numbers.getString(R.string.err_invalid_num), String.valueOf(input.getError()));
        // Neither input may open the verification screen.
        assertNull(shadowOf(numbers).getNextStartedActivity());
    }

    /** S13: an account without an e-mail address is asked to add one first; "update now" opens the profile page. */
    @Test
    public void enrolmentNeedsAnEmailAddress() {
        AccountsListActivity numbers = openNumbers("09190000003", "Retailer99", 1);
        ((EditText) numbers.findViewById(R.id.etSearch)).setText("09170000012");
        numbers.findViewById(R.id.ivSearch).performClick();
        // This account has no e-mail address in the seed, and the dialog appears only after the
        // server answers, hence the wait.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = latestDialog();
        assertEquals(numbers.getString(R.string.alert_msg_need_email), dialogMessage(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The browser intent is taken from the application's record of started activities; the
        // activity's own record must stay empty, so no verification screen opens.
        Intent browser = shadowOf(numbers.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(numbers.getString(R.string.url_redirect_prod), browser.getDataString());
        assertNull(shadowOf(numbers).getNextStartedActivity());
    }

    /** S14: the star on another number makes it the default once confirmed; the list shows it so when opened again. */
    @Test
    public void setsANumberAsDefault() {
        AccountsListActivity numbers = openNumbers("ana.reyes@example.com", "Postpaid#1", 2);
        row(numbers, "9470000006").findViewById(R.id.ivStar).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The star's tint changes only after the server confirms, so the wait polls the row.
        TestServer.waitFor(() -> isDefault(row(numbers, "9470000006")));
        assertFalse(isDefault(row(numbers, "9180000002")));

        numbers.finish();
        // Reopening loads the list again, so the check sees the stored default and not just the
        // old screen's state.
        AccountsListActivity again = reopen();
        assertTrue(isDefault(row(again, "9470000006")));
        assertFalse(isDefault(row(again, "9180000002")));
    }

    /** S14: the star of the number that already is the default asks nothing. */
    @Test
    public void theDefaultNumbersStarDoesNothing() {
        AccountsListActivity numbers = openNumbers("ana.reyes@example.com", "Postpaid#1", 2);
        // Counts every dialog shown so far; any confirm dialog would raise the count.
        int dialogs = ShadowDialog.getShownDialogs().size();
        row(numbers, "9180000002").findViewById(R.id.ivStar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /** S15: a new nickname is saved and shown on the row; an empty one is not sent. */
    @Test
    public void renamesANumber() {
        AccountsListActivity numbers = openNumbers("ana.reyes@example.com", "Postpaid#1", 2);
        row(numbers, "9470000006").findViewById(R.id.ivEdit).performClick();
        AlertDialog dialog = latestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming with the nickname field still empty leaves the dialog open.
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et1)).setText("School");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> !dialog.isShowing());
        TestServer.waitFor(() -> "School".equals(((TextView) row(numbers, "9470000006").findViewById(R.id.tvDescription)).getText().toString()));

        numbers.finish();
        assertEquals("School", ((TextView) row(reopen(), "9470000006").findViewById(R.id.tvDescription)).getText().toString());
    }

    /** S16: removing a number that is not the one viewed takes its row away. */
    @Test
    public void removesANumber() {
        AccountsListActivity numbers = openNumbers("ana.reyes@example.com", "Postpaid#1", 2);
        row(numbers, "9470000006").findViewById(R.id.ivDeletDis).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> list(numbers).getChildCount() == 1);
        row(numbers, "9180000002");

        numbers.finish();
        // reopen(1) waits until the reloaded list has exactly one row, so it times out if the
        // removed number comes back.
        reopen(1);
    }

    /** S16: removing the number being viewed switches to the account's new default on leaving the list. */
    @Test
    public void removingTheViewedNumberSwitchesToTheNewDefault() {
        AccountsListActivity numbers = openNumbers("ana.reyes@example.com", "Postpaid#1", 2);
        row(numbers, "9180000002").findViewById(R.id.ivDeletDis).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> list(numbers).getChildCount() == 1);

        // The switch to the new default happens when leaving the list, not at removal, so back is
        // pressed before checking.
        numbers.onBackPressed();
        TestServer.waitFor(numbers::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(numbers).getResultCode());
        assertEquals("9470000006", App.getSubscription().getDisplayName());
    }

    private AccountsListActivity reopen() {
        return reopen(2);
    }

    /**
     * Needs main from openNumbers; taps the drawer header again and waits for the given row count.
     */
    private AccountsListActivity reopen(int rows) {
        NavigationView drawer = main.findViewById(R.id.navView);
        drawer.getHeaderView(0).findViewById(R.id.rlAcctSelect).performClick();
        AccountsListActivity numbers = open(nextScreen(main));
        TestServer.waitFor(() -> list(numbers).getChildCount() == rows);
        return numbers;
    }

    private static boolean isDefault(View row) {
        ImageView star = row.findViewById(R.id.ivStar);
        // A row counts as default when its star's tint equals the minPrimary color; any other tint
        // means it is not.
        return star.getImageTintList().getDefaultColor() == star.getContext().getColor(R.color.minPrimary);
    }
}
