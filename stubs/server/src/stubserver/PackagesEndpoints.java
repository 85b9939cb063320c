// Part of the replacement for the operator's API server: promos, create-your-own-plan, and sharing load, data and promos.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The packages and transfers of a line:
 * - /mysmart/promos: the promos of the line's product group (packages-catalogue.json beside the
 *   seed) by group, with the line's personalised offers (PackagesLine.offers) first as
 *   SpecialOffers until the line registers or rejects them (/mysmart/proposal/*, ToolsLine);
 * - /mysmart/promos/v2/avail: buys a promo: a prepaid line pays from its load balance, a postpaid
 *   line's bill grows; the promo becomes an add-on of the line (OverviewLine). The promoId suffixes
 *   OPTIN/OPTOUT are the add-on auto-renewal switch of the overview (OverviewEndpoints.autoRenewal);
 * - /mysmart/cyop/package(/avail): create-your-own-plan packages of the group, bought the same way;
 * - /mysmart/transfer/offerlist: Pasaload offers, or (targetMobileNo, PasaBuckets) the promos that
 *   can be gifted to the target;
 * - /mysmart/transfer/shareableAddons: the line's inclusions and add-ons that allow sharing data;
 * - /mysmart/transfer/load (Pasaload, or PasaBuckets: gift a promo) and /mysmart/transfer/v2/mb
 *   (share data): done at once, for lines that authorised in the app;
 * - /mysmart/transfer/trxn: the same three transfers in two phases: the first call sends a PIN by
 *   SMS to the source and answers ResponseCode 30005 (30008 on resendPin); the call with the PIN
 *   does the transfer and answers 30006; a wrong PIN answers 30009, a transfer that cannot be done
 *   30007, both with a Spiel.
 */
final class PackagesEndpoints extends Endpoints {
    static final String PIN_SENT = "30005";
    static final String DONE = "30006";
    static final int FAILED = 30007;
    static final String PIN_RESENT = "30008";
    static final int WRONG_PIN = 30009;
    static final int MIN_SHARE_MB = 50;
    /** Where a group name of the promos JSON puts a promo; SpecialOffers come first. */
    private static final String[] GROUPS = {"Call", "Text", "CallText", "Data", "VAS"};

    /** packages-catalogue.json. */
    static final class Catalogue {
        Map<String, List<Promo>> promos = new LinkedHashMap<>();
        Map<String, List<Cyop>> cyop = new LinkedHashMap<>();
        List<PasaOffer> pasaOffers = new ArrayList<>();
    }

    static final class Promo {
        String promoId;
        String group;
        String name;
        String description;
        double price;
        String accessCode;
        String keyword;
        int validityDays;
        boolean giftable;
        List<OverviewLine.Component> components = new ArrayList<>();
    }

    static final class Cyop {
        int budget;
        int validity;
        long allocation;
    }

    static final class PasaOffer {
        String offerId;
        String productCode;
        String name;
        String denomination;
        String price;
    }

    private final Catalogue catalogue;
    /** The overview's add-on auto-renewal switch, which shares the promo availment path. */
    private final OverviewEndpoints overview;

    PackagesEndpoints(Store store, String seedPath) {
        super(store);
        overview = new OverviewEndpoints(store);
        try (Reader reader = Files.newBufferedReader(Paths.get(seedPath).resolveSibling("packages-catalogue.json"), StandardCharsets.UTF_8)) {
            catalogue = new Gson().fromJson(reader, Catalogue.class);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read packages-catalogue.json beside " + seedPath, e);
        }
    }

    @Override
    void addRoutes(StubApiServer server) {
        server.route("GET", "/mysmart/promos", this::promos);
        server.route("POST", "/mysmart/promos/v2/avail", this::availPromo);
        server.route("GET", "/mysmart/cyop/package", this::cyopPackages);
        server.route("POST", "/mysmart/cyop/package/avail", this::availCyop);
        server.route("GET", "/mysmart/transfer/offerlist", this::offerList);
        server.route("GET", "/mysmart/transfer/shareableAddons", this::shareableAddOns);
        server.route("POST", "/mysmart/transfer/load", this::transferLoad);
        server.route("POST", "/mysmart/transfer/v2/mb", this::shareData);
        server.route("POST", "/mysmart/transfer/trxn", this::transferWithPin);
    }

    // ---- promos

    /** ?mobileNo= -> SpecialOffers, Call, Text, CallText, Data, VAS of the line's group. */
    private JsonObject promos(Request r) {
        State.Line line = ownLine(r, query(r, "mobileNo"));
        JsonObject result = new JsonObject();
        JsonArray special = new JsonArray();
        for (PackagesLine.Offer offer : PackagesLine.of(line).offers) {
            if (!answered(line, offer)) {
                JsonObject o = new JsonObject();
                o.addProperty("PromoId", offer.promoId);
                o.addProperty("Amount", "P" + money(offer.price));
                o.addProperty("ExpID", offer.expId);
                o.addProperty("ProposalID", offer.proposalId);
                o.addProperty("Short_Description", offer.shortDescription);
                o.addProperty("Full_Description", offer.fullDescription);
                special.add(o);
            }
        }
        result.add("SpecialOffers", special);
        for (String group : GROUPS) {
            JsonArray list = new JsonArray();
            for (Promo p : promosOf(line)) {
                if (group.equals(p.group)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("PromoId", p.promoId);
                    o.addProperty("PromoType", p.group);
                    o.addProperty("PromoName", p.name);
                    o.addProperty("PromoDescription", p.description);
                    o.addProperty("Amount", "P" + money(p.price));
                    o.addProperty("AccessCode", p.accessCode);
                    o.addProperty("Keyword", p.keyword);
                    list.add(o);
                }
            }
            result.add(group, list);
        }
        return result;
    }

    /** An offer the line has registered to or rejected is no longer offered. */
    private static boolean answered(State.Line line, PackagesLine.Offer offer) {
        if (line.tools == null || line.tools.proposalEvents == null) {
            return false;
        }
        for (ToolsLine.ProposalEvent e : line.tools.proposalEvents) {
            boolean same = offer.proposalId != null ? offer.proposalId.equals(e.proposalId) : offer.expId != null && offer.expId.equals(e.expId);
            if (same && ("register".equals(e.event) || "reject".equals(e.event))) {
                return true;
            }
        }
        return false;
    }

    /** {mobileNo, brand, promoId}: buys a promo of the line's group -> SRNumber. */
    private JsonObject availPromo(Request r) {
        JsonObject renewal = overview.autoRenewal(r);
        if (renewal != null) {
            return renewal;
        }
        State.Line line = ownLine(r, field(r, "mobileNo"));
        String promoId = field(r, "promoId");
        Promo promo = null;
        for (Promo p : promosOf(line)) {
            if (p.promoId.equals(promoId)) {
                promo = p;
            }
        }
        if (promo == null) {
            throw new ApiException(ApiException.NOT_FOUND, "The promo " + promoId + " is not available for your number");
        }
        if (hasAddOn(line, promo.promoId)) {
            throw new ApiException(ApiException.BAD_REQUEST, "You are already subscribed to " + promo.name);
        }
        pay(line, promo.price, promo.name);
        addAddOn(line, promo.promoId, promo.name, promo.group, promo.components, promo.validityDays);
        store.send(line.mobileNo, "You are now subscribed to " + promo.name + " for " + promo.validityDays + " day(s). " + balanceText(line), null);
        JsonObject result = new JsonObject();
        result.addProperty("SRNumber", newRequestNo("SR"));
        return result;
    }

    // ---- create your own plan

    /** ?mobileNo=&brand=&promoType= -> PackageList [{Budget, Validity, Allocation}] of the line's group. */
    private JsonObject cyopPackages(Request r) {
        State.Line line = ownLine(r, query(r, "mobileNo"));
        JsonArray list = new JsonArray();
        for (Cyop c : cyopOf(line)) {
            JsonObject o = new JsonObject();
            o.addProperty("Budget", c.budget);
            o.addProperty("Validity", c.validity);
            o.addProperty("Allocation", c.allocation);
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("PackageList", list);
        return result;
    }

    /** {mobileNo, budget, validity}: buys the plan of that budget and validity -> ReferenceNo. */
    private JsonObject availCyop(Request r) {
        State.Line line = ownLine(r, field(r, "mobileNo"));
        int budget = number(field(r, "budget"), "budget");
        int validity = number(field(r, "validity"), "validity");
        Cyop plan = null;
        for (Cyop c : cyopOf(line)) {
            if (c.budget == budget && c.validity == validity) {
                plan = c;
            }
        }
        if (plan == null) {
            throw new ApiException(ApiException.NOT_FOUND, "There is no plan of P" + budget + " for " + validity + " day(s)");
        }
        String name = "Your own plan " + budget;
        OverviewLine.Component data = new OverviewLine.Component();
        data.description = "Data";
        data.value = String.valueOf(plan.allocation);
        pay(line, budget, name);
        addAddOn(line, "CYOP" + budget + "-" + validity, name, "Data", Collections.singletonList(data), validity);
        String reference = newRequestNo("CYOP");
        store.send(line.mobileNo, "Your plan of " + plan.allocation + " MB for " + validity + " day(s) is active. Ref " + reference + ". " + balanceText(line), null);
        JsonObject result = new JsonObject();
        result.addProperty("ReferenceNo", reference);
        return result;
    }

    // ---- offers to send

    /**
     * ?channel= -> OfferList of Pasaload offers; with targetMobileNo and transactionType=PasaBuckets,
     * the promos of the target's group that may be gifted.
     */
    private JsonObject offerList(Request r) {
        account(r);
        JsonArray list = new JsonArray();
        String target = r.query("targetMobileNo");
        if (target != null && "PasaBuckets".equalsIgnoreCase(r.query("transactionType"))) {
            for (Promo p : promosOf(knownLine(target))) {
                if (p.giftable) {
                    list.add(giftJson(p));
                }
            }
        } else {
            for (PasaOffer o : catalogue.pasaOffers) {
                JsonObject j = new JsonObject();
                j.addProperty("OfferId", o.offerId);
                j.addProperty("ProductCode", o.productCode);
                j.addProperty("Name", o.name);
                j.addProperty("Title", o.name);
                j.addProperty("Description", "Send P" + o.denomination + " load");
                j.addProperty("PromoPitch", "P" + o.denomination + " load for P" + o.price);
                j.addProperty("Denomination", o.denomination);
                j.addProperty("Price", o.price);
                list.add(j);
            }
        }
        JsonObject result = new JsonObject();
        result.add("OfferList", list);
        return result;
    }

    /** A promo as an offer to gift: OfferId for the PIN path, ProductCode for the authorised one. */
    private static JsonObject giftJson(Promo p) {
        JsonObject j = new JsonObject();
        j.addProperty("OfferId", "G-" + p.promoId);
        j.addProperty("ProductCode", p.promoId);
        j.addProperty("Name", p.name);
        j.addProperty("Title", p.name);
        j.addProperty("Description", p.description);
        j.addProperty("PromoPitch", p.name + " for P" + money(p.price));
        j.addProperty("Denomination", money(p.price));
        j.addProperty("Price", money(p.price));
        j.addProperty("Points", money(p.price));
        return j;
    }

    /** ?mobileNo= -> ShareableInclusion.InclusionList and ShareableAddOn: the line's data that may be shared. */
    private JsonObject shareableAddOns(Request r) {
        OverviewLine o = OverviewLine.of(ownLine(r, query(r, "mobileNo")));
        JsonArray inclusions = new JsonArray();
        for (OverviewLine.Inclusion i : o.inclusions) {
            if (i.pasaMbAllowed) {
                JsonObject j = new JsonObject();
                j.addProperty("PackageId", i.packageId);
                j.addProperty("PromoId", i.promoId);
                j.addProperty("Description", i.description);
                j.addProperty("Value", i.value);
                j.addProperty("Unit", i.unit);
                j.addProperty("IsPasaMBAllowed", true);
                inclusions.add(j);
            }
        }
        JsonArray addOns = new JsonArray();
        for (OverviewLine.AddOn a : o.addOns) {
            if (a.pasaMbAllowed) {
                JsonObject j = new JsonObject();
                j.addProperty("PackageId", a.packageId);
                j.addProperty("PromoId", a.promoId);
                j.addProperty("PromoName", a.promoName);
                j.addProperty("PromoType", a.promoType);
                j.addProperty("IsPasaMBAllowed", true);
                JsonArray components = new JsonArray();
                for (OverviewLine.Component c : a.components) {
                    JsonObject k = new JsonObject();
                    k.addProperty("Description", c.description);
                    k.addProperty("Value", c.value);
                    components.add(k);
                }
                j.add("ComponentList", components);
                addOns.add(j);
            }
        }
        JsonObject inclusionList = new JsonObject();
        inclusionList.add("InclusionList", inclusions);
        JsonObject result = new JsonObject();
        result.add("ShareableInclusion", inclusionList);
        result.add("ShareableAddOn", addOns);
        return result;
    }

    // ---- transfers

    /** One transfer, checked; run() moves the load, promo or data. */
    private abstract static class Transfer {
        final State.Line source;
        final State.Line target;

        Transfer(State.Line source, State.Line target) {
            this.source = source;
            this.target = target;
        }

        /** What the PIN text names, e.g. "P10 load". */
        abstract String what();

        abstract void run();
    }

    /** {sourceMobileNo, targetMobileNo, KeywordId[, transactionType=PasaBuckets]}: done at once -> SRNumber. */
    private JsonObject transferLoad(Request r) {
        State.Line source = ownLine(r, field(r, "sourceMobileNo"));
        State.Line target = target(source, field(r, "targetMobileNo"));
        String keywordId = field(r, "KeywordId");
        Transfer t;
        try {
            t = "PasaBuckets".equalsIgnoreCase(r.field("transactionType"))
                    ? gift(source, target, giftByProductCode(target, keywordId))
                    : pasaload(source, target, pasaOffer(keywordId, true));
        } catch (TransferFailed e) {
            throw new ApiException(ApiException.BAD_REQUEST, e.getMessage());
        }
        t.run();
        JsonObject result = new JsonObject();
        result.addProperty("SRNumber", newRequestNo("SR"));
        return result;
    }

    /** {sourceMobileNo, targetMobileNo, unit, promoId}: shares data at once. */
    private JsonObject shareData(Request r) {
        State.Line source = ownLine(r, field(r, "sourceMobileNo"));
        State.Line target = target(source, field(r, "targetMobileNo"));
        try {
            shareData(source, target, field(r, "promoId"), field(r, "unit")).run();
        } catch (TransferFailed e) {
            throw new ApiException(ApiException.BAD_REQUEST, e.getMessage());
        }
        return empty();
    }

    /**
     * {sourceMobileNo, targetMobileNo, pinCode, trxnId, promoId, denomination, transactionType,
     * resendPin[, hashKey]}: trxnId 30001 is Pasaload (denomination = the offer's ProductCode) or,
     * with transactionType PasaBuckets, a promo gift (denomination = the gift's OfferId); 30002
     * shares denomination MB of the add-on promoId.
     */
    private JsonObject transferWithPin(Request r) {
        State.Line source = ownLine(r, field(r, "sourceMobileNo"));
        State.Line target = target(source, field(r, "targetMobileNo"));
        String trxnId = field(r, "trxnId");
        String type = r.field("transactionType");
        String promoId = r.field("promoId");
        String denomination = field(r, "denomination");
        String pin = r.field("pinCode");
        boolean resend = "true".equalsIgnoreCase(r.field("resendPin"));
        Transfer t;
        try {
            if ("30001".equals(trxnId)) {
                t = "PasaBuckets".equalsIgnoreCase(type)
                        ? gift(source, target, giftByOfferId(target, denomination))
                        : pasaload(source, target, pasaOffer(denomination, false));
            } else if ("30002".equals(trxnId)) {
                t = shareData(source, target, required(promoId, "promoId"), denomination);
            } else {
                throw new ApiException(ApiException.BAD_REQUEST, "Unknown trxnId " + trxnId);
            }
        } catch (TransferFailed e) {
            throw transferError(FAILED, e.getMessage());
        }
        Map<String, PackagesLine.Pending> pending = PackagesLine.of(source).pending;
        String key = pendingKey(trxnId, type, target, "30002".equals(trxnId) ? promoId : null, denomination);
        JsonObject result = new JsonObject();
        if (resend || pin == null || pin.trim().isEmpty()) {
            PackagesLine.Pending p = new PackagesLine.Pending();
            p.pin = store.newCode();
            p.expiresAt = System.currentTimeMillis() + store.settings.verificationCodeSeconds * 1000L;
            pending.put(key, p);
            store.send(source.mobileNo, "Your PIN to send " + t.what() + " to 0" + target.mobileNo + " is " + p.pin
                    + ". It is valid for " + store.settings.verificationCodeSeconds / 60 + " minutes.", p.pin);
            result.addProperty("ResponseCode", resend ? PIN_RESENT : PIN_SENT);
            return result;
        }
        PackagesLine.Pending p = pending.get(key);
        if (p == null || p.expiresAt < System.currentTimeMillis()) {
            pending.remove(key);
            throw transferError(FAILED, "Your PIN has expired. Please send the transfer again.");
        }
        if (!p.pin.equals(pin.trim())) {
            throw transferError(WRONG_PIN, "The PIN you entered is incorrect. Please try again.");
        }
        pending.remove(key);
        t.run();
        result.addProperty("ResponseCode", DONE);
        result.addProperty("Spiel", "You have sent " + t.what() + " to 0" + target.mobileNo + ".");
        return result;
    }

    /** The transfer a PIN confirms: the same kind, target, add-on and amount as the first call. */
    static String pendingKey(String trxnId, String type, State.Line target, String promoId, String denomination) {
        return trxnId + "|" + (type == null ? "" : type.toLowerCase(Locale.ROOT)) + "|" + target.mobileNo + "|"
                + (promoId == null ? "" : promoId) + "|" + denomination;
    }

    private Transfer pasaload(State.Line source, State.Line target, PasaOffer offer) {
        double price = Double.parseDouble(offer.price);
        double amount = Double.parseDouble(offer.denomination);
        if (!OverviewEndpoints.isPrepaid(source)) {
            throw new TransferFailed("Pasaload is for prepaid numbers only.");
        }
        if (!OverviewEndpoints.isPrepaid(target)) {
            throw new TransferFailed("0" + target.mobileNo + " is not a prepaid number and cannot receive load.");
        }
        if (OverviewLine.of(source).balance < price) {
            throw new TransferFailed("Your balance is not enough to send P" + offer.denomination + " load.");
        }
        return new Transfer(source, target) {
            @Override
            String what() {
                return "P" + offer.denomination + " load";
            }

            @Override
            void run() {
                OverviewLine.of(source).balance -= price;
                OverviewLine.of(target).balance += amount;
                store.send(target.mobileNo, "You have received P" + money(amount) + " load from 0" + source.mobileNo + ". " + balanceText(target), null);
            }
        };
    }

    private Transfer gift(State.Line source, State.Line target, Promo promo) {
        if (hasAddOn(target, promo.promoId)) {
            throw new TransferFailed("0" + target.mobileNo + " already has " + promo.name + ".");
        }
        if (OverviewEndpoints.isPrepaid(source) && OverviewLine.of(source).balance < promo.price) {
            throw new TransferFailed("Your balance is not enough to gift " + promo.name + ".");
        }
        return new Transfer(source, target) {
            @Override
            String what() {
                return promo.name;
            }

            @Override
            void run() {
                pay(source, promo.price, promo.name);
                addAddOn(target, promo.promoId, promo.name, promo.group, promo.components, promo.validityDays);
                store.send(target.mobileNo, "0" + source.mobileNo + " gave you " + promo.name + " for " + promo.validityDays + " day(s).", null);
            }
        };
    }

    private Transfer shareData(State.Line source, State.Line target, String promoId, String unit) {
        int mb = number(unit, "unit");
        OverviewLine o = OverviewLine.of(source);
        OverviewLine.Component component = null;
        OverviewLine.Inclusion inclusion = null;
        for (OverviewLine.AddOn a : o.addOns) {
            if (promoId.equals(a.promoId) && a.pasaMbAllowed && !a.components.isEmpty()) {
                component = a.components.get(0);
            }
        }
        for (OverviewLine.Inclusion i : o.inclusions) {
            if (component == null && promoId.equals(i.promoId) && i.pasaMbAllowed) {
                inclusion = i;
            }
        }
        if (component == null && inclusion == null) {
            throw new TransferFailed("You have no data to share under " + promoId + ".");
        }
        double available = Double.parseDouble(component != null ? component.value : inclusion.value);
        if (mb < MIN_SHARE_MB) {
            throw new TransferFailed("You can share " + MIN_SHARE_MB + " MB or more.");
        }
        if (mb > available) {
            throw new TransferFailed("You have only " + (long) available + " MB to share.");
        }
        final OverviewLine.Component fromAddOn = component;
        final OverviewLine.Inclusion fromInclusion = inclusion;
        final int expiresInDays = component != null ? component.expiresInDays : o.inclusionsExpireInDays;
        return new Transfer(source, target) {
            @Override
            String what() {
                return mb + " MB of data";
            }

            @Override
            void run() {
                if (fromAddOn != null) {
                    fromAddOn.value = String.valueOf((long) (available - mb));
                } else {
                    fromInclusion.value = String.valueOf((long) (available - mb));
                }
                receiveData(target, mb, expiresInDays);
                store.send(target.mobileNo, "0" + source.mobileNo + " shared " + mb + " MB of data with you.", null);
            }
        };
    }

    /** Shared data lands in the target's "Shared data" add-on. */
    private void receiveData(State.Line target, int mb, int expiresInDays) {
        for (OverviewLine.AddOn a : OverviewLine.of(target).addOns) {
            if ("PASADATA".equals(a.promoId) && !a.components.isEmpty()) {
                OverviewLine.Component c = a.components.get(0);
                c.value = String.valueOf(Long.parseLong(c.value) + mb);
                c.expiresInDays = Math.max(c.expiresInDays, expiresInDays);
                return;
            }
        }
        OverviewLine.Component c = new OverviewLine.Component();
        c.description = "Data";
        c.value = String.valueOf(mb);
        addAddOn(target, "PASADATA", "Shared data", "Data", Collections.singletonList(c), expiresInDays);
    }

    /** A check a transfer failed: 30007 on transfer/trxn, 1001 elsewhere. */
    private static final class TransferFailed extends RuntimeException {
        private static final long serialVersionUID = 1L;

        TransferFailed(String message) {
            super(message);
        }
    }

    private static ApiException transferError(int responseCode, String spiel) {
        ApiException e = new ApiException(ApiException.BAD_REQUEST, spiel);
        e.extra = new JsonObject();
        e.extra.addProperty("ResponseCode", responseCode);
        e.extra.addProperty("Spiel", spiel);
        return e;
    }

    private State.Line target(State.Line source, String targetMobileNo) {
        State.Line target = knownLine(targetMobileNo);
        if (target == source) {
            throw transferError(FAILED, "You cannot send to your own number.");
        }
        return target;
    }

    private PasaOffer pasaOffer(String id, boolean byOfferId) {
        for (PasaOffer o : catalogue.pasaOffers) {
            if (id.equals(byOfferId ? o.offerId : o.productCode)) {
                return o;
            }
        }
        throw new TransferFailed("There is no Pasaload offer " + id + ".");
    }

    private Promo giftByOfferId(State.Line target, String offerId) {
        for (Promo p : promosOf(target)) {
            if (p.giftable && offerId.equals("G-" + p.promoId)) {
                return p;
            }
        }
        throw new TransferFailed("0" + target.mobileNo + " cannot receive the promo " + offerId + ".");
    }

    private Promo giftByProductCode(State.Line target, String productCode) {
        for (Promo p : promosOf(target)) {
            if (p.giftable && p.promoId.equals(productCode)) {
                return p;
            }
        }
        throw new TransferFailed("0" + target.mobileNo + " cannot receive the promo " + productCode + ".");
    }

    // ---- helpers

    /** The product group the app names a line's brand by (its AppUtils.productGroupName). */
    static String group(State.Line line) {
        switch (line.brandTypeId) {
            case 50000: return "Prepaid";
            case 50001:
            case 50014: return "Postpaid";
            case 50005: return "BroPrepaid";
            case 50006:
            case 50008:
            case 50011:
            case 50028: return "BroPostpaid";
            default: return "";
        }
    }

    private List<Promo> promosOf(State.Line line) {
        List<Promo> promos = catalogue.promos.get(group(line));
        return promos == null ? Collections.<Promo>emptyList() : promos;
    }

    private List<Cyop> cyopOf(State.Line line) {
        List<Cyop> plans = catalogue.cyop.get(group(line));
        return plans == null ? Collections.<Cyop>emptyList() : plans;
    }

    private static boolean hasAddOn(State.Line line, String promoId) {
        for (OverviewLine.AddOn a : OverviewLine.of(line).addOns) {
            if (promoId.equals(a.promoId)) {
                return true;
            }
        }
        return false;
    }

    /** A prepaid line pays from its load balance, any other line on its bill. */
    private static void pay(State.Line line, double price, String what) {
        OverviewLine o = OverviewLine.of(line);
        if (OverviewEndpoints.isPrepaid(line)) {
            if (o.balance < price) {
                throw new ApiException(ApiException.BAD_REQUEST, "Your balance is not enough to buy " + what + ".");
            }
            o.balance -= price;
        } else if (o.bill != null) {
            o.bill.amount += price;
        }
    }

    private void addAddOn(State.Line line, String promoId, String name, String type, List<OverviewLine.Component> components, int days) {
        OverviewLine.AddOn a = new OverviewLine.AddOn();
        a.packageId = newRequestNo("PKG");
        a.promoId = promoId;
        a.promoName = name;
        a.promoType = type;
        a.channel = "MySmart";
        a.pasaMbAllowed = "Data".equals(type);
        for (OverviewLine.Component c : components) {
            OverviewLine.Component k = new OverviewLine.Component();
            k.description = c.description;
            k.value = c.value;
            k.expiresInDays = days;
            a.components.add(k);
        }
        OverviewLine.of(line).addOns.add(a);
    }

    private static String balanceText(State.Line line) {
        return OverviewEndpoints.isPrepaid(line) ? "Your balance is P" + money(OverviewLine.of(line).balance) + "." : "";
    }

    private static int number(String value, String name) {
        try {
            return (int) Double.parseDouble(required(value, name));
        } catch (NumberFormatException e) {
            throw new ApiException(ApiException.BAD_REQUEST, "Invalid " + name);
        }
    }
}
