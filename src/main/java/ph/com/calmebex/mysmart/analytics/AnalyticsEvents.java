package ph.com.calmebex.mysmart.analytics;

import com.google.android.gms.b.d_2;
import com.google.android.gms.b.f;

public class AnalyticsEvents {

    /**
     * Requires AnalyticsTrackers.initialize() to have run first. Otherwise getInstance() throws
     * IllegalStateException.
     */
    private static f getTracker() {
        return AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.Target.APP);
    }

    // A value is only attached when a label is present
    public static void sendEvent(String category, String action, String label, long value) {
        d_2.a_2 builder = new d_2.a_2();
        builder.a(category);
        builder.b(action);

        if (label != null) {
            builder.c(label);
            // Long.MIN_VALUE marks "no value", so that exact number can never be sent.
            if (value > Long.MIN_VALUE) {
                builder.a(value);
            }
        }

        getTracker().a(builder.a());
    }

    public static void sendEvent(String category, String action, String label) {
        sendEvent(category, action, label, Long.MIN_VALUE);
    }

    public static void sendEvent(String category, String action) {
        sendEvent(category, action, null, Long.MIN_VALUE);
    }
}
