// Part of the replacement for the operator's API server: a line's personalised offers and pending transfer PINs (packages area).
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State.Line.packages, seeded from seed-packages.json: the personalised offers (proposals) picked
 * for the line, shown first in its promos as "SpecialOffers" until the line registers or rejects
 * them, and the transfers started from the line that wait for the PIN sent to it by SMS.
 * Balances and add-ons stay in {@link OverviewLine}.
 */
final class PackagesLine {
    List<Offer> offers = new ArrayList<>();
    /** Transfers waiting for their PIN, by {@link PackagesEndpoints#pendingKey}. */
    transient Map<String, Pending> pending = new HashMap<>();

    static final class Offer {
        String promoId;
        String expId;
        String proposalId;
        String shortDescription;
        String fullDescription;
        double price;
    }

    /** A two-phase transfer (transfer/trxn): what it moves once the PIN comes back. */
    static final class Pending {
        String pin;
        long expiresAt;
    }

    /** The line's packages state; a line with none gets an empty one on first use. */
    static PackagesLine of(State.Line line) {
        if (line.packages == null) {
            line.packages = new PackagesLine();
        }
        if (line.packages.pending == null) {
            line.packages.pending = new HashMap<>();
        }
        return line.packages;
    }
}
