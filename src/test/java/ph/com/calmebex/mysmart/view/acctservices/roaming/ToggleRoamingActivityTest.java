/*
 * Tests the roaming switch through the account services row: the confirm alert, authorisation, and
 * the toast shown for the server's reply. press idles the main looper after each click, so the
 * alert exists before it is answered. The first test also sends a second change while the first is
 * pending and sees it refused. The second test cancels and sees nothing sent.
 */
package ph.com.calmebex.mysmart.view.acctservices.roaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ph.com.calmebex.mysmart.view.acctservices.AccountServicesFragmentTest.*;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CompoundButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import smart.services.android.widget.R;

/** A10: turn international roaming on or off. */
public class ToggleRoamingActivityTest extends AppTest {

    private static void press(CompoundButton toggle) {
        toggle.setPressed(true);
        toggle.performClick();
        toggle.setPressed(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On after confirming and authorising; turning it off again while the change is pending is refused and the switch goes back. */
    @Test
    public void turnsRoamingOn() {
        ToggleRoamingActivity screen = openRow("09170000001", "Prepaid123", "International roaming");
        CompoundButton toggle = screen.findViewById(R.id.toggleSwitch);
        // The switch reflects the server's state only after loading, so the progress indicator
        // must be gone before the switch is read.
        waitForProgressGone();
        assertFalse(toggle.isChecked());
        // While roaming is off, the screen reads as just the title and the info text.
        assertEquals("International roaming\n" + string(R.string.lbl_roaming_info) + "\n", screenText(screen.findViewById(R.id.rootLayout)));

        press(toggle);
        assertEquals(string(R.string.alert_msg_toggle_roaming_confirm, string(R.string.lbl_roaming_activate)), alertMessage());
        click(DialogInterface.BUTTON_POSITIVE);
        authorize(screen.getSupportFragmentManager(), "Prepaid123");
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(string(R.string.toast_roaming_status, "activated"), ShadowToast.getTextOfLatestToast());
        assertTrue(toggle.isChecked());

        press(toggle);
        click(DialogInterface.BUTTON_POSITIVE);
        // Counting toasts waits for the second one, since until then the latest toast is still the
        // activation toast.
        TestServer.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("You have a pending roaming request. Please resolve the previous transaction first.",
                ShadowToast.getTextOfLatestToast());
        assertTrue(toggle.isChecked());
    }

    /** Cancelling the confirmation puts the switch back and sends nothing. */
    @Test
    public void cancelKeepsRoamingOff() {
        ToggleRoamingActivity screen = openRow("09170000001", "Prepaid123", "International roaming");
        CompoundButton toggle = screen.findViewById(R.id.toggleSwitch);
        waitForProgressGone();
        press(toggle);
        click(DialogInterface.BUTTON_NEGATIVE);
        // The click flips the switch, so cancelling the alert must put it back.
        assertFalse(toggle.isChecked());
        // No AuthDialog fragment means no request was started.
        assertEquals(null, screen.getSupportFragmentManager().findFragmentByTag("AuthDialog"));
    }
}
