/*
 * Checks the SIM checker's answer for a logged-in line. The check helper logs in, opens SIM
 * checker from My Tools, presses btnRequestOtp and waits until the latest dialog is a showing
 * AlertDialog. It then returns that dialog's message, so each test only compares the text expected
 * for its line.
 */
package ph.com.calmebex.mysmart.view.mytools.check;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.mytools.MyToolsFragmentTest;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

public class SimCheckActivityTest extends AppTest {

    /** T18: the SIM checker asks the server about the line's SIM and says it is LTE-ready. */
    @Test
    public void lteSimIsReported() {
        assertEquals("Your SIM is LTE-ready.", check("09170000001", "Prepaid123"));
    }

    private static String check(String user, String password) {
        RecyclerView tools = MyToolsFragmentTest.openMyTools(user, password);
        MyToolsFragmentTest.row(tools, "SIM checker").performClick();
        SimCheckActivity screen = open(shadowOf((MainActivity) tools.getContext()).getNextStartedActivity());
        screen.findViewById(R.id.btnRequestOtp).performClick();
        // Testing both the dialog type and isShowing keeps a dialog that is no longer on screen
        // from ending the wait.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return dialogMessage(ShadowDialog.getLatestDialog());
    }
}
