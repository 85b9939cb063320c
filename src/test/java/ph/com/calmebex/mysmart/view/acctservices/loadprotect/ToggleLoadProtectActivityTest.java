/*
 * Toggles load protect on a line. The test waits for the status to load as off and checks that
 * setting the switch from it asked for no authorisation. It then shows that cancelling the
 * authorisation leaves the switch off. Last, it shows that authorising turns the switch on once
 * the label reports the new status.
 */
package ph.com.calmebex.mysmart.view.acctservices.loadprotect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ph.com.calmebex.mysmart.view.acctservices.AccountServicesFragmentTest.*;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import smart.services.android.widget.R;

/** A12: turn load protect on or off. */
public class ToggleLoadProtectActivityTest extends AppTest {

    @Test
    public void turnsLoadProtectOn() {
        ToggleLoadProtectActivity screen = openRow("maria.santos@example.com", "Email#2024", "Load protect");
        TextView status = screen.findViewById(R.id.titleText);
        CompoundButton toggle = screen.findViewById(R.id.toggleSwitch);
        // contentEquals compares the expected string with the CharSequence from getText; the
        // status arrives from the server, so the label is polled.
        TestServer.waitFor(() -> string(R.string.lbl_load_protect_off).contentEquals(status.getText()));
        assertFalse(toggle.isChecked());
        // the status load sets the switch without asking for authorisation
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("AuthDialog"));

        // cancelling the authorisation leaves the switch as it was
        toggle.setPressed(true);
        toggle.performClick();
        toggle.setPressed(false);
        // The authorisation fragment's view exists only once the dialog is shown, so the looper is
        // idled before getView is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("AuthDialog")).getView().findViewById(R.id.btnPrimary).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the dialog is dismissed without authorising, the switch must be unchecked again.
        assertFalse(toggle.isChecked());

        toggle.setPressed(true);
        toggle.performClick();
        toggle.setPressed(false);
        authorize(screen.getSupportFragmentManager(), "Email#2024");
        // The label turns to on only after the authorised request comes back, so it is polled
        // before the switch is checked.
        TestServer.waitFor(() -> string(R.string.lbl_load_protect_on).contentEquals(status.getText()));
        assertTrue(toggle.isChecked());
    }
}
