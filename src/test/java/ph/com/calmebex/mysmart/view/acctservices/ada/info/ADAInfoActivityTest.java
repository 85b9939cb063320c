/*
 * Drives the auto-debit info screen using helpers from AccountServicesFragmentTest and the test
 * server. One test waits for the enrolled card's details, picks a new expiry in a month and year
 * dialog, and checks the success message and the updated expiry. The other opens the enrolment
 * screen from the secondary button and checks that a submit without images is refused. It then
 * attaches two generated pictures and submits. The attach helper plays the gallery by answering
 * the started pick intent with a content URI whose bytes it registers first.
 */
package ph.com.calmebex.mysmart.view.acctservices.ada.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ph.com.calmebex.mysmart.view.acctservices.AccountServicesFragmentTest.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.acctservices.ada.enroll.ADAEnrollActivity;
import smart.services.android.widget.R;

/** A8: auto-debit: the enrolled card, a new card expiry, and a card change with the signed form and an ID. */
public class ADAInfoActivityTest extends AppTest {

    /**
     * Casts the found view to TextView, so an id that names another view type throws
     * ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsCardAndChangesExpiry() {
        ADAInfoActivity info = openRow("ana.reyes@example.com", "Postpaid#1", "Auto-debit arrangement");
        // The card details arrive after a server call, so the test polls until the first field
        // shows the bank before it reads the other fields.
        TestServer.waitFor(() -> "First Bank".equals(text(info, R.id.firstText)));
        assertEquals(string(R.string.lbl_cc_number, "4111-XXXX-XXXX-1111"), text(info, R.id.secondText));
        assertEquals("ANA REYES", text(info, R.id.thirdText));
        assertEquals("800000002", text(info, R.id.fourthText));
        assertEquals("12/2029", text(info, R.id.fifthText));

        info.findViewById(R.id.primaryButton).performClick();
        // Idling the main looper lets the expiry dialog show before ShadowDialog.getLatestDialog
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Two years ahead keeps the expiry in the future whenever the test runs; run in year Y,
        // the picker is set to Y+2 and the screen must then read "06/" followed by Y+2, with month
        // 6 padded to two digits.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.npMonth)).setValue(6);
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.npYear)).setValue(year);
        click(DialogInterface.BUTTON_POSITIVE);
        String message = waitForAlert();
        // The request number comes from the server, so the expected text is rebuilt from
        // everything after "SR-" in the real message; this assumes the number ends the message,
        // and a message without "SR-" makes substring(-1) throw StringIndexOutOfBoundsException.
        assertEquals(string(R.string.alert_msg_ada_request_success, message.substring(message.indexOf("SR-"))), message);
        assertEquals("06/" + year, text(info, R.id.fifthText));
    }

    @Test
    public void changesCardWithFormAndId() throws Exception {
        ADAInfoActivity info = openRow("ana.reyes@example.com", "Postpaid#1", "Auto-debit arrangement");
        info.findViewById(R.id.secondaryButton).performClick();
        // The card change runs on the enrolment screen, started from the info screen's secondary
        // button.
        ADAEnrollActivity change = open(nextScreen(info));
        change.findViewById(R.id.button).performClick();
        // A submit without both attachments stops at a toast, before any request is made.
        assertEquals(string(R.string.toast_ada_attachments_required), ShadowToast.getTextOfLatestToast());

        attach(change, R.id.firstImageButton, "content://media/external/images/1");
        attach(change, R.id.secondImageButton, "content://media/external/images/2");
        change.findViewById(R.id.button).performClick();
        String message = waitForAlert();
        assertEquals(string(R.string.alert_msg_ada_request_success, message.substring(message.indexOf("SR-"))), message);
        click(DialogInterface.BUTTON_POSITIVE);
        // Dismissing the success alert closes the enrolment screen, so the test polls isFinishing.
        TestServer.waitFor(change::isFinishing);
    }

    /** Plays the gallery's part: the picked picture comes back as a content URI. */
    private static void attach(ADAEnrollActivity screen, int button, String uri) throws Exception {
        screen.findViewById(button).performClick();
        // The image button must start an ACTION_GET_CONTENT intent; that recorded intent is the
        // one answered below.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40×30 RGB image encoded as PNG gives the screen real image bytes to read from
        // the URI.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        // The stream is registered before the result is delivered, so the bytes are there when the
        // screen gets the result.
        shadowOf(screen.getContentResolver()).registerInputStream(Uri.parse(uri), new ByteArrayInputStream(png.toByteArray()));
        // Answers the recorded pick intent with RESULT_OK and the chosen URI as its data, as a
        // gallery would.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }
}
