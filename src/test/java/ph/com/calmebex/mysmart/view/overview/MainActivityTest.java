/*
 * Exercises MainActivity after a login on the test server. It covers drawer navigation and the
 * header, items an Infinity line may not use, changing the profile photo, and the inbox dot.
 * Results that arrive from the server later are awaited with TestServer.waitFor rather than a
 * single idle. Every test runs at the w1200dp-h1600dp qualifiers set on the class.
 */
package ph.com.calmebex.mysmart.view.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.smartapi.ApiCallback;
import ph.com.calmebex.smartapi.ApiConfig;
import ph.com.calmebex.smartapi.account.AccountApi2;
import ph.com.calmebex.smartapi.models.model.UserAccount;
import smart.services.android.widget.R;

@Config(qualifiers = "w1200dp-h1600dp")
public class MainActivityTest extends AppTest {

    /** H15: drawer items open their sections with their titles; the header shows the user and line. */
    @Test
    public void drawerOpensSectionsAndShowsHeader() {
        MainActivity main = open(logIn("09170000001", "Prepaid123"));
        View root = main.getWindow().getDecorView();
        // The overview's "P150.00" text is awaited first, so the drawer is read only after the
        // overview has loaded its data.
        TestServer.waitFor(() -> screenText(root).contains("P150.00"));
        NavigationView drawer = main.findViewById(R.id.navView);
        // The header is the navigation view's first header view. Its gathered text must hold the
        // user's name and e-mail, and it is passed as the assertion message so a failure shows
        // what was there.
        String header = screenText(drawer.getHeaderView(0));
        assertTrue(header, header.contains("Juan"));
        assertTrue(header, header.contains("juan.delacruz@example.com"));

        drawer.getMenu().performIdentifierAction(R.id.nav_acct_svcs, 0);
        // Switching sections is judged by the action bar title, which changes once the new section
        // is shown.
        TestServer.waitFor(() -> main.getString(R.string.title_services).contentEquals(main.getSupportActionBar().getTitle()));
        drawer.getMenu().performIdentifierAction(R.id.nav_overview, 0);
        // Back on the overview, both the title and the loaded text must return.
        TestServer.waitFor(() -> main.getString(R.string.title_overview).contentEquals(main.getSupportActionBar().getTitle()) && screenText(root).contains("P150.00"));
    }

    /** H15: an Infinity line's blocked items: add-ons are "coming soon", rewards offer the download page; the overview stays. */
    @Test
    public void itemsBlockedByLineType() {
        // Logs in with the e-mail address of an Infinity account.
        MainActivity main = open(logIn("carlo.tan@example.com", "Infinity#1"));
        NavigationView drawer = main.findViewById(R.id.navView);
        drawer.getMenu().performIdentifierAction(R.id.nav_addons, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The coming-soon text is formatted with the line type, here "Infinity".
        assertEquals(main.getString(R.string.toast_coming_soon, "Infinity"), ShadowToast.getTextOfLatestToast());

        drawer.getMenu().performIdentifierAction(R.id.nav_rewards, 0);
        // Rewards answers with a dialog instead of a toast, and its positive button leads to the
        // download page.
        AlertDialog block = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.alert_block_infinity), dialogMessage(block));
        block.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The download page is opened through the application, so it is read from the
        // application's shadow.
        assertEquals(main.getString(R.string.url_download_page), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Neither blocked item changes the section: the overview stays selected and keeps its
        // title.
        assertTrue(drawer.getMenu().findItem(R.id.nav_overview).isChecked());
        assertEquals(main.getString(R.string.title_overview), String.valueOf(main.getSupportActionBar().getTitle()));
    }

    /** H16: a gallery photo, cropped, becomes the profile photo: kept by the server, served, shown in the drawer. */
    @Test
    public void changesTheProfilePhoto() throws Exception {
        MainActivity main = open(logIn("09170000001", "Prepaid123"));
        ((NavigationView) main.findViewById(R.id.navView)).getHeaderView(0).findViewById(R.id.ivProfilePic).performClick();
        // Tapping the header photo first asks for a picture with ACTION_PICK, expecting a result.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery's answer is a PNG file written to the cache directory.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(new File(main.getCacheDir(), "gallery.png")))));
        // The crop screen writes the square it cut where it was asked to.
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        // The crop request names its output with MediaStore.EXTRA_OUTPUT. The test writes a PNG at
        // that path and returns the same uri.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(new File(cropped.getPath()));
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));

        // Waits until the presenter's companion observable holds a value; that value is the photo
        // path the checks below compare against.
        TestServer.waitFor(() -> DrawerPresenter.getStringObservableFromCompanion().get() != null);
        String url = DrawerPresenter.getStringObservableFromCompanion().get();
        // The account's profile on the server now names it.
        AtomicReference<UserAccount> profile = new AtomicReference<>();
        // A separate profile request confirms that the server stored the same path; an error from
        // the server is raised as an AssertionError in the callback.
        AccountApi2.getProfile(new ApiCallback<UserAccount>() {
            @Override
            public void onSuccess(UserAccount result, Date requestDate) {
                profile.set(result);
            }

            @Override
            public void onError(int errorCode, String message) {
                throw new AssertionError(message);
            }
        });
        TestServer.waitFor(() -> profile.get() != null);
        // The path comes back in the profile's getTypeName field.
        assertEquals(url, profile.get().getTypeName());
        // The path, appended to the image base URL, must be served as a PNG.
        HttpURLConnection image = (HttpURLConnection) new URL(ApiConfig.getImageBaseUrl() + url).openConnection();
        assertEquals("image/png", image.getContentType());
    }

    private static File photo(File file) throws Exception {
        // The try-with-resources closes the stream, so the file is complete before it is returned.
        // The 200 by 160 image is written as PNG, which is lossless and ignores the quality of
        // 100.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** H17: new activities or notifications put a dot on the inbox item; opening the inbox clears it. */
    @Test
    public void inboxDotShowsUntilInboxOpens() {
        MainActivity main = open(logIn("09170000001", "Prepaid123"));
        NavigationView drawer = main.findViewById(R.id.navView);
        // The dot is the inbox item's action view: non-null while there is something new, null
        // once the inbox has been opened.
        TestServer.waitFor(() -> drawer.getMenu().findItem(R.id.nav_inbox).getActionView() != null);
        drawer.getMenu().performIdentifierAction(R.id.nav_inbox, 0);
        TestServer.waitFor(() -> drawer.getMenu().findItem(R.id.nav_inbox).getActionView() == null);
        // The inbox title confirms that the section actually opened.
        assertEquals(main.getString(R.string.title_inbox), String.valueOf(main.getSupportActionBar().getTitle()));
    }
}
