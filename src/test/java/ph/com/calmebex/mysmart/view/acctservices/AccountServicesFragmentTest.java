package ph.com.calmebex.mysmart.view.acctservices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

/** A1, A2, A14: the account services menu from the drawer, by line type, and the rows acting in place. */
public class AccountServicesFragmentTest extends AppTest {

    /** A1: each line type gets its own rows. */
    @Test
    public void menuByLineType() {
        RecyclerView postpaid = openServices("ana.reyes@example.com", "Postpaid#1");
        List<String> rows = Arrays.asList("Pay bill", "eStatements", "Change billing address", "Change credit limit",
                "Auto-debit arrangement", "Retrieve PUK", "ePINs", "Deactivate call barring", "Pasa data", "Gift an add-on");
        assertEquals(rows, titles(postpaid));
        // each row shows its label once
        assertEquals(String.join("\n", rows) + "\n", screenText(postpaid));
        assertEquals(Arrays.asList("Retrieve PUK", "International roaming", "Call and text card status", "Pasaload",
                "Call and text combo", "Gift a promo"), titles(openServices("09170000001", "Prepaid123")));
        assertEquals(Arrays.asList("Retrieve PUK", "Call and text card status", "Load protect", "Pasaload", "Gift a promo"),
                titles(openServices("maria.santos@example.com", "Email#2024")));
    }

    /** A2: pay bill opens the payment page in the browser. */
    @Test
    public void payBillOpensItsPage() {
        row(openServices("ana.reyes@example.com", "Postpaid#1"), "Pay bill").performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.url_pay_bill), browser.getDataString());
    }

    /** A14: confirm, authorise, and the request number is shown; a second request is refused by the network. */
    @Test
    public void deactivatesCallBarring() {
        RecyclerView list = openServices("ana.reyes@example.com", "Postpaid#1");
        row(list, "Deactivate call barring").performClick();
        assertEquals(string(R.string.alert_msg_deac_barring_confirm), alertMessage());
        click(DialogInterface.BUTTON_POSITIVE);
        Fragment services = ((MainActivity) list.getContext()).getSupportFragmentManager().findFragmentById(R.id.rlContainer);
        authorize(services.getChildFragmentManager(), "Postpaid#1");
        String message = waitForAlert();
        assertEquals(string(R.string.alert_msg_deac_barring_success, message.substring(message.indexOf("SR-"))), message);
        click(DialogInterface.BUTTON_POSITIVE);

        row(list, "Deactivate call barring").performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Calls are not barred on this number RC: 1001", ShadowToast.getTextOfLatestToast());
    }

    // ---- shared by the account services tests

    /** Logs in and opens account services from the drawer; returns its list with every row laid out. */
    public static RecyclerView openServices(String user, String password) {
        MainActivity main = open(logIn(user, password));
        if (!App.getSubscription().hasSpecialStatus()) {
            // postpaid rows act once the overview has the account's details
            TestServer.waitFor(() -> App.getSubscription().getAccountInfo() != null);
        }
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_acct_svcs, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return laidOut(main.findViewById(R.id.rvSettings));
    }

    /** Logs in, taps the menu row and opens the screen it starts. */
    public static <T extends Activity> T openRow(String user, String password, String title) {
        RecyclerView list = openServices(user, password);
        row(list, title).performClick();
        return open(nextScreen((Activity) list.getContext()));
    }

    public static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tvTitle);
            if (title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row " + title + " in " + titles(list));
    }

    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    /** The message of the alert showing now. */
    public static String alertMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
            throw new AssertionError("No alert showing: " + dialog);
        }
        return dialogMessage(dialog);
    }

    /** Waits for an alert (the answer of a request) and returns its message. */
    public static String waitForAlert() {
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return alertMessage();
    }

    /** Waits until the screen's progress dialog is gone (its request answered). */
    public static void waitForProgressGone() {
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    public static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String string(int res, Object... args) {
        return RuntimeEnvironment.getApplication().getString(res, args);
    }

    /** Lays out every row of a list, as on a tall screen. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list;
    }
}
