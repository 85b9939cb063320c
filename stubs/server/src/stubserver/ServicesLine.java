// Part of the replacement for the operator's API server: a line's account services (services area).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * State.Line.services, seeded from seed-services.json: eStatements, billing address, auto-debit
 * card, SIM (ICCID and PUKs), roaming, call-and-text cards, load protect, ePINs and call barring.
 * The account number, credit limit and plan of a postpaid line are the overview's
 * (OverviewLine.account).
 */
final class ServicesLine {
    boolean eStatementEnrolled;
    String eStatementEmail;
    /** Bills of past months, newest first. */
    List<Statement> statements = new ArrayList<>();
    /** Billing address fields as the client names them (houseNo, ..., landlineNo). */
    Map<String, String> billingAddress = new LinkedHashMap<>();
    /** The card on auto-debit, or null when the line is not enrolled. */
    AdaCard adaCard;
    String iccid;
    String puk1;
    String puk2;
    boolean roaming;
    /** A roaming change stays pending this long; another request meanwhile answers code 18. */
    int roamProcessingSeconds = 300;
    /** Call-and-text cards sold for this line, by their 12-character card number. */
    List<CtcCard> ctcCards = new ArrayList<>();
    boolean loadProtect;
    List<Voucher> vouchers = new ArrayList<>();
    boolean callBarred;

    /** Open service requests by kind ("address", "creditLimit", "ada"): the SR number. */
    transient Map<String, String> openRequests = new LinkedHashMap<>();
    /** When the last roaming change was asked for (0: none). */
    transient long roamRequestedAt;

    static final class Statement {
        String invoiceNo;
        /** Months before this one that the bill is for. */
        int monthsAgo;
        double amount;
    }

    static final class AdaCard {
        String bankCode;
        String bankName;
        String billAccountNo;
        String cardNo;
        String cardName;
        /** yyyyMM */
        String expiry;
        /** yyyy-MM-dd HH:mm:ss.S */
        String dateEnrolled;
    }

    static final class CtcCard {
        String cardNo;
        String denomination;
        String status;
    }

    static final class Voucher {
        String code;
        String name;
        String description;
        /** Empty until redeemed. */
        String pin = "";
    }

    /** The line's services state; a line with none gets an empty one on first use. */
    static ServicesLine of(State.Line line) {
        if (line.services == null) {
            line.services = new ServicesLine();
        }
        if (line.services.openRequests == null) {
            line.services.openRequests = new LinkedHashMap<>();
        }
        return line.services;
    }
}
