// Part of the replacement for the operator's API server: the running state and the rules that change it.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Everything the server knows: the seed's accounts and lines plus what it issues while running
 * (tokens, SMS codes, uploaded photos). Callers hold the Store's lock.
 */
final class Store {
    private static final Pattern MIN = Pattern.compile("^(?:63|0)?(\\d{10})$");
    private static final Pattern PASSWORD = Pattern.compile("(?=^.{8,20}$)((?=.*\\d)|(?=.*[\\W_]+))(?![.\\n])(?=.*[a-zA-Z]).*$");
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    /** A signed-in session: its tokens and when the access token stops working. */
    static final class Session {
        String msaId;
        String clientId;
        String accessToken;
        String refreshToken;
        long expiresAt;
    }

    /** A one-time authentication code from authorize, renew_token or registration. */
    static final class AuthCode {
        String code;
        String msaId;
        String clientId;
        long expiresAt;
    }

    /** Something waiting for a code sent by SMS or e-mail, or (inject) for a request token. */
    static final class Challenge {
        String key;
        String purpose;
        String code;
        String to;
        String msaId;
        String mobileNo;
        String firstName;
        String lastName;
        String password;
        long expiresAt;
    }

    /** A text "sent" by SMS or e-mail. */
    static final class Message {
        String to;
        String text;
        String code;
        long sentAt;
    }

    private final String seedPath;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();

    State.Settings settings;
    final Map<String, State.Line> lines = new HashMap<>();
    final Map<String, State.Account> accounts = new HashMap<>();
    final Map<String, Session> sessionsByAccess = new HashMap<>();
    final Map<String, Session> sessionsByRefresh = new HashMap<>();
    final Map<String, AuthCode> authCodes = new HashMap<>();
    final Map<String, Challenge> challenges = new HashMap<>();
    final List<Message> outbox = new ArrayList<>();
    final Map<String, byte[]> images = new HashMap<>();
    String detectedMobileNo;
    private long nextMsaId;
    private long nextSubscriptionId;
    private int imageCount;
    /** Request numbers given so far (Endpoints.newRequestNo). */
    int srCount;

    Store(String seedPath) {
        this.seedPath = seedPath;
        reset();
    }

    /**
     * A Line field of an area (balances, services, ...) is seeded from seed-<field>.json beside
     * seed.json: an object from each line's number to that field's value.
     */
    private void readAreaSeeds(State state) {
        for (java.lang.reflect.Field field : State.Line.class.getDeclaredFields()) {
            java.nio.file.Path file = Paths.get(seedPath).resolveSibling("seed-" + field.getName() + ".json");
            if (java.lang.reflect.Modifier.isTransient(field.getModifiers()) || !Files.exists(file)) {
                continue;
            }
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                Map<String, Object> byLine = gson.fromJson(reader,
                        com.google.gson.reflect.TypeToken.getParameterized(Map.class, String.class, field.getGenericType()).getType());
                for (State.Line line : state.lines) {
                    field.set(line, byLine.get(line.mobileNo));
                }
            } catch (IOException | IllegalAccessException e) {
                throw new IllegalStateException("Cannot read " + file + ": " + e.getMessage(), e);
            }
        }
    }

    /** Drops everything issued while running and reads the seed again. */
    void reset() {
        State state;
        try (Reader reader = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            state = gson.fromJson(reader, State.class);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read seed " + seedPath + ": " + e.getMessage(), e);
        }
        settings = state.settings;
        lines.clear();
        accounts.clear();
        sessionsByAccess.clear();
        sessionsByRefresh.clear();
        authCodes.clear();
        challenges.clear();
        outbox.clear();
        images.clear();
        imageCount = 0;
        nextMsaId = 100000;
        nextSubscriptionId = 1000;

        LocalDate today = LocalDate.now();
        for (State.Line line : state.lines) {
            line.mobileNo = normalizeMin(line.mobileNo);
            if (line.mobileNo == null) {
                throw new IllegalStateException("Seed line with a number that is not 10 digits");
            }
            for (State.ActivityItem item : line.activities) {
                item.at = instant(today, item.daysAgo, item.time);
            }
            for (State.InboxMessage message : line.messages) {
                message.at = instant(today, message.daysAgo, message.time);
            }
            lines.put(line.mobileNo, line);
        }
        readAreaSeeds(state);
        for (State.Account account : state.accounts) {
            accounts.put(account.msaId, account);
            nextMsaId = Math.max(nextMsaId, parseLong(account.msaId));
            for (State.Link link : account.lines) {
                link.mobileNo = normalizeMin(link.mobileNo);
                if (link.mobileNo == null || !lines.containsKey(link.mobileNo)) {
                    throw new IllegalStateException("Seed account " + account.msaId + " links a line that is not in lines");
                }
                nextSubscriptionId = Math.max(nextSubscriptionId, link.subscriptionId);
            }
        }
        for (State.Account account : state.accounts) {
            for (State.Link link : account.lines) {
                if (link.subscriptionId == 0) {
                    link.subscriptionId = ++nextSubscriptionId;
                }
            }
        }
        detectedMobileNo = normalizeMin(settings.detectedMobileNo);
    }

    private static long instant(LocalDate today, int daysAgo, String time) {
        LocalTime t = time == null ? LocalTime.NOON : LocalTime.parse(time);
        return today.minusDays(daysAgo).atTime(t).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- numbers, ids and rules

    /** The 10-digit national number for +63/63/0-prefixed or bare input (separators ignored), or null. */
    static String normalizeMin(String value) {
        if (value == null || value.contains("@")) {
            return null;
        }
        Matcher m = MIN.matcher(value.replaceAll("[\\s()+.-]", ""));
        return m.matches() ? m.group(1) : null;
    }

    static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).find();
    }

    static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    String newMsaId() {
        return String.valueOf(++nextMsaId);
    }

    long newSubscriptionId() {
        return ++nextSubscriptionId;
    }

    String addImage(byte[] bytes, String msaId) {
        String path = "imagedata/profile/" + msaId + "-" + (++imageCount) + ".png";
        images.put("/" + path, bytes);
        return path;
    }

    // ---- lookups

    State.Line line(String mobileNo) {
        String min = normalizeMin(mobileNo);
        return min == null ? null : lines.get(min);
    }

    /** The account a line is linked to, or null. */
    State.Account owner(String min) {
        for (State.Account account : accounts.values()) {
            if (link(account, min) != null) {
                return account;
            }
        }
        return null;
    }

    /** An account by log-in id: an e-mail, or the number of any line linked to it. */
    State.Account accountByLogin(String userId) {
        if (userId == null) {
            return null;
        }
        if (userId.contains("@")) {
            for (State.Account account : accounts.values()) {
                if (userId.trim().equalsIgnoreCase(account.loginEmail)) {
                    return account;
                }
            }
            return null;
        }
        String min = normalizeMin(userId);
        return min == null ? null : owner(min);
    }

    State.Account accountBySocial(String provider, String token) {
        for (State.Account account : accounts.values()) {
            List<String> tokens = account.social.get(provider);
            if (token != null && tokens != null && tokens.contains(token)) {
                return account;
            }
        }
        return null;
    }

    static State.Link link(State.Account account, String min) {
        for (State.Link link : account.lines) {
            if (link.mobileNo.equals(min)) {
                return link;
            }
        }
        return null;
    }

    static State.Link defaultLink(State.Account account) {
        for (State.Link link : account.lines) {
            if (link.isDefault) {
                return link;
            }
        }
        return account.lines.isEmpty() ? null : account.lines.get(0);
    }

    /** Links a line; the first line of an account becomes its default. */
    State.Link addLink(State.Account account, String min) {
        State.Link link = new State.Link();
        link.mobileNo = min;
        link.isDefault = account.lines.isEmpty();
        link.subscriptionId = newSubscriptionId();
        account.lines.add(link);
        return link;
    }

    State.Account createAccount(String firstName, String lastName, String password, String min, String email) {
        State.Account account = new State.Account();
        account.msaId = newMsaId();
        account.password = password;
        account.loginEmail = email;
        account.profile.firstName = firstName;
        account.profile.lastName = lastName;
        account.profile.email = email;
        if (min != null) {
            addLink(account, min);
        }
        accounts.put(account.msaId, account);
        return account;
    }

    // ---- tokens

    AuthCode issueAuthCode(State.Account account) {
        AuthCode code = new AuthCode();
        code.code = newToken();
        code.msaId = account.msaId;
        code.clientId = settings.appClientId;
        code.expiresAt = System.currentTimeMillis() + settings.authCodeSeconds * 1000L;
        authCodes.put(code.code, code);
        return code;
    }

    /** Exchanges a one-time code for a new session, or returns null when the code is unknown or spent. */
    Session redeem(String code) {
        AuthCode auth = code == null ? null : authCodes.remove(code);
        if (auth == null || auth.expiresAt < System.currentTimeMillis() || !accounts.containsKey(auth.msaId)) {
            return null;
        }
        Session session = new Session();
        session.msaId = auth.msaId;
        session.clientId = auth.clientId;
        session.accessToken = newToken();
        session.refreshToken = newToken();
        session.expiresAt = System.currentTimeMillis() + settings.accessTokenSeconds * 1000L;
        sessionsByAccess.put(session.accessToken, session);
        sessionsByRefresh.put(session.refreshToken, session);
        return session;
    }

    void revoke(Session session) {
        sessionsByAccess.remove(session.accessToken);
        sessionsByRefresh.remove(session.refreshToken);
    }

    // ---- codes sent by SMS or e-mail

    Challenge newChallenge(String purpose, String to, boolean sendCode) {
        Challenge c = new Challenge();
        c.key = newToken();
        c.purpose = purpose;
        c.to = to;
        c.expiresAt = System.currentTimeMillis() + settings.verificationCodeSeconds * 1000L;
        if (sendCode) {
            c.code = newCode();
            send(to, "Your verification code is " + c.code + ". It is valid for "
                    + settings.verificationCodeSeconds / 60 + " minutes.", c.code);
        }
        challenges.put(c.key, c);
        return c;
    }

    /** Completes a challenge: the key must be of this purpose and live, and the code must match. */
    Challenge complete(String purpose, String key, String code) {
        Challenge c = key == null ? null : challenges.get(key);
        if (c == null || !c.purpose.equals(purpose) || c.expiresAt < System.currentTimeMillis()) {
            throw new ApiException(ApiException.BAD_VERIFICATION_CODE, "The verification request has expired. Please request a new code.");
        }
        if (c.code != null && !c.code.equals(code == null ? null : code.trim())) {
            throw new ApiException(ApiException.BAD_VERIFICATION_CODE, "The verification code is incorrect");
        }
        challenges.remove(key);
        return c;
    }

    /** Cancels the live challenges of one purpose for one address, so only the newest code works. */
    void cancelChallenges(String purpose, String to) {
        Iterator<Challenge> it = challenges.values().iterator();
        while (it.hasNext()) {
            Challenge c = it.next();
            if (c.purpose.equals(purpose) && c.to.equals(to)) {
                it.remove();
            }
        }
    }

    void send(String to, String text, String code) {
        Message m = new Message();
        m.to = to;
        m.text = text;
        m.code = code;
        m.sentAt = System.currentTimeMillis();
        outbox.add(m);
        // Nothing is delivered here: the text is only kept in outbox and printed to standard
        // output, whereas the operator's server sends the code to the phone by SMS or to the
        // address by e-mail.
        System.out.println((to.contains("@") ? "E-mail to " : "SMS to ") + to + ": " + text);
    }

    Message lastMessage(String to) {
        String key = addressOf(to);
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).to.equals(key)) {
                return outbox.get(i);
            }
        }
        return null;
    }

    /** An e-mail in lower case, or a number as its 10 national digits. */
    static String addressOf(String value) {
        if (value == null) {
            return null;
        }
        if (value.contains("@")) {
            return value.trim().toLowerCase(Locale.ROOT);
        }
        String min = normalizeMin(value);
        return min == null ? value.trim() : min;
    }

    // ---- JSON shapes the client parses

    static String brandName(int brandTypeId) {
        switch (brandTypeId) {
            case 50000: return "Prepaid";
            case 50001: return "Postpaid";
            case 50002: return "TalkNText";
            case 50004: return "Corporate";
            case 50005: return "BroPrepaid";
            case 50006: return "BroPostpaid";
            case 50008: return "BroPostpaidShareIt";
            case 50011: return "BroPostpaidMiFi";
            case 50014: return "PostpaidServiceUnit";
            case 50027: return "Infinity";
            case 50028: return "BroPostpaidServiceUnit";
            default: return "";
        }
    }

    /** The network's user type for a brand type id (the inverse of the client's productCodeFromType). */
    static int userType(int brandTypeId) {
        switch (brandTypeId) {
            case 50000: return 1;
            case 50001: return 2;
            case 50002: return 3;
            case 50004: return 6;
            case 50005: return 7;
            case 50006: return 8;
            case 50008: return 12;
            case 50011: return 18;
            case 50014: return 32;
            case 50027: return 20;
            case 50028: return 34;
            default: return 0;
        }
    }

    JsonObject subscriptionJson(State.Link link) {
        State.Line line = lines.get(link.mobileNo);
        JsonObject o = new JsonObject();
        o.addProperty("BrandType", brandName(line.brandTypeId));
        o.addProperty("BrandTypeId", line.brandTypeId);
        o.addProperty("SubscriptionId", link.subscriptionId);
        o.addProperty("SubscriptionName", link.nickname == null ? "" : link.nickname);
        o.addProperty("IsDefault", link.isDefault);
        o.addProperty("IsValidated", true);
        o.addProperty("Subscription", link.mobileNo);
        o.addProperty("IsVIP", line.vip);
        o.add("ocsAcctInfo", OverviewLine.ocsAcctInfo(line));
        return o;
    }

    JsonObject credentialsJson(State.Account account) {
        AuthCode code = issueAuthCode(account);
        JsonObject o = new JsonObject();
        o.addProperty("authenticationCode", code.code);
        o.addProperty("ClientID", code.clientId);
        return o;
    }
}
