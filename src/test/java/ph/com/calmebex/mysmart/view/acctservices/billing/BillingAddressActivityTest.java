/*
 * Tests the billing address change screen. FIELDS and ERRORS are parallel arrays, so index i pairs
 * an input with the error it must show. The first test clears the prefilled country and submits an
 * empty form, then expects all thirteen errors and no authorisation dialog. The second fills every
 * field, authorises and reads the request number from the success message. It then submits again
 * and expects a refusal that names that pending request.
 */
package ph.com.calmebex.mysmart.view.acctservices.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ph.com.calmebex.mysmart.view.acctservices.AccountServicesFragmentTest.*;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import smart.services.android.widget.R;

/** A6: change the billing address. */
public class BillingAddressActivityTest extends AppTest {
    /**
     * Must stay index-aligned with ERRORS; a field added here needs its error at the same
     * position, or the loop compares the wrong pair, and a shorter ERRORS throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] FIELDS = {R.id.etHouseNo, R.id.etRoomNo, R.id.etFloorNo, R.id.etBldgName, R.id.etStreet,
            R.id.etSubd, R.id.etBrgy, R.id.etCity, R.id.etProvince, R.id.etZip, R.id.etCountry, R.id.etContactNo, R.id.etLandline};
    private static final int[] ERRORS = {R.string.err_house_no, R.string.err_room_no, R.string.err_floor_no, R.string.err_bldg_name,
            R.string.err_street, R.string.err_subd, R.string.err_brgy, R.string.err_city, R.string.err_province, R.string.err_zip,
            R.string.err_country, R.string.err_contact_no, R.string.err_landline};

    /**
     * Returns null when the field has no error, so a missing error fails the assertion as a
     * mismatch with null rather than a NullPointerException.
     */
    private static String error(BillingAddressActivity screen, int id) {
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Every empty field shows its own error at once; the prefilled country passes until cleared. */
    @Test
    public void everyFieldIsRequired() {
        BillingAddressActivity screen = openRow("ana.reyes@example.com", "Postpaid#1", "Change billing address");
        assertEquals("Philippines", ((EditText) screen.findViewById(R.id.etCountry)).getText().toString());
        ((EditText) screen.findViewById(R.id.etCountry)).setText("");
        screen.findViewById(R.id.btnSubmit).performClick();
        // Runs the posted work so every field's error is set before the loop reads it.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(string(ERRORS[i]), error(screen, FIELDS[i]));
        }
        // No fragment under the "AuthDialog" tag shows that validation stopped the submission
        // before authorisation.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("AuthDialog"));
    }

    /** All 13 fields, authorised: the request number is shown; a second request waits for the first. */
    @Test
    public void sendsTheChangeAfterAuthorisation() {
        BillingAddressActivity screen = openRow("ana.reyes@example.com", "Postpaid#1", "Change billing address");
        // Aligned with FIELDS by index: values[9], "1600", goes into etZip and values[12] into
        // etLandline.
        String[] values = {"5", "2B", "2", "Sunrise Tower", "Rizal Ave.", "Green Meadows", "San Antonio", "Pasig", "Metro Manila",
                "1600", "Philippines", "09180000002", "0286543210"};
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) screen.findViewById(FIELDS[i])).setText(values[i]);
        }
        screen.findViewById(R.id.btnSubmit).performClick();
        authorize(screen.getSupportFragmentManager(), "Postpaid#1");
        String message = waitForAlert();
        assertEquals(string(R.string.alert_msg_change_billing_success, message.substring(message.indexOf("SR-"))), message);
        click(DialogInterface.BUTTON_POSITIVE);

        // The same address is submitted again while the first request is pending.
        screen.findViewById(R.id.btnSubmit).performClick();
        // The refusal comes back from the server as a toast, so the test polls for it.
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast repeats the first request's SR number, taken from the success message,
        // followed by a result code.
        assertEquals("You already have a billing address change in process: " + message.substring(message.indexOf("SR-")) + " RC: 1001",
                ShadowToast.getTextOfLatestToast());
    }
}
