/*
 * Keeps one process-wide holder of Google Analytics trackers. initialize must be called exactly
 * once before getInstance: a second call, or a read before it, throws IllegalStateException. Each
 * Target gets its tracker created on first request and cached in a map. All access is
 * synchronized.
 */
package ph.com.calmebex.mysmart.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTrackers {

    public enum Target {
        APP
    }

    private static AnalyticsTrackers instance;

    public static synchronized void initialize(Context ctx) {
        if (instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics " +
                    "trackers");
        }

        instance = new AnalyticsTrackers(ctx);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }

        return instance;
    }

    private final Map<Target, Tracker> trackers = new HashMap<>();
    private final Context appContext;

    private AnalyticsTrackers(Context appContext) {
        // Keeps only the application context, so no shorter-lived context is held for the life of
        // the process.
        this.appContext = appContext.getApplicationContext();
    }

    public synchronized Tracker getTracker(Target trackerId) {
        // Created once per target; later calls return the cached tracker.
        if (!trackers.containsKey(trackerId)) {
            Tracker t;
            switch (trackerId) {
                case APP:
                    t = GoogleAnalytics.getInstance(appContext).newTracker("UA-00000000-0");
                    t.enableExceptionReporting(true);
                    // Timeout in seconds, so a session ends after five minutes of inactivity.
                    t.setSessionTimeout(300);
                    break;
                default:
                    // Unreachable with the single APP constant, but a newly added target fails
                    // loudly until it is handled.
                    throw new IllegalArgumentException("Unhandled analytics target "
                            + trackerId);
            }
            trackers.put(trackerId, t);
        }
        return trackers.get(trackerId);
    }
}
