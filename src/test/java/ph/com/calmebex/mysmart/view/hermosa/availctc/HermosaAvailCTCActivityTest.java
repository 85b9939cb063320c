/*
 * Tests the call-and-text card top-up on an MTX line. topUpScreen signs in, waits for the
 * overview's Top up entry, taps it, picks the second item in the choice menu and opens the screen
 * it starts. One test tops up with a 14-digit PIN and reads the result dialog. The other checks
 * the empty-PIN and short-PIN errors.
 */
package ph.com.calmebex.mysmart.view.hermosa.availctc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

@Config(qualifiers = "w1200dp-h1600dp")
public class HermosaAvailCTCActivityTest extends AppTest {

    /** The MTX line's overview, "Top up", then the call-and-text card choice. */
    private static HermosaAvailCTCActivity topUpScreen() {
        MainActivity main = open(logIn("maria.santos@example.com", "Email#2024"));
        View root = main.getWindow().getDecorView();
        // The overview entries appear only after loading, so the test polls for the text before
        // tapping it.
        TestServer.waitFor(() -> viewWithText(root, "Top up") != null);
        tapText(root, "Top up");
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 in the choice menu is the card top-up; it is passed as both the position and
        // the id.
        choices.getListView().performItemClick(null, 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HermosaAvailCTCActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /** H11: a 14-digit card PIN tops up the balance; the dialog shows the new balance. */
    @Test
    public void topUpWithCardPin() {
        HermosaAvailCTCActivity ctc = topUpScreen();
        EditText pin = ctc.findViewById(R.id.etCtcPin);
        pin.setText("12345678901234");
        ctc.findViewById(R.id.button).performClick();
        // Another alert can be the latest first, so the wait also requires the message to start
        // with the result text.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && String.valueOf(dialogMessage(ShadowDialog.getLatestDialog())).startsWith("Your card"));
        assertEquals("Your card is activated. Your balance is now P150.00.",
                dialogMessage(ShadowDialog.getLatestDialog()));
        // A successful top-up clears the PIN field.
        assertEquals("", pin.getText().toString());
    }

    /** The PIN is checked before sending. */
    @Test
    public void pinIsCheckedBeforeSending() {
        HermosaAvailCTCActivity ctc = topUpScreen();
        EditText pin = ctc.findViewById(R.id.etCtcPin);
        ctc.findViewById(R.id.button).performClick();
        // The error is asserted right after the click with no wait, since the check runs before
        // any request.
        assertEquals("Enter the card PIN.", String.valueOf(pin.getError()));
        pin.setText("1234567890");
        ctc.findViewById(R.id.button).performClick();
        assertEquals("The card PIN has 14 digits.", String.valueOf(pin.getError()));
    }
}
