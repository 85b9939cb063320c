// Part of the replacement for the operator's API server: a line's SIM tools state and offer events, seeded from seed-tools.json.
package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the line's SIM is LTE-ready, the last SIM activation (swap) code sent to it, and the
 * events the app reported on the offers (proposals) shown to it.
 */
final class ToolsLine {
    boolean lte;
    /** The last SIM activation code sent by SMS and when it stops being valid (millis). */
    transient String simCode;
    transient long simCodeExpiresAt;
    transient List<ProposalEvent> proposalEvents = new ArrayList<>();

    /** One event on an offer: "Click" (accept_feedback), "reject" or "register". */
    static final class ProposalEvent {
        String event;
        String expId;
        String proposalId;
        String channel;
        long at;
    }
}
