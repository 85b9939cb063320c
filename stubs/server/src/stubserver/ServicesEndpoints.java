// Part of the replacement for the operator's API server: account services (services area).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.Locale;

/**
 * eStatements (status, enrol, unenrol, the list and the PDFs it links to), billing address and
 * credit-limit change requests, auto-debit (card info, card expiry, enrolment and card change
 * forms), PUK by ICCID, roaming (code 18 while a change is pending), call-and-text card status,
 * load protect, ePINs and call-barring deactivation. Requests answer an SRNumber from a counter;
 * a line holds one open request of each kind (address, credit limit, auto-debit).
 */
final class ServicesEndpoints extends Endpoints {
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US);
    private static final DateTimeFormatter YYYYMM = DateTimeFormatter.ofPattern("yyyyMM", Locale.US);
    private static final String[] ADDRESS_FIELDS = {"houseNo", "roomNo", "floorNo", "buildingName", "street", "subdivision",
            "barangay", "city", "province", "zipCode", "country", "contactNo", "landlineNo"};
    static final int ROAMING_PENDING = 18;


    ServicesEndpoints(Store store) {
        super(store);
    }

    @Override
    void addRoutes(StubApiServer server) {
        server.route("GET", "/mysmart/billing/estatement/status", this::eStatementStatus);
        server.route("POST", "/mysmart/billing/estatement/enroll", this::eStatementEnroll);
        server.route("DELETE", "/mysmart/billing/estatement/unenroll", this::eStatementUnenroll);
        server.route("GET", "/mysmart/billing/statements", this::statements);
        server.route("PUT", "/mysmart/billing/address/change", this::addressChange);
        server.route("PUT", "/mysmart/credit_limit/change", this::creditLimitChange);
        server.route("GET", "/mysmart/ada/accountinfo", this::adaCard);
        server.route("PUT", "/mysmart/ada/change/ccexpiry", this::adaExpiry);
        server.route("PUT", "/mysmart/ada/upload", this::adaUpload);
        server.route("GET", "/mysmart/pukcode", this::puk);
        server.route("PUT", "/mysmart/roam", this::roam);
        server.route("GET", "/mysmart/roam/status", this::roamStatus);
        server.route("GET", "/mysmart/cardstatus", this::cardStatus);
        server.route("GET", "/mysmart/loadprotect/status", this::loadProtectStatus);
        server.route("PUT", "/mysmart/loadprotect/change", this::loadProtectChange);
        server.route("GET", "/mysmart/vouchers/get", this::vouchers);
        server.route("POST", "/mysmart/vouchers/avail", this::redeemVoucher);
        server.route("PUT", "/mysmart/barringdeactivation", this::deactivateBarring);
    }

    // ---- eStatements

    private JsonObject eStatementStatus(Request r) {
        JsonObject result = new JsonObject();
        result.addProperty("IsEnrolled", services(r).eStatementEnrolled);
        return result;
    }

    /** {mobileNo, brand, brandType, name, emailAddress, soaAvailability}: bills go to the e-mail from now on. */
    private JsonObject eStatementEnroll(Request r) {
        State.Line line = ownLine(r, field(r, "mobileNo"));
        ServicesLine s = ServicesLine.of(line);
        String email = field(r, "emailAddress");
        if (!Store.isValidEmail(email)) {
            throw new ApiException(ApiException.BAD_REQUEST, "Invalid e-mail address " + email);
        }
        if (s.eStatementEnrolled) {
            throw new ApiException(ApiException.ALREADY_EXISTS, line.mobileNo + " is already enrolled in eStatements");
        }
        s.eStatementEnrolled = true;
        s.eStatementEmail = email;
        store.send(email, "Hi " + field(r, "name") + ", the bills of " + line.mobileNo + " will now be sent to this address.", null);
        JsonObject result = new JsonObject();
        result.addProperty("IsEmailSent", true);
        return result;
    }

    /** {mobileNo, name, emailAddress}: bills are no longer e-mailed. */
    private JsonObject eStatementUnenroll(Request r) {
        State.Line line = ownLine(r, field(r, "mobileNo"));
        ServicesLine s = ServicesLine.of(line);
        if (!s.eStatementEnrolled) {
            throw new ApiException(ApiException.BAD_REQUEST, line.mobileNo + " is not enrolled in eStatements");
        }
        s.eStatementEnrolled = false;
        store.send(s.eStatementEmail, "The bills of " + line.mobileNo + " will no longer be sent to this address.", null);
        s.eStatementEmail = null;
        JsonObject result = new JsonObject();
        result.addProperty("IsEmailSent", true);
        return result;
    }

    /**
     * ?accountNo=&billCount=: the last billCount bills of the enrolled line with that account number,
     * newest first; each url is the bill's PDF on this server.
     */
    private JsonObject statements(Request r) {
        String accountNo = query(r, "accountNo");
        int count = parseInt(query(r, "billCount"), "billCount");
        State.Line line = null;
        for (State.Link link : account(r).lines) {
            State.Line l = store.lines.get(link.mobileNo);
            if (l.overview != null && l.overview.account != null && accountNo.equals(l.overview.account.accountNumber)) {
                line = l;
            }
        }
        if (line == null) {
            throw new ApiException(ApiException.NOT_FOUND, "No account " + accountNo + " on this login");
        }
        ServicesLine s = ServicesLine.of(line);
        if (!s.eStatementEnrolled) {
            throw new ApiException(ApiException.BAD_REQUEST, "Account " + accountNo + " is not enrolled in eStatements");
        }
        String base = "http://" + r.header("Host");
        JsonArray list = new JsonArray();
        for (ServicesLine.Statement st : s.statements) {
            if (list.size() == count) {
                break;
            }
            String month = YearMonth.now().minusMonths(st.monthsAgo).format(MONTH);
            String path = "/estatements/" + accountNo + "/" + st.invoiceNo + ".pdf";
            store.images.put(path.toLowerCase(Locale.ROOT), pdf("Statement of account " + accountNo + ", " + month
                    + ", invoice " + st.invoiceNo + ", amount due PHP " + String.format(Locale.US, "%,.2f", st.amount)));
            JsonObject j = new JsonObject();
            j.addProperty("date", month);
            j.addProperty("invoiceNo", st.invoiceNo);
            j.addProperty("url", base + path);
            list.add(j);
        }
        JsonObject result = new JsonObject();
        result.add("BillingStatements", list);
        return result;
    }

    // ---- billing address and credit limit

    /** Address{currentAddress, houseNo, ..., landlineNo} + mobileNo: every field but currentAddress is required. */
    private JsonObject addressChange(Request r) {
        State.Line line = postpaid(ownLine(r, field(r, "mobileNo")));
        ServicesLine s = ServicesLine.of(line);
        for (String name : ADDRESS_FIELDS) {
            field(r, name);
        }
        String sr = open(s, "address", "a billing address change");
        for (String name : ADDRESS_FIELDS) {
            s.billingAddress.put(name, field(r, name));
        }
        return srResult(sr);
    }

    /**
     * {mobileNo, plan, transaction (Increase|Decrease), reason, currentCL, newCL}: plan and
     * currentCL must be the account's, and the new limit above (Increase) or below (Decrease) it.
     */
    private JsonObject creditLimitChange(Request r) {
        State.Line line = postpaid(ownLine(r, field(r, "mobileNo")));
        OverviewLine.Account a = OverviewLine.of(line).account;
        if (a == null) {
            throw new ApiException(ApiException.NOT_FOUND, "No account information for this number");
        }
        if (!field(r, "plan").equals(a.contractId) || !field(r, "currentCL").equals(a.contractType)) {
            throw new ApiException(ApiException.BAD_REQUEST, "The plan or current credit limit does not match the account");
        }
        field(r, "reason");
        String transaction = field(r, "transaction");
        long current = parseLong(a.contractType, "currentCL");
        long wanted;
        try {
            wanted = Long.parseLong(field(r, "newCL"));
        } catch (NumberFormatException e) {
            throw new ApiException(ApiException.BAD_REQUEST, "The new credit limit must be a whole amount in pesos");
        }
        if ("Increase".equalsIgnoreCase(transaction) ? wanted <= current
                : "Decrease".equalsIgnoreCase(transaction) ? wanted >= current || wanted <= 0 : true) {
            throw new ApiException(ApiException.BAD_REQUEST, "A credit limit " + transaction.toLowerCase(Locale.ROOT)
                    + " from " + current + " to " + wanted + " is not possible");
        }
        return srResult(open(ServicesLine.of(line), "creditLimit", "a credit limit change"));
    }

    // ---- auto-debit

    /** The card on auto-debit in the shape of BankCardAdapter. */
    private JsonObject adaCard(Request r) {
        ServicesLine.AdaCard card = enrolledCard(services(r));
        JsonObject result = new JsonObject();
        result.addProperty("BankCode", card.bankCode);
        result.addProperty("BankName", card.bankName);
        result.addProperty("BillAccountNo", card.billAccountNo);
        result.addProperty("CreditCardNo", card.cardNo);
        result.addProperty("CreditCardName", card.cardName);
        result.addProperty("CreditCardExpiry", card.expiry);
        result.addProperty("DateEnrolled", card.dateEnrolled);
        return result;
    }

    /** {mobileNo, ccExpiryDate (yyyyMM)}: the card's new expiry, this month or later. */
    private JsonObject adaExpiry(Request r) {
        ServicesLine.AdaCard card = enrolledCard(ServicesLine.of(ownLine(r, field(r, "mobileNo"))));
        String expiry = field(r, "ccExpiryDate");
        YearMonth month;
        try {
            month = YearMonth.parse(expiry, YYYYMM);
        } catch (DateTimeParseException e) {
            throw new ApiException(ApiException.BAD_REQUEST, "The expiry must be yyyyMM: " + expiry);
        }
        if (month.isBefore(YearMonth.now())) {
            throw new ApiException(ApiException.BAD_REQUEST, "The card expired in " + month.format(MONTH));
        }
        card.expiry = expiry;
        return srResult(newSr());
    }

    /** {mobileNo, adaForm, validId (base64 JPEG), Activity (ADA_Enroll|ADA_Change)}: a request with both pictures. */
    private JsonObject adaUpload(Request r) {
        State.Line line = postpaid(ownLine(r, field(r, "mobileNo")));
        ServicesLine s = ServicesLine.of(line);
        String activity = field(r, "Activity");
        if ("ADA_Enroll".equals(activity) ? s.adaCard != null : !"ADA_Change".equals(activity) || s.adaCard == null) {
            throw new ApiException(ApiException.BAD_REQUEST, activity + " is not possible: the line is "
                    + (s.adaCard == null ? "not" : "already") + " enrolled in auto-debit");
        }
        for (String name : new String[] {"adaForm", "validId"}) {
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(field(r, name));
            } catch (IllegalArgumentException e) {
                throw new ApiException(ApiException.BAD_REQUEST, name + " is not base64");
            }
            if (image.length < 3 || (image[0] & 0xff) != 0xff || (image[1] & 0xff) != 0xd8) {
                throw new ApiException(ApiException.BAD_REQUEST, name + " is not a JPEG picture");
            }
        }
        return srResult(open(s, "ada", "an auto-debit request"));
    }

    // ---- SIM, roaming, cards, load protect

    /** ?mobileNo=&iccId=: the PUKs of the line's SIM, if the ICCID is that SIM's. */
    private JsonObject puk(Request r) {
        ServicesLine s = services(r);
        String iccid = query(r, "iccId");
        if (s.iccid == null || !s.iccid.equals(iccid)) {
            throw new ApiException(ApiException.NOT_FOUND, "ICCID " + iccid + " is not the SIM of this number");
        }
        JsonObject result = new JsonObject();
        result.addProperty("Puk1", s.puk1);
        result.addProperty("Puk2", s.puk2);
        return result;
    }

    /** {mobileNo, transaction (RoamOn|RoamOff)}; 18 while the last change is still being processed. */
    private JsonObject roam(Request r) {
        ServicesLine s = ServicesLine.of(ownLine(r, field(r, "mobileNo")));
        String transaction = field(r, "transaction");
        boolean on = "RoamOn".equals(transaction);
        if (!on && !"RoamOff".equals(transaction)) {
            throw new ApiException(ApiException.BAD_REQUEST, "Unknown roaming transaction " + transaction);
        }
        if (s.roamRequestedAt != 0 && System.currentTimeMillis() < s.roamRequestedAt + s.roamProcessingSeconds * 1000L) {
            throw new ApiException(ROAMING_PENDING, "A roaming request is still pending");
        }
        if (s.roaming == on) {
            throw new ApiException(ApiException.BAD_REQUEST, "International roaming is already " + (on ? "on" : "off"));
        }
        s.roaming = on;
        s.roamRequestedAt = System.currentTimeMillis();
        return srResult(newSr());
    }

    private JsonObject roamStatus(Request r) {
        JsonObject result = new JsonObject();
        result.addProperty("RoamStatus", String.valueOf(services(r).roaming));
        return result;
    }

    /** ?mobileNo=&cardNo=: a call-and-text card sold for any line of the network. */
    private JsonObject cardStatus(Request r) {
        services(r);
        String cardNo = query(r, "cardNo");
        for (State.Line line : store.lines.values()) {
            if (line.services == null) {
                continue;
            }
            for (ServicesLine.CtcCard card : line.services.ctcCards) {
                if (card.cardNo.equals(cardNo)) {
                    JsonObject result = new JsonObject();
                    result.addProperty("Denomination", card.denomination);
                    result.addProperty("CardStatus", card.status);
                    return result;
                }
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "No card " + cardNo);
    }

    private JsonObject loadProtectStatus(Request r) {
        JsonObject result = new JsonObject();
        result.addProperty("IsActivated", String.valueOf(ServicesLine.of(bro(ownLine(r, query(r, "mobileNo")))).loadProtect));
        return result;
    }

    /** {mobileNo, status (1|0)}. */
    private JsonObject loadProtectChange(Request r) {
        ServicesLine s = ServicesLine.of(bro(ownLine(r, field(r, "mobileNo"))));
        String status = field(r, "status");
        if (!"1".equals(status) && !"0".equals(status)) {
            throw new ApiException(ApiException.BAD_REQUEST, "status must be 1 or 0");
        }
        boolean on = "1".equals(status);
        if (s.loadProtect == on) {
            throw new ApiException(ApiException.BAD_REQUEST, "Load protect is already " + (on ? "on" : "off"));
        }
        s.loadProtect = on;
        return empty();
    }

    // ---- ePINs and call barring

    private JsonObject vouchers(Request r) {
        JsonArray list = new JsonArray();
        for (ServicesLine.Voucher v : services(r).vouchers) {
            // the picture of an ePIN: a plain tile served under imagedata/
            String path = "/imagedata/epins/" + v.code.toLowerCase(Locale.ROOT) + ".png";
            store.images.computeIfAbsent(path, p -> tile(v.name.hashCode()));
            JsonObject j = new JsonObject();
            j.addProperty("Code", v.code);
            j.addProperty("Name", v.name);
            j.addProperty("Description", v.description);
            j.addProperty("ImageUrl", "http://" + r.header("Host") + path);
            j.addProperty("Pin", v.pin);
            list.add(j);
        }
        JsonObject result = new JsonObject();
        result.add("Vouchers", list);
        return result;
    }

    /** {mobileNo, msaId, fullName, emailAddress, voucherCode}: a new PIN, also sent by SMS. */
    private JsonObject redeemVoucher(Request r) {
        State.Line line = ownLine(r, field(r, "mobileNo"));
        String code = field(r, "voucherCode");
        for (ServicesLine.Voucher v : ServicesLine.of(line).vouchers) {
            if (v.code.equals(code)) {
                if (v.pin != null && !v.pin.isEmpty()) {
                    throw new ApiException(ApiException.BAD_REQUEST, v.name + " has already been redeemed");
                }
                v.pin = store.newCode() + store.newCode();
                store.send(line.mobileNo, "Your ePIN for " + v.name + " is " + v.pin + ".", v.pin);
                JsonObject result = new JsonObject();
                result.addProperty("Pin", v.pin);
                return result;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "No ePIN " + code);
    }

    /** {mobileNo, brandType}: lifts the line's call barring. */
    private JsonObject deactivateBarring(Request r) {
        ServicesLine s = ServicesLine.of(ownLine(r, field(r, "mobileNo")));
        if (!s.callBarred) {
            throw new ApiException(ApiException.BAD_REQUEST, "Calls are not barred on this number");
        }
        s.callBarred = false;
        return srResult(newSr());
    }

    // ---- helpers

    /** The services of the line in ?mobileNo=, which must be linked to the session's account. */
    private ServicesLine services(Request r) {
        return ServicesLine.of(ownLine(r, query(r, "mobileNo")));
    }

    private static State.Line postpaid(State.Line line) {
        if (OverviewEndpoints.isPrepaid(line)) {
            throw new ApiException(ApiException.BAD_REQUEST, line.mobileNo + " is not a postpaid number");
        }
        return line;
    }

    private static State.Line bro(State.Line line) {
        if (line.brandTypeId != 50005) {
            throw new ApiException(ApiException.BAD_REQUEST, "Load protect is not offered for " + line.mobileNo);
        }
        return line;
    }

    private static ServicesLine.AdaCard enrolledCard(ServicesLine s) {
        if (s.adaCard == null) {
            throw new ApiException(ApiException.NOT_FOUND, "This number is not enrolled in auto-debit");
        }
        return s.adaCard;
    }

    /** A new request of a kind the line may hold only one of at a time. */
    private String open(ServicesLine s, String kind, String what) {
        String sr = s.openRequests.get(kind);
        if (sr != null) {
            throw new ApiException(ApiException.BAD_REQUEST, "You already have " + what + " in process: " + sr);
        }
        sr = newSr();
        s.openRequests.put(kind, sr);
        return sr;
    }

    private static JsonObject srResult(String sr) {
        JsonObject result = new JsonObject();
        result.addProperty("SRNumber", sr);
        return result;
    }

    private static int parseInt(String value, String name) {
        return (int) parseLong(value, name);
    }

    private static long parseLong(String value, String name) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiException(ApiException.BAD_REQUEST, name + " must be a number: " + value);
        }
    }

    /** A small PNG of one colour. */
    private static byte[] tile(int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A one-page PDF showing the text. */
    static byte[] pdf(String text) {
        String stream = "BT /F1 12 Tf 40 780 Td (" + text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
