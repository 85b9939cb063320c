/*
 * Opens SIM activation from My Tools as the 09170000001 line, presses its button and waits until
 * an AlertDialog is showing. The code that the test server sent to that line by SMS must appear in
 * the dialog's sentence. The line is looked up as "9170000001", without the leading 0 typed at
 * login.
 */
package ph.com.calmebex.mysmart.view.mytools.activation;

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

public class SimActivationActivityTest extends AppTest {

    /** T19: the SIM activation code is sent to the line by SMS and shown on the screen. */
    @Test
    public void activationCodeIsSentAndShown() {
        RecyclerView tools = MyToolsFragmentTest.openMyTools("09170000001", "Prepaid123");
        MyToolsFragmentTest.row(tools, "SIM activation").performClick();
        SimActivationActivity screen = open(shadowOf((MainActivity) tools.getContext()).getNextStartedActivity());

        screen.findViewById(R.id.btnCheckSim).performClick();
        // Requiring isShowing as well as the type keeps the wait from ending on a dialog that is
        // no longer on screen.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());

        String code = TestServer.smsCode("9170000001");
        assertEquals("Your activation code is " + code + ".",
                dialogMessage(ShadowDialog.getLatestDialog()));
    }
}
