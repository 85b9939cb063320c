// Part of the replacement for the operator's API server: loyalty points, rewards catalogue, redemption, history, bills payment.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * /rewards/...: points and the latest expiring balance, the catalogue the line may redeem (from
 * rewards-catalogue.json beside the seed; pictures under imagedata/rewards/), redeeming an item
 * for points (vouchers issued), the points history by date range and paying a bill with points
 * and the rewards PIN. Every path works on a line linked to the session's account.
 */
final class RewardsEndpoints extends Endpoints {
    static final int INSUFFICIENT_POINTS = 900302;
    static final int NO_SUCH_ITEM = 900303;
    static final int SAME_NUMBER = 900304;
    static final int INVALID_RECIPIENT = 900401;
    static final int INVALID_MERCHANT = 901801;
    static final int PIN_NOT_SET = 901813;
    static final int WRONG_PIN = 901815;
    static final int INSUFFICIENT_POINTS_PAY = 901816;
    static final int INVALID_ACCOUNT_NO = 901819;

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss", Locale.US);
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    /** rewards-catalogue.json. */
    static final class Catalogue {
        List<String> merchants = new ArrayList<>();
        List<Item> items = new ArrayList<>();
    }

    static final class Item {
        String productCode;
        String description;
        String longDescription;
        String category;
        String productValues;
        int numPoints;
        int startDaysAgo;
        int endInDays;
        String accessCode = "";
    }

    private final Catalogue catalogue;

    RewardsEndpoints(Store store, String seedPath) {
        super(store);
        try (Reader reader = Files.newBufferedReader(Paths.get(seedPath).resolveSibling("rewards-catalogue.json"), StandardCharsets.UTF_8)) {
            catalogue = new Gson().fromJson(reader, Catalogue.class);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read rewards-catalogue.json beside " + seedPath, e);
        }
    }

    @Override
    void addRoutes(StubApiServer server) {
        server.route("GET", "/rewards/points", this::points);
        server.route("GET", "/rewards/latestrewardexpiry", this::latestExpiry);
        server.route("GET", "/rewards/redeemableitems", this::redeemableItems);
        server.route("POST", "/rewards/redeemitem", this::redeemItem);
        server.route("GET", "/rewards/transactionhistory", this::history);
        server.route("POST", "/rewards/points/paybills", this::payBills);
    }

    // ---- state

    /** The line's rewards, created empty on first use. */
    private RewardsLine rewards(State.Line line) {
        if (line.rewards == null) {
            line.rewards = new RewardsLine();
        }
        return line.rewards;
    }

    private static int total(RewardsLine rewards) {
        int sum = 0;
        for (RewardsLine.Lot lot : rewards.lots) {
            if (lot.expiresInDays >= 0) {
                sum += lot.points;
            }
        }
        return sum;
    }

    /** Takes the points from the lots that expire first. */
    private static void debit(RewardsLine rewards, int points) {
        rewards.lots.sort(Comparator.comparingInt(lot -> lot.expiresInDays));
        for (RewardsLine.Lot lot : rewards.lots) {
            if (lot.expiresInDays < 0) {
                continue;
            }
            int taken = Math.min(points, lot.points);
            lot.points -= taken;
            points -= taken;
        }
        rewards.lots.removeIf(lot -> lot.points == 0);
    }

    private static void record(RewardsLine rewards, String activityType, String remarks) {
        RewardsLine.Activity a = new RewardsLine.Activity();
        a.activityType = activityType;
        a.remarks = remarks;
        a.at = System.currentTimeMillis();
        rewards.history.add(a);
    }

    private static LocalDateTime when(RewardsLine.Activity a) {
        if (a.at != 0) {
            return LocalDateTime.ofInstant(Instant.ofEpochMilli(a.at), ZoneId.systemDefault());
        }
        LocalTime time = a.time == null ? LocalTime.NOON : LocalTime.parse(a.time);
        return LocalDate.now().minusDays(a.daysAgo).atTime(time);
    }

    private static boolean offered(Item item, State.Line line) {
        LocalDate today = LocalDate.now();
        return Arrays.asList(item.productValues.split(",")).contains(Store.brandName(line.brandTypeId))
                && !today.isBefore(today.minusDays(item.startDaysAgo)) && !today.isAfter(today.plusDays(item.endInDays));
    }

    private static String imagePath(Item item) {
        return "imagedata/rewards/" + item.productCode.toLowerCase(Locale.ROOT) + ".png";
    }

    /** A picture for the item: a square in a colour of its category. */
    private static byte[] picture(Item item) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((item.category.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static int positive(String value, String name) {
        try {
            int n = Integer.parseInt(required(value, name));
            if (n > 0) {
                return n;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new ApiException(ApiException.BAD_REQUEST, "Invalid " + name);
    }

    // ---- endpoints

    /** ?mobileNo= -> Points[{CashbackValue}]: the points not yet expired. */
    private JsonObject points(Request r) {
        RewardsLine rewards = rewards(ownLine(r, query(r, "mobileNo")));
        JsonObject cashback = new JsonObject();
        cashback.addProperty("CashbackValue", String.valueOf(total(rewards)));
        JsonArray points = new JsonArray();
        points.add(cashback);
        JsonObject o = new JsonObject();
        o.add("Points", points);
        return o;
    }

    /** ?mobileNo= -> Data[{RewardBalance, ExpiryDate}]: the points that expire next and when; empty with no points. */
    private JsonObject latestExpiry(Request r) {
        RewardsLine rewards = rewards(ownLine(r, query(r, "mobileNo")));
        JsonArray data = new JsonArray();
        rewards.lots.stream().filter(lot -> lot.expiresInDays >= 0 && lot.points > 0)
                .min(Comparator.comparingInt(lot -> lot.expiresInDays))
                .ifPresent(lot -> {
                    JsonObject balance = new JsonObject();
                    balance.addProperty("RewardBalance", String.valueOf(lot.points));
                    balance.addProperty("ExpiryDate", LocalDate.now().plusDays(lot.expiresInDays).format(DATE));
                    data.add(balance);
                });
        JsonObject o = new JsonObject();
        o.add("Data", data);
        return o;
    }

    /** ?mobileNo=&pageSize=&page= -> Catalogues[]: the items offered today to the line's plan type. */
    private JsonObject redeemableItems(Request r) {
        State.Line line = ownLine(r, query(r, "mobileNo"));
        int pageSize = positive(r.query("pageSize"), "pageSize");
        int page = positive(r.query("page"), "page");
        List<Item> offered = new ArrayList<>();
        for (Item item : catalogue.items) {
            if (offered(item, line)) {
                offered.add(item);
            }
        }
        JsonArray list = new JsonArray();
        LocalDate today = LocalDate.now();
        for (int i = (page - 1) * pageSize; i < Math.min(offered.size(), page * pageSize); i++) {
            Item item = offered.get(i);
            store.images.computeIfAbsent("/" + imagePath(item), k -> picture(item));
            JsonObject p = new JsonObject();
            p.addProperty("ProductCode", item.productCode);
            p.addProperty("Description", item.description);
            p.addProperty("LongDescription", item.longDescription);
            p.addProperty("CategoryDescription", item.category);
            p.addProperty("ProductImagePath", imagePath(item));
            p.addProperty("ProductValues", item.productValues);
            p.addProperty("StartDate", today.minusDays(item.startDaysAgo).atStartOfDay().format(DATE_TIME));
            p.addProperty("EndDate", today.plusDays(item.endInDays).atTime(23, 59, 59).format(DATE_TIME));
            p.addProperty("NumPoints", String.valueOf(item.numPoints));
            p.addProperty("AccessCode", item.accessCode == null ? "" : item.accessCode);
            list.add(p);
        }
        JsonObject o = new JsonObject();
        o.add("Catalogues", list);
        return o;
    }

    /**
     * {sourceMobileNo, productCode, quantity, channel, targetMobileNo (empty: the source)} ->
     * Redemption{VoucherCodes}: the points debited, one voucher per unit, texted to the target.
     */
    private JsonObject redeemItem(Request r) {
        State.Line source = ownLine(r, field(r, "sourceMobileNo"));
        String to = r.field("targetMobileNo");
        State.Line target = source;
        if (to != null && !to.trim().isEmpty()) {
            target = store.line(to);
            if (target == null) {
                throw new ApiException(INVALID_RECIPIENT, "Invalid recipient");
            }
            if (target == source) {
                throw new ApiException(SAME_NUMBER, "The recipient is the same mobile number");
            }
        }
        String code = field(r, "productCode");
        int quantity = positive(r.field("quantity"), "quantity");
        Item item = null;
        for (Item i : catalogue.items) {
            if (i.productCode.equalsIgnoreCase(code) && offered(i, source)) {
                item = i;
            }
        }
        if (item == null) {
            throw new ApiException(NO_SUCH_ITEM, "Item " + code + " does not exist");
        }
        RewardsLine rewards = rewards(source);
        int cost = item.numPoints * quantity;
        if (total(rewards) < cost) {
            throw new ApiException(INSUFFICIENT_POINTS, "Insufficient points: " + cost + " needed, " + total(rewards) + " available");
        }
        debit(rewards, cost);
        JsonArray codes = new JsonArray();
        List<String> issued = new ArrayList<>();
        for (int i = 0; i < quantity; i++) {
            String voucher = item.productCode.toUpperCase(Locale.ROOT) + "-" + String.format("%04d", ++rewards.vouchersIssued)
                    + store.newToken().substring(0, 4);
            codes.add(voucher);
            issued.add(voucher);
        }
        record(rewards, "3", "Redeemed " + quantity + " x " + item.description + " for " + cost + " points");
        store.send(target.mobileNo, "You got " + item.description + " from rewards. Voucher code: " + String.join(", ", issued) + ".", null);
        JsonObject redemption = new JsonObject();
        redemption.add("VoucherCodes", codes);
        JsonObject o = new JsonObject();
        o.add("Redemption", redemption);
        return o;
    }

    /** ?mobileNo=&actvityType=(0: all)&fromDate=&endDate= (yyyy-MM-dd, both included) -> data[], newest first. */
    private JsonObject history(Request r) {
        RewardsLine rewards = rewards(ownLine(r, query(r, "mobileNo")));
        LocalDate from;
        LocalDate to;
        try {
            from = LocalDate.parse(query(r, "fromDate"), DATE);
            to = LocalDate.parse(query(r, "endDate"), DATE);
        } catch (DateTimeParseException e) {
            throw new ApiException(ApiException.BAD_REQUEST, "Dates must be yyyy-MM-dd");
        }
        String type = r.query("actvityType");
        List<RewardsLine.Activity> found = new ArrayList<>();
        for (RewardsLine.Activity a : rewards.history) {
            LocalDate day = when(a).toLocalDate();
            if (!day.isBefore(from) && !day.isAfter(to)
                    && (type == null || type.isEmpty() || "0".equals(type) || type.equals(a.activityType))) {
                found.add(a);
            }
        }
        found.sort(Comparator.comparing(RewardsEndpoints::when).reversed());
        JsonArray data = new JsonArray();
        for (RewardsLine.Activity a : found) {
            JsonObject o = new JsonObject();
            o.addProperty("ActivityType", a.activityType);
            o.addProperty("Date", when(a).format(DATE));
            o.addProperty("Time", when(a).format(TIME));
            o.addProperty("Remarks", a.remarks);
            data.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /**
     * {mobileNo, merchantIdentifier, amount, pin, channel, reference}: pays the merchant's bill
     * with points, one point a peso, after the line's rewards PIN.
     */
    private JsonObject payBills(Request r) {
        State.Line line = ownLine(r, field(r, "mobileNo"));
        RewardsLine rewards = rewards(line);
        String merchant = field(r, "merchantIdentifier");
        if (!catalogue.merchants.contains(merchant.toUpperCase(Locale.ROOT))) {
            throw new ApiException(INVALID_MERCHANT, "Invalid merchant " + merchant);
        }
        int amount = positive(r.field("amount"), "amount");
        String reference = field(r, "reference");
        if (!reference.matches("\\d{4,20}")) {
            throw new ApiException(INVALID_ACCOUNT_NO, "Invalid account number");
        }
        if (rewards.pin == null) {
            throw new ApiException(PIN_NOT_SET, "The rewards PIN is not set");
        }
        if (!rewards.pin.equals(r.field("pin"))) {
            throw new ApiException(WRONG_PIN, "Incorrect PIN");
        }
        if (total(rewards) < amount) {
            throw new ApiException(INSUFFICIENT_POINTS_PAY, "Insufficient points: " + amount + " needed, " + total(rewards) + " available");
        }
        debit(rewards, amount);
        record(rewards, "18", "Paid " + amount + " points to " + merchant.toUpperCase(Locale.ROOT) + " for account " + reference);
        store.send(line.mobileNo, "You paid " + amount + " to " + merchant.toUpperCase(Locale.ROOT) + " for account " + reference
                + " with " + amount + " points. Points left: " + total(rewards) + ".", null);
        return empty();
    }
}
