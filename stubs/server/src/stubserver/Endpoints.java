// Part of the replacement for the operator's API server: checks shared by the endpoint groups.
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the endpoint groups: reading required values, checking the app keys the client sends
 * and finding the session behind an access token.
 */
abstract class Endpoints {
    final Store store;

    Endpoints(Store store) {
        this.store = store;
    }

    /** Adds this group's paths to the server. */
    abstract void addRoutes(StubApiServer server);

    static JsonObject empty() {
        return new JsonObject();
    }

    static String required(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "Missing " + name);
        }
        return value.trim();
    }

    static String field(Request r, String name) {
        return required(r.field(name), name);
    }

    static String query(Request r, String name) {
        return required(r.query(name), name);
    }

    /** A header must carry the app key the server holds. */
    static void checkKey(Request r, String header, String expected) {
        String value = r.header(header);
        if (value == null || !value.equals(expected)) {
            throw new ApiException(ApiException.BAD_APP_KEY, "Invalid " + header);
        }
    }

    void checkClientKey(Request r) {
        checkKey(r, "clientKey", store.settings.clientKey);
    }

    void checkAppId(Request r) {
        checkKey(r, "appId", store.settings.appId);
    }

    void checkAppClientId(Request r) {
        checkKey(r, "clientId", store.settings.appClientId);
    }

    /**
     * The session of the accessToken header. An expired token answers 80033 to the queue
     * transport (which renews on it) and 80034 to Retrofit (which renews on 80034..80036, 80058);
     * an unknown or revoked one answers 80034.
     */
    Store.Session session(Request r) {
        String token = r.header("accessToken");
        Store.Session session = token == null ? null : store.sessionsByAccess.get(token);
        if (session == null || !store.accounts.containsKey(session.msaId)) {
            throw new ApiException(ApiException.TOKEN_INVALID, "Invalid access token");
        }
        if (session.expiresAt < System.currentTimeMillis()) {
            throw new ApiException(r.fromQueue() ? ApiException.TOKEN_EXPIRED : ApiException.TOKEN_INVALID,
                    "Access token expired");
        }
        String clientId = r.header("clientId");
        if (clientId != null && !clientId.equals(session.clientId)) {
            throw new ApiException(ApiException.TOKEN_INVALID, "The access token was not issued to this client");
        }
        return session;
    }

    /** The session's account; an msaId sent in the query or body must be the session's own. */
    State.Account account(Request r) {
        Store.Session session = session(r);
        String msaId = r.query("msaid");
        if (msaId == null) {
            msaId = r.field("msaId");
        }
        if (msaId != null && !msaId.equals(session.msaId)) {
            throw new ApiException(ApiException.TOKEN_INVALID, "The access token does not belong to account " + msaId);
        }
        return store.accounts.get(session.msaId);
    }

    /** A line on the network, or 80040. */
    State.Line knownLine(String mobileNo) {
        State.Line line = store.line(mobileNo);
        if (line == null) {
            throw new ApiException(ApiException.INVALID_NUMBER, "This is not a valid mobile number");
        }
        return line;
    }

    /** A line linked to the account, or an error. */
    State.Link ownLink(State.Account account, String mobileNo) {
        State.Line line = knownLine(mobileNo);
        State.Link link = Store.link(account, line.mobileNo);
        if (link == null) {
            throw new ApiException(ApiException.NOT_FOUND, "Mobile number " + line.mobileNo + " is not linked to this account");
        }
        return link;
    }

    /** The line of mobileNo, which must be linked to the session's account. */
    State.Line ownLine(Request r, String mobileNo) {
        return store.lines.get(ownLink(account(r), mobileNo).mobileNo);
    }

    /** A peso amount as the app reads it: plain digits with two decimals, e.g. 1799.00. */
    static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /** A new service request number, unique on the server. */
    String newSr() {
        return newRequestNo("SR");
    }

    /** A new request, reference or package number with the prefix, unique on the server. */
    String newRequestNo(String prefix) {
        return prefix + "-" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "-" + String.format("%05d", ++store.srCount);
    }

    void checkPassword(String password) {
        if (!Store.isValidPassword(password)) {
            throw new ApiException(ApiException.BAD_PASSWORD,
                    "Password must be 8 to 20 characters with a letter and a digit or symbol");
        }
    }

    /** Sends a code by SMS to the account's number for a request of this purpose -> mobileRegKey. */
    JsonObject sendAccountCode(String purpose, State.Account account, String mobileNo) {
        store.cancelChallenges(purpose, mobileNo);
        Store.Challenge c = store.newChallenge(purpose, mobileNo, true);
        c.msaId = account.msaId;
        c.mobileNo = mobileNo;
        JsonObject o = new JsonObject();
        o.addProperty("mobileRegKey", c.key);
        return o;
    }

    /** {mobileRegKey, mobileCode}: completes the account's own request of this purpose. */
    Store.Challenge completeAccountCode(String purpose, State.Account account, Request r) {
        String key = field(r, "mobileRegKey");
        Store.Challenge pending = store.challenges.get(key);
        if (pending != null && !account.msaId.equals(pending.msaId)) {
            throw new ApiException(ApiException.BAD_VERIFICATION_CODE, "The verification request belongs to another account");
        }
        return store.complete(purpose, key, field(r, "mobileCode"));
    }
}
