// Part of the replacement for the operator's API server: the data it keeps, as read from seed.json.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The seed file maps onto these classes field by field. Transient fields are never in the seed;
 * the server fills them while it runs. Later jobs (balances, promos, rewards, ...) add their
 * fields to Line or Account and their entries to seed.json.
 */
final class State {
    Settings settings = new Settings();
    List<Line> lines = new ArrayList<>();
    List<Account> accounts = new ArrayList<>();

    static final class Settings {
        /** App keys the client sends: clientKey (cfg e), appId (cfg h), app clientId (cfg i), notification Authorization (cfg n). */
        String clientKey;
        String appId;
        String appClientId;
        String notifyAuthorization;
        /** cfg l: the AES key (hex) of the encrypted Param of /mysmart/avail/ctc. */
        String paramKey;
        /** The number the network "detects" for GetEnrichedMin; null or empty for none. */
        String detectedMobileNo;
        int accessTokenSeconds = 3600;
        int authCodeSeconds = 300;
        int verificationCodeSeconds = 600;
        int maxFailedLogins = 5;
        List<String> consentTypes = new ArrayList<>();
        String tnc;
    }

    /** A subscriber line on the network, by its 10-digit national number. */
    static final class Line {
        String mobileNo;
        int brandTypeId;
        boolean retailer;
        boolean vip;
        /** Consent type -> "Y" or "N"; a type that is missing has not been answered. */
        Map<String, String> consents = new LinkedHashMap<>();
        List<ActivityItem> activities = new ArrayList<>();
        List<InboxMessage> messages = new ArrayList<>();
        /** Balances, bill, add-ons, VAS and usage (OverviewLine, seed-overview.json). */
        OverviewLine overview;
        ToolsLine tools;
        RewardsLine rewards;
        ServicesLine services;
        PackagesLine packages;
        /** Issued to the device the line is detected on (GetEnrichedMin SubType); proves the device is on this line. */
        transient String hashKey;
    }

    /** An inbox activity; daysAgo and time (HH:mm) in the seed become the instant "at" when the seed is loaded. */
    static final class ActivityItem {
        String type;
        String header;
        String spiel;
        String details;
        int daysAgo;
        String time;
        transient long at;
    }

    /** An inbox notification message, dated like ActivityItem. */
    static final class InboxMessage {
        String type;
        String header;
        String spiel;
        List<Map<String, String>> details = new ArrayList<>();
        String actionValue;
        int daysAgo;
        String time;
        transient long at;
    }

    static final class Account {
        String msaId;
        /** Log-in e-mail, if any. Every linked line's number also logs in to the account. */
        String loginEmail;
        String password;
        int failedLogins;
        boolean locked;
        Profile profile = new Profile();
        List<Link> lines = new ArrayList<>();
        /** Sign-in provider ("fb", "gp") -> tokens that provider hands this account's owner. */
        Map<String, List<String>> social = new LinkedHashMap<>();
        List<String> devices = new ArrayList<>();
    }

    static final class Profile {
        String firstName;
        String lastName;
        String middleName;
        String email;
        /** M/dd/yyyy, as the client writes it. */
        String birthDate;
        int genderId;
        int maritalStatusId;
        String phoneNo;
        String photoUrl;
    }

    /** A line linked to an account. */
    static final class Link {
        String mobileNo;
        String nickname = "";
        boolean isDefault;
        long subscriptionId;
    }
}
