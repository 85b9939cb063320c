package ph.com.calmebex.mysmart.analytics;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.view.hermosa.usage.HermosaUsageActivity;
import smart.services.android.widget.R;

/** S23: the app's events reach the analytics tracker (the stand-in logs each hit under "GAv4"). */
public class AnalyticsEventsTest extends AppTest {

    /** Choosing the SMS tab of the usage charts sends the event's category, action and label. */
    @Test
    public void usageTabEventReachesTheTracker() {
        open(logIn("maria.santos@example.com", "Email#2024"));
        HermosaUsageActivity usage = open(new Intent(RuntimeEnvironment.getApplication(), HermosaUsageActivity.class));
        ((ViewPager) usage.findViewById(R.id.pager)).setCurrentItem(1);
        assertTrue(ShadowLog.getLogsForTag("GAv4").stream().anyMatch(hit -> hit.msg.contains("&ec=Account details")
                && hit.msg.contains("&ea=View usage history") && hit.msg.contains("&el=SMS")));
    }
}
