/*
 * Robolectric test of the tour started from the login splash. It taps the tour text, checks that
 * the started intent targets WelcomeActivity and opens it. It then checks the page and dot counts,
 * the page texts against the string array, that the dot for the current page is selected, and that
 * skip finishes the tour without starting another screen.
 */
package ph.com.calmebex.mysmart.view.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.login.LoginSplashActivity;
import smart.services.android.widget.R;

public class WelcomeActivityTest extends AppTest {

    /** S2: the tour from the login splash: five pages with their texts, dots following the page, skip back. */
    @Test
    public void tourShowsFivePagesAndSkipCloses() {
        TestServer.call("/_test/detected?mobileNo=");
        // setup drives the splash through create, start and resume so its views exist before the
        // tap.
        LoginSplashActivity splash = Robolectric.buildActivity(LoginSplashActivity.class).setup().get();
        tapText(splash.getWindow().getDecorView(), "Take a tour");
        // Reads the intent the tap started without launching it; the test opens that intent itself
        // on the next step.
        Intent tourIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), tourIntent.getComponent().getClassName());

        WelcomeActivity tour = open(tourIntent);
        // Runs the pending main-looper tasks so the pager creates its pages before they are
        // counted and read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = tour.findViewById(R.id.viewPager);
        ViewGroup dots = tour.findViewById(R.id.pageIndicator);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());

        List<String> texts = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            texts.add(((TextView) pager.getChildAt(i).findViewById(R.id.tvMessage)).getText().toString());
        }
        // The comparison uses sets, so child order and repeated texts don't matter. It passes only
        // if the pager's attached pages show exactly the strings of arr_welcome.
        assertEquals(new HashSet<>(Arrays.asList(tour.getResources().getStringArray(R.array.arr_welcome))), new HashSet<>(texts));

        // After moving to page 3 and idling, only dot 3 of the five must be selected; every other
        // dot must be unselected.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 5; i++) {
            assertEquals(i == 3, dots.getChildAt(i).isSelected());
        }

        tour.findViewById(R.id.skipButton).performClick();
        assertTrue(tour.isFinishing());
        // Skip must close the tour and start nothing, so the user returns to the splash
        // underneath.
        assertNull(shadowOf(tour).getNextStartedActivity());
    }
}
