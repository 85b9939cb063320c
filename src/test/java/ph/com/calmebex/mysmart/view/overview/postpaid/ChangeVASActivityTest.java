/*
 * Checks the "Change" flow for a postpaid VAS bundle. The test taps "Change" on the overview,
 * confirms the started intent targets ChangeVASActivity, and opens it. It then taps two content
 * rows in turn. Choosing the content already in place goes through the confirmation dialog and
 * ends in a toast carrying the server's refusal, with the screen still open. Choosing another
 * content shows a success dialog, and dismissing that finishes the screen.
 */
package ph.com.calmebex.mysmart.view.overview.postpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.overview.MainActivity;

@Config(qualifiers = "w1200dp-h1600dp")
public class ChangeVASActivityTest extends AppTest {

    /**
     * H5: "Change" on the hidden bundle lists its contents; the content already in place is refused
     * with the server's reason, another one is confirmed and subscribed, and the screen closes.
     */
    @Test
    public void changeBundleContent() {
        MainActivity main = open(logIn("ana.reyes@example.com", "Postpaid#1"));
        View root = main.getWindow().getDecorView();
        // viewWithText returns null while the text is absent, so this waits until the "Change"
        // button has been bound.
        TestServer.waitFor(() -> viewWithText(root, "Change") != null);
        viewWithText(root, "Change").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangeVASActivity.class.getName(), next.getComponent().getClassName());

        ChangeVASActivity change = open(next);
        View list = change.getWindow().getDecorView();
        TestServer.waitFor(() -> viewWithText(list, "Movie Pass") != null);
        tapText(list, "Music Stream");
        // The confirmation names content codes, current then chosen, not the row titles, so
        // tapping the current content reads "MUSIC to MUSIC".
        assertEquals("Change MUSIC to MUSIC?", dialogMessage(ShadowDialog.getLatestDialog()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The refusal toast carries the server's message together with its result code.
        TestServer.waitFor(() -> "You are already subscribed to MUSIC RC: 1001".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal keeps the screen open so another content can be picked.
        assertFalse(change.isFinishing());

        tapText(list, "Movie Pass");
        assertEquals("Change MUSIC to MOVIES?", dialogMessage(ShadowDialog.getLatestDialog()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The success is shown in a dialog rather than a toast, and the screen closes only after
        // that dialog is dismissed.
        TestServer.waitFor(() -> "You are now subscribed to MOVIES.".equals(dialogMessage(ShadowDialog.getLatestDialog())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the dismissal callback that finishes the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(change.isFinishing());
    }
}
