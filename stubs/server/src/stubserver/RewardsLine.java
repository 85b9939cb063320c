// Part of the replacement for the operator's API server: a line's rewards (points, PIN, history), seeded from seed-rewards.json.
package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * A line's loyalty points as lots that expire on their own dates (spent earliest expiry first),
 * the rewards PIN for bills payment (null: not set yet) and the points history.
 */
final class RewardsLine {
    List<Lot> lots = new ArrayList<>();
    String pin;
    List<Activity> history = new ArrayList<>();
    int vouchersIssued;

    /** Points earned together; they expire expiresInDays days after the seed is read. */
    static final class Lot {
        int points;
        int expiresInDays;
    }

    /** One points transaction: ActivityType code, remarks, and when (daysAgo + HH:mm:ss in the seed, or at). */
    static final class Activity {
        String activityType;
        String remarks;
        int daysAgo;
        String time;
        /** Epoch millis; 0 for seed entries, which are dated by daysAgo and time. */
        long at;
    }
}
