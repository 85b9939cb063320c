/*
 * Checks the profile-photo change on the rewards summary screen. The test reaches the summary from
 * the drawer and picks Choose from gallery. It answers the gallery pick with a PNG written to the
 * cache folder, then answers the crop request by writing a second PNG through the output address
 * the crop intent carries. DrawerPresenter's companion observable is cleared before the crop
 * result, so its turning non-null marks this upload. The test ends once the profile image view
 * holds a 200-pixel-wide bitmap.
 */
package ph.com.calmebex.mysmart.view.perks.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.overview.DrawerPresenter;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import smart.services.android.widget.R;

public class VIPActivityTest extends AppTest {

    /** H16 on the rewards summary: a gallery photo, cropped, is uploaded and shown as the profile photo. */
    @Test
    public void changesTheProfilePhoto() throws Exception {
        MainActivity main = open(logIn("09170000001", "Prepaid123"));
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_rewards, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        main.findViewById(R.id.rlPoints).performClick();
        VIPActivity vip = open(nextScreen(main));
        shadowOf(vip).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        vip.findViewById(R.id.ivProfilePic).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Choose from gallery", choices.getAdapter().getItem(1).toString());
        // Position 1 of the chooser list is the gallery entry checked just above, and choosing it
        // starts an ACTION_PICK for a result.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        Intent pick = shadowOf(vip).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File gallery = new File(vip.getCacheDir(), "gallery.png");
        try (OutputStream out = new FileOutputStream(gallery)) {
            photo(out);
        }
        // The pick result carries a file URI to the written PNG, in the same form a gallery
        // returns.
        shadowOf(vip).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gallery)));
        // The crop screen writes the square it cut through the address it was given.
        Intent crop = shadowOf(vip).getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = vip.getContentResolver().openOutputStream(cropped)) {
            photo(out);
        }
        // The photo the drawer keeps outlives a test here, as a static does in one process.
        DrawerPresenter.getStringObservableFromCompanion().set(null);
        // The crop result repeats the output address in its extras along with RESULT_OK.
        shadowOf(vip).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));

        TestServer.waitFor(() -> DrawerPresenter.getStringObservableFromCompanion().get() != null);
        ImageView shown = vip.findViewById(R.id.ivProfilePic);
        TestServer.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
        // The written image is 200 by 160, so a width of 200 shows the image view holds the
        // decoded photo and not a placeholder.
        assertEquals(200, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    /**
     * Writes a blank 200 by 160 ARGB_8888 image as PNG. PNG is lossless and ignores the quality
     * value of 100.
     */
    private static void photo(OutputStream out) {
        Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
}
