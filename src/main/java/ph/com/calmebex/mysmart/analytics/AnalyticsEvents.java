/*
 * Builds Google Analytics event hits and sends them through the APP tracker. The shorter overloads
 * pass null and Long.MIN_VALUE, which the full method treats as "no label" and "no value".
 */
package ph.com.calmebex.mysmart.analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsEvents {

    /**
     * Needs AnalyticsTrackers.initialize to have run; otherwise getInstance throws
     * IllegalStateException.
     */
    private static Tracker getTracker() {
        return AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.Target.APP);
    }

    // A value is only attached when a label is present
    public static void sendEvent(String category, String action, String label, long value) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(category);
        builder.setAction(action);

        if (label != null) {
            builder.setLabel(label);
            // Long.MIN_VALUE is the "no value" sentinel, so that exact number can never be sent.
            if (value > Long.MIN_VALUE) {
                builder.setValue(value);
            }
        }

        getTracker().send(builder.build());
    }

    public static void sendEvent(String category, String action, String label) {
        sendEvent(category, action, label, Long.MIN_VALUE);
    }

    public static void sendEvent(String category, String action) {
        sendEvent(category, action, null, Long.MIN_VALUE);
    }
}
