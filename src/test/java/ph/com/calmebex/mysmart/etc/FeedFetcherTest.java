package ph.com.calmebex.mysmart.etc;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.TestServer;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import ph.com.calmebex.smartapi.models.model.Notification;
import ph.com.calmebex.smartapi.models.model.PromoDetail;
import smart.services.android.widget.R;

/** S22: the home screen fetches the inbox feeds; other screens then get them from the cache. */
public class FeedFetcherTest extends AppTest {

    private final List<String> delivered = new ArrayList<>();

    private final FeedFetcher.FeedFetchListener inbox = new FeedFetcher.FeedFetchListener() {
        @Override
        public void onActivitiesFetched(int where, List<PromoDetail> activities) {
            delivered.add("activities " + activities.size() + " " + activities.get(0).getTitle());
        }

        @Override
        public void onFetchError(int where, int errorCode, String message) {
            delivered.add("error " + where + " " + errorCode);
        }

        @Override
        public void onNotificationsFetched(int where, List<Notification> notifications) {
            delivered.add("notifications " + notifications.size() + " " + notifications.get(0).getHeader());
        }
    };

    @Test
    public void feedsFetchedAtHomeAreServedFromTheCache() {
        MainActivity main = open(logIn("09170000001", "Prepaid123"));
        NavigationView drawer = main.findViewById(R.id.navView);
        // Both feeds arrived: the inbox item shows its new-items dot.
        TestServer.waitFor(() -> drawer.getMenu().findItem(R.id.nav_inbox).getActionView() != null);

        FeedFetcher.getInstance().addOnFetchListener(inbox);
        FeedFetcher.getInstance().fetch(0, false);
        FeedFetcher.getInstance().fetch(1, false);
        // Served at once, without waiting for the network; the 40-day-old message is outside the 30-day window.
        assertEquals("activities 3 Load", delivered.get(0));
        assertEquals("notifications 2 See offers picked for you", delivered.get(1));
    }
}
