// Part of the replacement for the operator's API server: a line's balances, bill, add-ons, VAS and usage (overview area).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * State.Line.overview, seeded from seed-overview.json. Dates in the seed are days from today
 * (negative: in the past); the endpoints turn them into the texts the client shows.
 *
 * Another endpoint file reads or changes a prepaid line's load balance through the plain field
 * {@link #balance} (pesos), e.g. {@code OverviewLine.of(line).balance -= price;}.
 */
final class OverviewLine {
    /** Prepaid load balance in pesos. */
    double balance;
    /** Days from today when the load balance expires. */
    int balanceExpiresInDays;
    /** "MTX" for lines on the newer charging system (7-day usage charts, call-and-text cards). */
    String currentOcs;
    /** Prepaid balances other than load (promo buckets), shown under the load balance. */
    List<Bucket> buckets = new ArrayList<>();

    /** Postpaid bill and account. */
    Bill bill;
    Account account;
    List<Inclusion> inclusions = new ArrayList<>();
    int inclusionsExpireInDays;
    List<AddOn> addOns = new ArrayList<>();
    boolean migrated;

    /** VAS bundles: soft ones are changeable and shown, the hard one is hidden. */
    boolean vasAllowed;
    List<Bundle> softBundles = new ArrayList<>();
    Bundle hardBundle;
    /** The contents a bundle can switch to. */
    List<VasContent> softContents = new ArrayList<>();
    List<VasContent> hardContents = new ArrayList<>();

    /** Call-and-text cards sold for this line, by 14-digit PIN. */
    List<Card> cards = new ArrayList<>();

    /** Usage per day, index 0 = today, 1 = yesterday, ... */
    List<Double> dataMb = new ArrayList<>();
    List<Integer> texts = new ArrayList<>();
    List<Integer> callMinutes = new ArrayList<>();

    static final class Bucket {
        String name;
        String amount;
        int expiresInDays;
    }

    static final class Bill {
        String plan;
        double amount;
        double lastPayment;
        /** Data charges on the bill, in pesos. */
        double dataBalance;
        int dueInDays;
    }

    static final class Account {
        String accountName;
        String accountNumber;
        String plan;
        String status;
        String billingCycle;
        String adaStatus;
        String contractId;
        String contractType;
    }

    static final class Inclusion {
        String packageId;
        String promoId;
        String description;
        String value;
        String unit;
        boolean pasaMbAllowed;
    }

    static final class AddOn {
        String packageId;
        String promoId;
        String promoName;
        String promoType;
        String channel;
        boolean autoRenewable;
        boolean autoRenewalOn;
        boolean pasaMbAllowed;
        List<Component> components = new ArrayList<>();
        /** Landline numbers of the add-on's calling circle, if it has one. */
        List<String> callingCircle = new ArrayList<>();
    }

    static final class Component {
        String description;
        String value;
        int expiresInDays;
    }

    static final class Bundle {
        String id;
        String currentVas;
        String currentVasDescription;
        String nextVas;
        String nextVasDescription;
        /** Set when the bundle is unregistered: it ends at the next due date. */
        String deactivationDate;
    }

    static final class VasContent {
        String name;
        String description;
        String contentType;
        String price;
    }

    static final class Card {
        String pin;
        double amount;
        boolean used;
    }

    /** The line's overview state; a line with none gets an empty one on first use. */
    static OverviewLine of(State.Line line) {
        if (line.overview == null) {
            line.overview = new OverviewLine();
        }
        return line.overview;
    }

    /** The "ocsAcctInfo" a subscription carries for a line on the newer charging system, or null. */
    static JsonObject ocsAcctInfo(State.Line line) {
        if (line.overview == null || line.overview.currentOcs == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("CurrentOCS", line.overview.currentOcs);
        o.addProperty("IsMatrixxMigrated", true);
        return o;
    }
}
