// Part of the replacement for the operator's API server: SIM tools (LTE check, SIM activation code) and offer (proposal) events.
package stubserver;

import com.google.gson.JsonObject;

/**
 * /mysmart/sim/status/lte and /mysmart/sim/swap/otp for a line of the session's account, and the
 * events the app reports on the offers shown to a line: /mysmart/proposal/accept_feedback (the
 * offer was opened, eventName "Click"), /mysmart/proposal/reject and /mysmart/proposal/register.
 * State per line: State.Line.tools (seed-tools.json; a line with no entry is not LTE-ready).
 */
final class ToolsEndpoints extends Endpoints {

    ToolsEndpoints(Store store) {
        super(store);
    }

    @Override
    void addRoutes(StubApiServer server) {
        server.route("GET", "/mysmart/sim/status/lte", this::lteStatus);
        server.route("GET", "/mysmart/sim/swap/otp", this::simActivationCode);
        server.route("POST", "/mysmart/proposal/accept_feedback", r -> proposalEvent(r, null));
        server.route("POST", "/mysmart/proposal/reject", r -> proposalEvent(r, "reject"));
        server.route("POST", "/mysmart/proposal/register", r -> proposalEvent(r, "register"));
    }

    /** ?mobileNo= -> IsLte, the line's SIM. */
    private JsonObject lteStatus(Request r) {
        ToolsLine tools = tools(ownLine(r, query(r, "mobileNo")));
        JsonObject o = new JsonObject();
        o.addProperty("IsLte", tools.lte);
        return o;
    }

    /**
     * ?mobileNo= -> PinCode: a new SIM activation code for the line, sent to it by SMS as well;
     * it replaces the one sent before and is valid for the server's verification-code time.
     */
    private JsonObject simActivationCode(Request r) {
        State.Line line = ownLine(r, query(r, "mobileNo"));
        ToolsLine tools = tools(line);
        tools.simCode = store.newCode();
        tools.simCodeExpiresAt = System.currentTimeMillis() + store.settings.verificationCodeSeconds * 1000L;
        store.send(line.mobileNo, "Your SIM activation code is " + tools.simCode + ". It is valid for "
                + store.settings.verificationCodeSeconds / 60 + " minutes.", tools.simCode);
        JsonObject o = new JsonObject();
        o.addProperty("PinCode", tools.simCode);
        return o;
    }

    /**
     * {mobileNo, [eventName,] expID, proposalID, channel}: records the event on the line. The
     * accept-feedback path takes its event from eventName; the offer needs an expID or a proposalID.
     */
    private JsonObject proposalEvent(Request r, String event) {
        State.Line line = ownLine(r, field(r, "mobileNo"));
        String expId = r.field("expID");
        String proposalId = r.field("proposalID");
        if (isBlank(expId) && isBlank(proposalId)) {
            throw new ApiException(ApiException.BAD_REQUEST, "Missing expID or proposalID");
        }
        ToolsLine.ProposalEvent e = new ToolsLine.ProposalEvent();
        e.event = event != null ? event : field(r, "eventName");
        e.expId = expId;
        e.proposalId = proposalId;
        e.channel = r.field("channel");
        e.at = System.currentTimeMillis();
        tools(line).proposalEvents.add(e);
        return empty();
    }

    // ---- helpers

    private static ToolsLine tools(State.Line line) {
        if (line.tools == null) {
            line.tools = new ToolsLine();
        }
        return line.tools;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
