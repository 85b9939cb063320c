// Part of the replacement for the operator's API server: test-only controls under /_test/.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * For tests only: reset to the seed, read what was last sent by SMS or e-mail to an address,
 * set the number the network detects, expire access tokens to exercise renewal, and read the offer
 * events recorded for a line.
 */
final class TestEndpoints extends Endpoints {

    TestEndpoints(Store store) {
        super(store);
    }

    @Override
    void addRoutes(StubApiServer server) {
        server.route("GET POST", "/_test/reset", this::reset);
        server.route("GET", "/_test/sms", this::lastSms);
        server.route("GET POST", "/_test/detected", this::detected);
        server.route("GET POST", "/_test/expire", this::expire);
        server.route("GET", "/_test/proposals", this::proposalEvents);
    }

    private JsonObject reset(Request r) {
        store.reset();
        return empty();
    }

    /** ?to=<number or e-mail> -> to, text, smsCode (null for texts without one), sentAt (millis). */
    private JsonObject lastSms(Request r) {
        String to = query(r, "to");
        Store.Message m = store.lastMessage(to);
        if (m == null) {
            throw new ApiException(ApiException.NOT_FOUND, "Nothing was sent to " + to);
        }
        JsonObject o = new JsonObject();
        o.addProperty("to", m.to);
        o.addProperty("text", m.text);
        o.addProperty("smsCode", m.code);
        o.addProperty("sentAt", m.sentAt);
        return o;
    }

    /** ?mobileNo= sets the detected number; empty or left out means none is detected. */
    private JsonObject detected(Request r) {
        String mobileNo = r.query("mobileNo");
        if (mobileNo == null || mobileNo.isEmpty()) {
            store.detectedMobileNo = null;
        } else {
            store.detectedMobileNo = knownLine(mobileNo).mobileNo;
        }
        JsonObject o = new JsonObject();
        o.addProperty("mobileNo", store.detectedMobileNo);
        return o;
    }

    /** ?accessToken= expires that token; ?msaId= expires every access token of the account. */
    private JsonObject expire(Request r) {
        String token = r.query("accessToken");
        String msaId = r.query("msaId");
        if (token == null && msaId == null) {
            throw new ApiException(ApiException.BAD_REQUEST, "Missing accessToken or msaId");
        }
        int expired = 0;
        for (Store.Session session : store.sessionsByAccess.values()) {
            if (session.accessToken.equals(token) || session.msaId.equals(msaId)) {
                session.expiresAt = System.currentTimeMillis() - 1;
                expired++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("expired", expired);
        return o;
    }

    /** ?mobileNo= -> events [{event, expID, proposalID, channel}], oldest first. */
    private JsonObject proposalEvents(Request r) {
        State.Line line = knownLine(query(r, "mobileNo"));
        JsonArray list = new JsonArray();
        if (line.tools != null) {
            for (ToolsLine.ProposalEvent e : line.tools.proposalEvents) {
                JsonObject o = new JsonObject();
                o.addProperty("event", e.event);
                o.addProperty("expID", e.expId);
                o.addProperty("proposalID", e.proposalId);
                o.addProperty("channel", e.channel);
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("events", list);
        return o;
    }
}
