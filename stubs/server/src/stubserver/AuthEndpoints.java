// Part of the replacement for the operator's API server: sign-in, tokens, sign-out and step-up codes.
package stubserver;

import com.google.gson.JsonObject;

/**
 * /authorize (password, and the SMS step-up), /fb/authorize and /gp/authorize, /oauth/access_token,
 * /oauth/renew_token and /logout.
 */
final class AuthEndpoints extends Endpoints {
    private static final String STEP_UP = "step-up";

    AuthEndpoints(Store store) {
        super(store);
    }

    @Override
    void addRoutes(StubApiServer server) {
        server.route("PUT POST", "/authorize", this::authorize);
        server.route("GET", "/fb/authorize", r -> social(r, "fb", "fbToken", "Facebook"));
        server.route("GET", "/gp/authorize", r -> social(r, "gp", "gpToken", "Google"));
        server.route("GET", "/oauth/access_token", this::accessToken);
        server.route("GET", "/oauth/renew_token", this::renewToken);
        server.route("DELETE", "/logout", this::logout);
        server.route("GET", "/authorize/first_step", this::stepUpFirst);
        server.route("POST PUT", "/authorize/final_step", this::stepUpFinal);
    }

    /** {UserId, Password}: a wrong password answers 2003; the fifth in a row locks the account (50021) until a reset. */
    private JsonObject authorize(Request r) {
        checkClientKey(r);
        String userId = field(r, "UserId");
        String password = field(r, "Password");
        State.Account account = store.accountByLogin(userId);
        if (account == null) {
            throw new ApiException(ApiException.INVALID_CREDENTIALS, "Invalid credentials");
        }
        if (account.locked) {
            throw new ApiException(ApiException.LOCKED_OUT, "This account is locked. Reset the password to unlock it.");
        }
        if (!password.equals(account.password)) {
            account.failedLogins++;
            if (account.failedLogins >= store.settings.maxFailedLogins) {
                account.locked = true;
                throw new ApiException(ApiException.LOCKED_OUT, "This account is locked after "
                        + account.failedLogins + " failed log-in attempts. Reset the password to unlock it.");
            }
            throw new ApiException(ApiException.INVALID_CREDENTIALS, "Invalid credentials");
        }
        account.failedLogins = 0;
        return store.credentialsJson(account);
    }

    /** Sign-in with a provider token listed on an account. */
    private JsonObject social(Request r, String provider, String param, String providerName) {
        checkAppClientId(r);
        String token = query(r, param);
        State.Account account = store.accountBySocial(provider, token);
        if (account == null) {
            throw new ApiException(ApiException.NOT_FOUND, "No account is linked to this " + providerName + " sign-in");
        }
        if (account.locked) {
            throw new ApiException(ApiException.LOCKED_OUT, "This account is locked. Reset the password to unlock it.");
        }
        return store.credentialsJson(account);
    }

    /** authenticationCode header -> AuthSession {AccessToken, RefreshToken, MSAID, clientId}. */
    private JsonObject accessToken(Request r) {
        checkAppId(r);
        checkAppClientId(r);
        String clientId = r.query("clientId");
        if (clientId != null && !clientId.equals(store.settings.appClientId)) {
            throw new ApiException(ApiException.BAD_APP_KEY, "Invalid clientId");
        }
        Store.Session session = store.redeem(r.header("authenticationCode"));
        if (session == null) {
            throw new ApiException(ApiException.BAD_AUTH_CODE, "Invalid or expired authentication code");
        }
        JsonObject o = new JsonObject();
        o.addProperty("AccessToken", session.accessToken);
        o.addProperty("RefreshToken", session.refreshToken);
        o.addProperty("MSAID", session.msaId);
        o.addProperty("clientId", session.clientId);
        return o;
    }

    /** refreshToken header -> a new authentication code; the old session's tokens stop working. */
    private JsonObject renewToken(Request r) {
        checkClientKey(r);
        checkAppId(r);
        String refreshToken = r.header("refreshToken");
        Store.Session session = refreshToken == null ? null : store.sessionsByRefresh.get(refreshToken);
        if (session == null || !store.accounts.containsKey(session.msaId)) {
            throw new ApiException(ApiException.TOKEN_INVALID, "Invalid refresh token");
        }
        store.revoke(session);
        return store.credentialsJson(store.accounts.get(session.msaId));
    }

    /** Revokes the session of the accessToken header, expired or not. */
    private JsonObject logout(Request r) {
        String token = r.header("accessToken");
        Store.Session session = token == null ? null : store.sessionsByAccess.get(token);
        if (session == null) {
            throw new ApiException(ApiException.TOKEN_INVALID, "Invalid access token");
        }
        String msaId = r.query("msaid");
        if (msaId != null && !msaId.equals(session.msaId)) {
            throw new ApiException(ApiException.TOKEN_INVALID, "The access token does not belong to account " + msaId);
        }
        store.revoke(session);
        return empty();
    }

    /** Sends a code to one of the account's lines -> mobileRegKey. */
    private JsonObject stepUpFirst(Request r) {
        State.Account account = account(r);
        State.Link link = ownLink(account, query(r, "mobileNo"));
        return sendAccountCode(STEP_UP, account, link.mobileNo);
    }

    /** {mobileRegKey, mobileCode}. */
    private JsonObject stepUpFinal(Request r) {
        completeAccountCode(STEP_UP, account(r), r);
        return empty();
    }
}
