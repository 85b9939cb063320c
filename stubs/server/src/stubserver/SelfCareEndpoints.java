// Part of the replacement for the operator's API server: detected number, line type, consents, inbox feeds, devices.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The header-enrichment lookup (/enriched/GetEnrichedMin), /mysmart/brand_type, data-privacy
 * consents, the inbox feeds (/mysmart/Activities, /mysmart/notification) and the notification
 * service's /api/accountDevices. Paths with "injected" carry no session and name the line by
 * mobileNo.
 */
final class SelfCareEndpoints extends Endpoints {
    private static final String CONSENT = "/mysmart/data_privacy/";

    SelfCareEndpoints(Store store) {
        super(store);
    }

    @Override
    void addRoutes(StubApiServer server) {
        server.route("GET", "/enriched/getenrichedmin", this::enrichedMin);
        server.route("GET", "/mysmart/brand_type", r -> brandType(r, false));
        server.route("GET", "/mysmart/brand_type/injected", r -> brandType(r, true));
        server.route("GET", CONSENT + "consent/inquire", r -> inquireConsents(r, false));
        server.route("GET", CONSENT + "injected/consent/inquire", r -> inquireConsents(r, true));
        server.route("GET", CONSENT + "consent/tnc", r -> tnc(r, false));
        server.route("GET", CONSENT + "injected/consent/tnc", r -> tnc(r, true));
        server.route("PUT POST", CONSENT + "consent/update", r -> updateConsents(r, false));
        server.route("PUT POST", CONSENT + "injected/consent/update", r -> updateConsents(r, true));
        server.route("GET", "/mysmart/activities", this::activities);
        server.route("GET", "/mysmart/notification", this::notifications);
        server.route("POST", "/api/accountdevices", this::accountDevices);
    }

    /**
     * The number the network detects for this device: MobileNo (international form), UserType
     * and SubType, the hash key that proves the device is on the line.
     */
    private JsonObject enrichedMin(Request r) {
        State.Line line = store.detectedMobileNo == null ? null : store.lines.get(store.detectedMobileNo);
        if (line == null) {
            throw new ApiException(ApiException.NOT_FOUND, "No mobile number was detected on this connection");
        }
        if (line.hashKey == null) {
            line.hashKey = store.newToken();
        }
        JsonObject o = new JsonObject();
        o.addProperty("MobileNo", "63" + line.mobileNo);
        o.addProperty("UserType", Store.userType(line.brandTypeId));
        o.addProperty("SubType", line.hashKey);
        return o;
    }

    /** ?mobileNo= -> BrandTypeId, BrandType, IsRetailer. */
    private JsonObject brandType(Request r, boolean injected) {
        State.Line line = line(r, injected);
        JsonObject o = new JsonObject();
        o.addProperty("BrandTypeId", line.brandTypeId);
        o.addProperty("BrandType", Store.brandName(line.brandTypeId));
        o.addProperty("IsRetailer", line.retailer);
        return o;
    }

    /** ConsentList: every consent type with the line's answer (Preference Y or N; empty when not given). */
    private JsonObject inquireConsents(Request r, boolean injected) {
        State.Line line = line(r, injected);
        JsonArray list = new JsonArray();
        for (String type : store.settings.consentTypes) {
            JsonObject consent = new JsonObject();
            consent.addProperty("Type", type);
            String preference = line == null ? null : line.consents.get(type);
            consent.addProperty("Preference", preference == null ? "" : preference);
            list.add(consent);
        }
        JsonObject o = new JsonObject();
        o.add("ConsentList", list);
        return o;
    }

    private JsonObject tnc(Request r, boolean injected) {
        if (!injected) {
            session(r);
        }
        JsonObject o = new JsonObject();
        o.addProperty("Tnc", store.settings.tnc);
        return o;
    }

    /** {"param":{"mobileList":[..],"consentList":[{Type, Preference}],"channel"}}: stores each answer on each line. */
    private JsonObject updateConsents(Request r, boolean injected) {
        State.Account account = null;
        if (injected) {
            checkAppClientId(r);
        } else {
            account = account(r);
        }
        JsonElement param = r.element("param");
        if (param == null || !param.isJsonObject()) {
            throw new ApiException(ApiException.BAD_REQUEST, "Missing param");
        }
        JsonElement mobiles = param.getAsJsonObject().get("mobileList");
        JsonElement consents = param.getAsJsonObject().get("consentList");
        if (mobiles == null || !mobiles.isJsonArray() || mobiles.getAsJsonArray().size() == 0
                || consents == null || !consents.isJsonArray()) {
            throw new ApiException(ApiException.BAD_REQUEST, "Missing mobileList or consentList");
        }
        List<State.Line> lines = new ArrayList<>();
        for (JsonElement mobile : mobiles.getAsJsonArray()) {
            String min = mobile.isJsonPrimitive() ? mobile.getAsString() : null;
            State.Line line = knownLine(min);
            if (account != null) {
                ownLink(account, line.mobileNo);
            }
            lines.add(line);
        }
        List<String[]> answers = new ArrayList<>();
        for (JsonElement item : consents.getAsJsonArray()) {
            if (!item.isJsonObject()) {
                throw new ApiException(ApiException.BAD_REQUEST, "Invalid consentList entry");
            }
            JsonObject consent = item.getAsJsonObject();
            String type = consentType(text(consent, "Type"));
            String preference = text(consent, "Preference");
            if (!"Y".equals(preference) && !"N".equals(preference)) {
                throw new ApiException(ApiException.BAD_REQUEST, "Preference of " + type + " must be Y or N");
            }
            answers.add(new String[]{type, preference});
        }
        for (State.Line line : lines) {
            for (String[] answer : answers) {
                line.consents.put(answer[0], answer[1]);
            }
        }
        return empty();
    }

    /**
     * ?msaId=&accountNo=&accountType=&count=: the newest activities of the account's line
     * accountNo, or (accountNo "NA") of its lines of brand type accountType, else all its lines.
     */
    private JsonObject activities(Request r) {
        State.Account account = account(r);
        List<State.Line> lines = new ArrayList<>();
        String accountNo = r.query("accountNo");
        String min = Store.normalizeMin(accountNo);
        if (min != null && Store.link(account, min) != null) {
            lines.add(store.lines.get(min));
        } else {
            String accountType = r.query("accountType");
            for (State.Link link : account.lines) {
                State.Line line = store.lines.get(link.mobileNo);
                if (accountType == null || accountType.equals(String.valueOf(line.brandTypeId))) {
                    lines.add(line);
                }
            }
            if (lines.isEmpty()) {
                for (State.Link link : account.lines) {
                    lines.add(store.lines.get(link.mobileNo));
                }
            }
        }
        List<State.ActivityItem> items = new ArrayList<>();
        for (State.Line line : lines) {
            items.addAll(line.activities);
        }
        items.sort(Comparator.comparingLong((State.ActivityItem i) -> i.at).reversed());
        int count = number(r.query("count"), items.size());
        SimpleDateFormat format = new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.US);
        JsonArray list = new JsonArray();
        for (State.ActivityItem item : items.subList(0, Math.min(count, items.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("type", item.type);
            o.addProperty("header", item.header);
            o.addProperty("Spiel", item.spiel);
            o.addProperty("details", item.details);
            o.addProperty("Timestamp", format.format(new Date(item.at)));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("Activity", list);
        return o;
    }

    /** ?mobileNo=&startDate=&endDate= (yyyy-MM-dd, both days included) -> messages, newest first. */
    private JsonObject notifications(Request r) {
        State.Account account = account(r);
        State.Line line = store.lines.get(ownLink(account, query(r, "mobileNo")).mobileNo);
        long from = day(r.query("startDate"), 0, Long.MIN_VALUE);
        long to = day(r.query("endDate"), 1, Long.MAX_VALUE);
        List<State.InboxMessage> items = new ArrayList<>();
        for (State.InboxMessage m : line.messages) {
            if (m.at >= from && m.at < to) {
                items.add(m);
            }
        }
        items.sort(Comparator.comparingLong((State.InboxMessage m) -> m.at).reversed());
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        JsonArray list = new JsonArray();
        for (State.InboxMessage m : items) {
            JsonObject o = new JsonObject();
            o.addProperty("type", m.type);
            o.addProperty("header", m.header);
            o.addProperty("spiel", m.spiel);
            JsonArray details = new JsonArray();
            for (Map<String, String> detail : m.details) {
                JsonObject d = new JsonObject();
                for (Map.Entry<String, String> e : detail.entrySet()) {
                    d.addProperty(e.getKey(), e.getValue());
                }
                details.add(d);
            }
            o.add("details", details);
            o.addProperty("Notification_date", iso.format(new Date(m.at)));
            o.addProperty("Action_value", m.actionValue);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("messages", list);
        return o;
    }

    /** {deviceId, msaId} with the notification service's Authorization: remembers the device for the account. */
    private JsonObject accountDevices(Request r) {
        checkKey(r, "Authorization", store.settings.notifyAuthorization);
        State.Account account = account(r);
        String deviceId = field(r, "deviceId");
        if (!account.devices.contains(deviceId)) {
            account.devices.add(deviceId);
        }
        return empty();
    }

    // ---- helpers

    /**
     * The line named by mobileNo: injected calls need only a line on the network; the others a
     * session, and the line linked to its account (its default line when mobileNo is left out).
     */
    private State.Line line(Request r, boolean injected) {
        String mobileNo = r.query("mobileNo");
        if (injected) {
            return knownLine(mobileNo);
        }
        State.Account account = account(r);
        if (mobileNo == null || mobileNo.isEmpty()) {
            State.Link primary = Store.defaultLink(account);
            return primary == null ? null : store.lines.get(primary.mobileNo);
        }
        return store.lines.get(ownLink(account, mobileNo).mobileNo);
    }

    private String consentType(String type) {
        for (String known : store.settings.consentTypes) {
            if (known.equalsIgnoreCase(type)) {
                return known;
            }
        }
        throw new ApiException(ApiException.BAD_REQUEST, "Unknown consent type " + type);
    }

    private static String text(JsonObject o, String name) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name) && e.getValue().isJsonPrimitive()) {
                return e.getValue().getAsString();
            }
        }
        return null;
    }

    private static int number(String value, int fallback) {
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Math.max(0, Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
            throw new ApiException(ApiException.BAD_REQUEST, "Invalid count " + value);
        }
    }

    /** Start of the day yyyy-MM-dd plus plusDays, in millis; fallback when absent. */
    private static long day(String value, int plusDays, long fallback) {
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            Calendar day = Calendar.getInstance();
            day.setTime(format.parse(value));
            day.add(Calendar.DAY_OF_MONTH, plusDays);
            return day.getTimeInMillis();
        } catch (ParseException e) {
            throw new ApiException(ApiException.BAD_REQUEST, "Dates must be yyyy-MM-dd: " + value);
        }
    }
}
