// Part of the replacement for the operator's API server: balances, bill, add-ons, VAS, usage and call-and-text cards.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The overview's data of a line (OverviewLine): prepaid and postpaid balances, account info,
 * add-ons and inclusions, VAS bundles and their contents, calling circles, usage history, the
 * 7-day usage of MTX lines, and call-and-text card top-up (/enc/key then /mysmart/avail/ctc with
 * an AES-CBC Param). Paths with "injected" carry no session and name the line by mobileNo.
 * The auto-renewal switch of an add-on is /mysmart/promos/v2/avail with promoId + "OPTIN" or
 * "OPTOUT": see {@link #autoRenewal}.
 */
final class OverviewEndpoints extends Endpoints {
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);
    private static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMdd", Locale.US);
    private static final String OPTIN = "OPTIN";
    private static final String OPTOUT = "OPTOUT";
    private static final int PENDING_CTC_KEYS = 20;

    /** Credentials handed out by /enc/key: app key -> vector. */
    private final Map<String, String> vectors = new HashMap<>();

    OverviewEndpoints(Store store) {
        super(store);
    }

    @Override
    void addRoutes(StubApiServer server) {
        server.route("GET", "/mysmart/balance/prepaid", r -> prepaidBalance(r, false));
        server.route("GET", "/mysmart/balance/injected/prepaid", r -> prepaidBalance(r, true));
        server.route("GET", "/mysmart/balance/postpaid", r -> postpaidBalance(r, false));
        server.route("GET", "/mysmart/balance/injected/postpaid", r -> postpaidBalance(r, true));
        server.route("GET", "/mysmart/postpaid/accountinfo", r -> accountInfo(r, false));
        server.route("GET", "/mysmart/postpaid/injected/accountinfo", r -> accountInfo(r, true));
        server.route("GET", "/mysmart/balance/addons", r -> addOns(r, false));
        server.route("GET", "/mysmart/balance/injected/addons", r -> addOns(r, true));
        server.route("GET", "/mysmart/promos/calling_circle", r -> callingCircle(r, false));
        server.route("GET", "/mysmart/promos/injected/calling_circle", r -> callingCircle(r, true));
        server.route("GET", "/mysmart/vas/bundles", r -> vasBundles(r, false));
        server.route("GET", "/mysmart/vas/injected/bundles", r -> vasBundles(r, true));
        server.route("GET", "/mysmart/vas/contents", this::vasContents);
        server.route("POST PUT", "/mysmart/vas/bundles/change", this::changeVas);
        server.route("POST PUT", "/mysmart/vas/bundles/deactivate", this::deactivateVas);
        server.route("GET", "/mysmart/history/usage", this::usage7Days);
        server.route("GET", "/mysmart/history/v2/data_usage", this::usageHistory);
        server.route("PUT POST GET", "/enc/key", this::encKey);
        server.route("POST", "/mysmart/avail/ctc", this::availCtc);
    }

    // ---- balances

    /** PrepaidBalance: the load balance first, then the line's other buckets. */
    private JsonObject prepaidBalance(Request r, boolean injected) {
        State.Line line = line(r, injected);
        if (!isPrepaid(line)) {
            throw new ApiException(ApiException.BAD_REQUEST, line.mobileNo + " is not a prepaid number");
        }
        OverviewLine o = OverviewLine.of(line);
        JsonArray list = new JsonArray();
        list.add(balanceItem("Load balance", money(o.balance), shownDay(o.balanceExpiresInDays)));
        for (OverviewLine.Bucket b : o.buckets) {
            list.add(balanceItem(b.name, b.amount, shownDay(b.expiresInDays)));
        }
        JsonObject result = new JsonObject();
        result.add("PrepaidBalance", list);
        return result;
    }

    /** Balance.Postpaid: the bill of the current cycle. */
    private JsonObject postpaidBalance(Request r, boolean injected) {
        OverviewLine o = OverviewLine.of(postpaidLine(r, injected));
        OverviewLine.Bill bill = o.bill;
        if (bill == null) {
            throw new ApiException(ApiException.NOT_FOUND, "No bill yet for this number");
        }
        double due = Math.max(0, bill.amount - bill.lastPayment);
        JsonObject result = new JsonObject();
        result.addProperty("Plan", bill.plan);
        result.addProperty("Amount", money(bill.amount));
        result.addProperty("Total", money(bill.amount));
        result.addProperty("LastPayment", money(bill.lastPayment));
        result.addProperty("AmountDue", money(due));
        result.addProperty("PaymentDue", money(due));
        result.addProperty("DataBalance", money(bill.dataBalance));
        result.addProperty("DueDate", shownDay(bill.dueInDays));
        return result;
    }

    private JsonObject accountInfo(Request r, boolean injected) {
        State.Line line = postpaidLine(r, injected);
        OverviewLine o = OverviewLine.of(line);
        OverviewLine.Account a = o.account;
        if (a == null) {
            throw new ApiException(ApiException.NOT_FOUND, "No account information for this number");
        }
        JsonObject result = new JsonObject();
        result.addProperty("AccountName", a.accountName);
        result.addProperty("AccountNumber", a.accountNumber);
        result.addProperty("SubscriberNumber", line.mobileNo);
        result.addProperty("Plan", a.plan);
        result.addProperty("Status", a.status);
        result.addProperty("BillingCycle", a.billingCycle);
        result.addProperty("AdaStatus", a.adaStatus);
        result.addProperty("ContractId", a.contractId);
        result.addProperty("ContractType", a.contractType);
        if (o.bill != null) {
            double due = Math.max(0, o.bill.amount - o.bill.lastPayment);
            result.addProperty("Balance", money(due));
            result.addProperty("Due", money(due));
            result.addProperty("DueDate", shownDay(o.bill.dueInDays));
        }
        return result;
    }

    /** PlanInclusions{InclusionList, ExpiryDate}, AddOns{AddOnList}, IsMigrated. */
    private JsonObject addOns(Request r, boolean injected) {
        OverviewLine o = OverviewLine.of(line(r, injected));
        JsonArray inclusions = new JsonArray();
        for (OverviewLine.Inclusion i : o.inclusions) {
            JsonObject j = new JsonObject();
            j.addProperty("PackageId", i.packageId);
            j.addProperty("PromoId", i.promoId);
            j.addProperty("Description", i.description);
            j.addProperty("Value", i.value);
            j.addProperty("Unit", i.unit);
            j.addProperty("IsPasaMBAllowed", i.pasaMbAllowed);
            inclusions.add(j);
        }
        JsonArray addOns = new JsonArray();
        for (OverviewLine.AddOn a : o.addOns) {
            JsonObject j = new JsonObject();
            j.addProperty("PackageId", a.packageId);
            j.addProperty("PromoId", a.promoId);
            j.addProperty("PromoName", a.promoName);
            j.addProperty("PromoType", a.promoType);
            j.addProperty("Channel", a.channel);
            j.addProperty("IsAutoRenewable", a.autoRenewable);
            j.addProperty("IsAutoRenewalOn", a.autoRenewalOn);
            j.addProperty("IsPasaMBAllowed", a.pasaMbAllowed);
            JsonArray components = new JsonArray();
            for (OverviewLine.Component c : a.components) {
                JsonObject k = new JsonObject();
                k.addProperty("Description", c.description);
                k.addProperty("Value", c.value);
                k.addProperty("ExpiryDate", shownDay(c.expiresInDays));
                components.add(k);
            }
            j.add("ComponentList", components);
            addOns.add(j);
        }
        JsonObject plan = new JsonObject();
        plan.add("InclusionList", inclusions);
        plan.addProperty("ExpiryDate", shownDay(o.inclusionsExpireInDays));
        JsonObject addOnList = new JsonObject();
        addOnList.add("AddOnList", addOns);
        JsonObject result = new JsonObject();
        result.add("PlanInclusions", plan);
        result.add("AddOns", addOnList);
        result.addProperty("IsMigrated", o.migrated);
        return result;
    }

    /** callingCircleList: each add-on with a calling circle, its name and numbers. */
    private JsonObject callingCircle(Request r, boolean injected) {
        OverviewLine o = OverviewLine.of(line(r, injected));
        JsonArray list = new JsonArray();
        for (OverviewLine.AddOn a : o.addOns) {
            if (a.callingCircle.isEmpty()) {
                continue;
            }
            JsonObject j = new JsonObject();
            j.addProperty("PackageDescription", a.promoName);
            JsonArray numbers = new JsonArray();
            a.callingCircle.forEach(numbers::add);
            j.add("MinList", numbers);
            list.add(j);
        }
        JsonObject result = new JsonObject();
        result.add("callingCircleList", list);
        return result;
    }

    /**
     * The auto-renewal switch, reached through /mysmart/promos/v2/avail {mobileNo, brand, promoId}
     * (PackagesEndpoints serves that path and calls this first):
     * a promoId of an add-on's PromoId + "OPTIN" or "OPTOUT" turns its auto-renewal on or off and
     * answers SRNumber. Returns null for any other promoId (a promo purchase).
     */
    JsonObject autoRenewal(Request r) {
        String promoId = r.field("promoId");
        boolean on = promoId != null && promoId.endsWith(OPTIN);
        if (promoId == null || !on && !promoId.endsWith(OPTOUT)) {
            return null;
        }
        State.Line line = ownLine(r, field(r, "mobileNo"));
        String id = promoId.substring(0, promoId.length() - (on ? OPTIN : OPTOUT).length());
        OverviewLine.AddOn addOn = null;
        for (OverviewLine.AddOn a : OverviewLine.of(line).addOns) {
            if (a.promoId != null && a.promoId.equals(id)) {
                addOn = a;
            }
        }
        if (addOn == null) {
            throw new ApiException(ApiException.NOT_FOUND, "You have no add-on " + id);
        }
        if (!addOn.autoRenewable) {
            throw new ApiException(ApiException.BAD_REQUEST, addOn.promoName + " cannot be renewed automatically");
        }
        if (addOn.autoRenewalOn == on) {
            throw new ApiException(ApiException.BAD_REQUEST, "Auto-renewal of " + addOn.promoName + " is already " + (on ? "on" : "off"));
        }
        addOn.autoRenewalOn = on;
        JsonObject result = new JsonObject();
        result.addProperty("SRNumber", newSr());
        return result;
    }

    // ---- VAS

    /** IsAllowed, SoftBundles (shown, changeable) and HardBundle (hidden). */
    private JsonObject vasBundles(Request r, boolean injected) {
        OverviewLine o = OverviewLine.of(line(r, injected));
        JsonArray soft = new JsonArray();
        for (OverviewLine.Bundle b : o.softBundles) {
            soft.add(bundleJson(b));
        }
        JsonObject result = new JsonObject();
        result.addProperty("IsAllowed", o.vasAllowed);
        result.add("SoftBundles", soft);
        if (o.hardBundle != null) {
            result.add("HardBundle", bundleJson(o.hardBundle));
        }
        return result;
    }

    /** SoftBundleList and HardBundleList: what each kind of bundle can switch to. */
    private JsonObject vasContents(Request r) {
        OverviewLine o = OverviewLine.of(line(r, false));
        JsonObject result = new JsonObject();
        result.add("SoftBundleList", contentsJson(o.softContents));
        result.add("HardBundleList", contentsJson(o.hardContents));
        return result;
    }

    /** {mobileNo, bundleId, vasContent (a ContentType)}: the bundle switches to that content. */
    private JsonObject changeVas(Request r) {
        OverviewLine o = OverviewLine.of(line(r, false));
        OverviewLine.Bundle bundle = bundle(o, field(r, "bundleId"));
        if (bundle.deactivationDate != null) {
            throw new ApiException(ApiException.BAD_REQUEST, bundle.currentVasDescription + " is set to be deactivated");
        }
        String type = field(r, "vasContent");
        OverviewLine.VasContent content = null;
        for (OverviewLine.VasContent c : bundle == o.hardBundle ? o.hardContents : o.softContents) {
            if (c.contentType.equals(type)) {
                content = c;
            }
        }
        if (content == null) {
            throw new ApiException(ApiException.NOT_FOUND, "No VAS content " + type + " for this bundle");
        }
        if (content.name.equals(bundle.currentVas)) {
            throw new ApiException(ApiException.BAD_REQUEST, "You are already subscribed to " + content.name);
        }
        bundle.currentVas = content.name;
        bundle.currentVasDescription = content.description;
        bundle.nextVas = content.name;
        bundle.nextVasDescription = content.description;
        return empty();
    }

    /** {mobileNo, bundleId}: the bundle ends at the next due date (or today for a line without a bill). */
    private JsonObject deactivateVas(Request r) {
        OverviewLine o = OverviewLine.of(line(r, false));
        OverviewLine.Bundle bundle = bundle(o, field(r, "bundleId"));
        if (bundle.deactivationDate != null) {
            throw new ApiException(ApiException.BAD_REQUEST, bundle.currentVasDescription + " is already set to be deactivated");
        }
        bundle.deactivationDate = shownDay(o.bill == null ? 0 : o.bill.dueInDays);
        return empty();
    }

    // ---- usage

    /**
     * ?mobileNo=&startDate=&endDate= (yyyy-MM-dd): data, sms and voice per day of the range, newest
     * first, as the charts read them ("unit" = name, "value" = unit, "display" = amount).
     * Only lines on MTX keep this record.
     */
    private JsonObject usage7Days(Request r) {
        State.Line line = line(r, false);
        OverviewLine o = OverviewLine.of(line);
        if (!"MTX".equals(o.currentOcs)) {
            throw new ApiException(ApiException.NOT_FOUND, "Usage records are not available for " + line.mobileNo);
        }
        LocalDate today = LocalDate.now();
        LocalDate from = date(query(r, "startDate"));
        LocalDate to = date(query(r, "endDate"));
        if (to.isBefore(from)) {
            throw new ApiException(ApiException.BAD_REQUEST, "endDate is before startDate");
        }
        JsonArray data = new JsonArray();
        JsonArray sms = new JsonArray();
        JsonArray voice = new JsonArray();
        for (LocalDate day = to; !day.isBefore(from); day = day.minusDays(1)) {
            int ago = (int) ChronoUnit.DAYS.between(day, today);
            String at = day.atStartOfDay().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"));
            data.add(usageItem("Data", "MB", at, String.format(Locale.US, "%.2f", at(o.dataMb, ago, 0.0))));
            sms.add(usageItem("SMS", "texts", at, String.valueOf(at(o.texts, ago, 0))));
            voice.add(usageItem("Calls", "mins", at, String.valueOf(at(o.callMinutes, ago, 0))));
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        result.add("sms", sms);
        result.add("voice", voice);
        return result;
    }

    /**
     * ?mobileNo=&frequency=daily|weekly|monthly&usageType=data|sms|voice: usageList oldest first:
     * the last 7 days, the last 4 weeks (7-day spans ending today) or the last 3 calendar months.
     */
    private JsonObject usageHistory(Request r) {
        OverviewLine o = OverviewLine.of(line(r, false));
        String frequency = query(r, "frequency").toLowerCase(Locale.ROOT);
        String type = query(r, "usageType").toLowerCase(Locale.ROOT);
        String unit;
        switch (type) {
            case "data": unit = "MB"; break;
            case "sms": unit = "texts"; break;
            case "voice": unit = "mins"; break;
            default: throw new ApiException(ApiException.BAD_REQUEST, "Unknown usageType " + type);
        }
        LocalDate today = LocalDate.now();
        JsonArray list = new JsonArray();
        switch (frequency) {
            case "daily":
                for (int ago = 6; ago >= 0; ago--) {
                    list.add(quota(o, type, unit, today.minusDays(ago), today.minusDays(ago)));
                }
                break;
            case "weekly":
                for (int week = 3; week >= 0; week--) {
                    list.add(quota(o, type, unit, today.minusDays(week * 7L + 6), today.minusDays(week * 7L)));
                }
                break;
            case "monthly":
                for (int month = 2; month >= 0; month--) {
                    LocalDate start = today.withDayOfMonth(1).minusMonths(month);
                    LocalDate end = month == 0 ? today : start.plusMonths(1).minusDays(1);
                    list.add(quota(o, type, unit, start, end));
                }
                break;
            default:
                throw new ApiException(ApiException.BAD_REQUEST, "Unknown frequency " + frequency);
        }
        JsonObject result = new JsonObject();
        result.addProperty("frequency", frequency);
        result.add("usageList", list);
        return result;
    }

    // ---- call-and-text cards

    /** {msaId} -> AppKey and a 16-character Vector for the encrypted Param of avail/ctc. */
    private JsonObject encKey(Request r) {
        account(r);
        String appKey = store.newToken();
        String vector = store.newToken().substring(0, 16);
        if (vectors.size() >= PENDING_CTC_KEYS) {
            vectors.clear();
        }
        vectors.put(appKey, vector);
        JsonObject result = new JsonObject();
        result.addProperty("AppKey", appKey);
        result.addProperty("Vector", vector);
        return result;
    }

    /**
     * {msaId, appkey, Param}: Param is AES-CBC (key paramKey, iv the Vector of appkey) of
     * {mobileNo, cardNo, channel}. An unused card of that line adds its amount to the load
     * balance -> NewBalance.
     */
    private JsonObject availCtc(Request r) {
        State.Account account = account(r);
        String vector = vectors.remove(field(r, "appkey"));
        if (vector == null) {
            throw new ApiException(ApiException.BAD_APP_KEY, "Invalid appkey");
        }
        JsonObject param;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hex(store.settings.paramKey), "AES"),
                    new IvParameterSpec(vector.getBytes(StandardCharsets.UTF_8)));
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(field(r, "Param")));
            param = com.google.gson.JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (GeneralSecurityException | IllegalArgumentException | IllegalStateException e) {
            throw new ApiException(ApiException.BAD_REQUEST, "Param cannot be read");
        }
        String mobileNo = param.has("mobileNo") ? param.get("mobileNo").getAsString() : null;
        State.Line line = store.lines.get(ownLink(account, mobileNo).mobileNo);
        if (!isPrepaid(line)) {
            throw new ApiException(ApiException.BAD_REQUEST, line.mobileNo + " is not a prepaid number");
        }
        String pin = param.has("cardNo") ? param.get("cardNo").getAsString().trim() : "";
        OverviewLine o = OverviewLine.of(line);
        OverviewLine.Card card = null;
        for (OverviewLine.Card c : o.cards) {
            if (c.pin.equals(pin)) {
                card = c;
            }
        }
        if (card == null) {
            throw new ApiException(ApiException.NOT_FOUND, "Invalid card PIN");
        }
        if (card.used) {
            throw new ApiException(ApiException.BAD_REQUEST, "This card has already been used");
        }
        card.used = true;
        o.balance += card.amount;
        JsonObject result = new JsonObject();
        result.addProperty("NewBalance", "Your balance is now P" + money(o.balance) + ".");
        return result;
    }

    // ---- helpers

    /**
     * The line named by mobileNo (query or body): injected calls need only a line on the network; the others a
     * session whose account the line is linked to.
     */
    private State.Line line(Request r, boolean injected) {
        String mobileNo = required(r.query("mobileNo") != null ? r.query("mobileNo") : r.field("mobileNo"), "mobileNo");
        if (injected) {
            return knownLine(mobileNo);
        }
        return ownLine(r, mobileNo);
    }

    private State.Line postpaidLine(Request r, boolean injected) {
        State.Line line = line(r, injected);
        if (isPrepaid(line)) {
            throw new ApiException(ApiException.BAD_REQUEST, line.mobileNo + " is not a postpaid number");
        }
        return line;
    }

    static boolean isPrepaid(State.Line line) {
        return line.brandTypeId == 50000 || line.brandTypeId == 50002 || line.brandTypeId == 50005;
    }

    private static OverviewLine.Bundle bundle(OverviewLine o, String id) {
        for (OverviewLine.Bundle b : o.softBundles) {
            if (id.equals(b.id)) {
                return b;
            }
        }
        if (o.hardBundle != null && id.equals(o.hardBundle.id)) {
            return o.hardBundle;
        }
        throw new ApiException(ApiException.NOT_FOUND, "You have no VAS bundle " + id);
    }

    private static JsonObject bundleJson(OverviewLine.Bundle b) {
        JsonObject j = new JsonObject();
        j.addProperty("Id", b.id);
        j.addProperty("CurrentVas", b.currentVas);
        j.addProperty("CurrentVasDescription", b.currentVasDescription);
        j.addProperty("NextVas", b.nextVas);
        j.addProperty("NextVasDescription", b.nextVasDescription);
        j.addProperty("DeactivationDate", b.deactivationDate);
        return j;
    }

    private static JsonArray contentsJson(List<OverviewLine.VasContent> contents) {
        JsonArray list = new JsonArray();
        for (OverviewLine.VasContent c : contents) {
            JsonObject j = new JsonObject();
            j.addProperty("VasName", c.name);
            j.addProperty("VasDescription", c.description);
            j.addProperty("ContentType", c.contentType);
            j.addProperty("Price", c.price);
            list.add(j);
        }
        return list;
    }

    private static JsonObject balanceItem(String name, String amount, String expiration) {
        JsonObject j = new JsonObject();
        j.addProperty("Name", name);
        j.addProperty("Amount", amount);
        j.addProperty("Expiration", expiration);
        return j;
    }

    private static JsonObject usageItem(String name, String unit, String date, String amount) {
        JsonObject j = new JsonObject();
        j.addProperty("unit", name);
        j.addProperty("value", unit);
        j.addProperty("date", date);
        j.addProperty("display", amount);
        return j;
    }

    /** Quota: the usage of one type summed over [start, end]. */
    private static JsonObject quota(OverviewLine o, String type, String unit, LocalDate start, LocalDate end) {
        LocalDate today = LocalDate.now();
        double total = 0;
        for (LocalDate day = start; !day.isAfter(end); day = day.plusDays(1)) {
            int ago = (int) ChronoUnit.DAYS.between(day, today);
            switch (type) {
                case "data": total += at(o.dataMb, ago, 0.0); break;
                case "sms": total += at(o.texts, ago, 0); break;
                default: total += at(o.callMinutes, ago, 0); break;
            }
        }
        JsonObject j = new JsonObject();
        j.addProperty("Value", type.equals("data") ? String.format(Locale.US, "%.2f", total) : String.valueOf((long) total));
        j.addProperty("Unit", unit);
        j.addProperty("StartDate", start.format(COMPACT));
        j.addProperty("EndDate", end.format(COMPACT));
        return j;
    }

    private static <T> T at(List<T> values, int index, T fallback) {
        return index >= 0 && index < values.size() && values.get(index) != null ? values.get(index) : fallback;
    }

    private static LocalDate date(String value) {
        try {
            return LocalDate.parse(value, DAY);
        } catch (DateTimeParseException e) {
            throw new ApiException(ApiException.BAD_REQUEST, "Dates must be yyyy-MM-dd: " + value);
        }
    }

    private static String shownDay(int daysFromToday) {
        return LocalDate.now().plusDays(daysFromToday).format(SHOWN);
    }

    private static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
