package ph.com.calmebex.mysmart.analytics;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.overview.MainActivity;

/** S23: the app's events reach the analytics tracker (the stand-in logs each hit under "GAv4"). */
public class AnalyticsEventsTest extends AppTest {

    private static List<String> hits() {
        return ShadowLog.getLogsForTag("GAv4").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static String hit(String category, String action) {
        return hits().stream().filter(h -> h.contains("&ec=" + category + ",") || h.contains("&ec=" + category + "}"))
                .filter(h -> h.contains("&ea=" + action + ",") || h.contains("&ea=" + action + "}"))
                .findFirst().orElseThrow(() -> new AssertionError("no " + category + "/" + action + " in " + hits()));
    }

    /** Opening home records its view on the app's tracker, without label or value. */
    @Test
    public void homeViewIsRecorded() {
        MainActivity main = open(logIn("09170000001", "Prepaid123"));
        TestServer.waitFor(() -> !hits().isEmpty());
        String hit = hit("Account details", "View account overview");
        assertTrue(hit, hit.startsWith("UA-00000000-0 "));
        assertTrue(hit, hit.contains("&t=event"));
        assertFalse(hit, hit.contains("&el="));
        assertFalse(hit, hit.contains("&ev="));
        main.finish();
    }

    /** An event with a label carries it; with no value given, none is sent. */
    @Test
    public void labelledEventCarriesItsLabel() {
        AnalyticsEvents.sendEvent("Push notification", "Launched app from notification", "Weekend treat");
        String hit = hit("Push notification", "Launched app from notification");
        assertTrue(hit, hit.contains("&el=Weekend treat"));
        assertFalse(hit, hit.contains("&ev="));
    }
}
