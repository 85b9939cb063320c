// Part of the replacement for the operator's API server: registration, profile, passwords and linked numbers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Locale;

/**
 * /account/...: registration by number (SMS code, or the detected line's hash key) and by e-mail,
 * profile and photo, password forgot/reset/update, and the account's linked numbers.
 */
final class AccountEndpoints extends Endpoints {
    /**
     * Purpose tags passed to Store's newChallenge, cancelChallenges and complete; each flow uses
     * its own tag, which keeps its keys and cancellations apart from the other flows.
     */
    private static final String REGISTER = "register";
    private static final String INJECT = "inject";
    private static final String FORGOT = "forgot";
    private static final String ENROLL = "enroll";
    /** Enrolling another number needs an e-mail address on the account. */
    private static final int NEEDS_EMAIL = 80122;
    /** The app's link to its login screen (its manifest's VIEW filter); the last segment is the e-mail. */
    private static final String APP_LOGIN_LINK = "mysmartph://onRequestRedirectToPromosListener/";
    /**
     * Indexed by the stored id, with 0 as the blank label for an unset value: id 2 reads as
     * "Female" in profile, and "Female" maps back to 2 in code().
     */
    private static final String[] GENDERS = {"", "Male", "Female"};
    private static final String[] MARITAL_STATUSES = {"", "Single", "Married", "Divorced", "Widow", "Widower", "Civil Union", "Separated"};

    AccountEndpoints(Store store) {
        super(store);
    }

    @Override
    void addRoutes(StubApiServer server) {
        server.route("GET", "/account/profile", this::profile);
        server.route("POST PUT", "/account/profile/update", this::updateProfile);
        server.route("POST PUT", "/account/profile/photo", this::photo);
        server.route("PUT POST", "/account/register/first_step", this::registerFirstStep);
        server.route("PUT POST", "/account/register/v2/first_step", this::registerFirstStep);
        server.route("PUT POST", "/account/register/final_step", this::registerFinalStep);
        server.route("POST PUT", "/account/register/mobile_inject", this::mobileInject);
        server.route("POST", "/account/register/email", this::registerEmail);
        server.route("GET", "/account/password/forgot", this::forgotPassword);
        server.route("PUT POST", "/account/password/forgot/reset", this::resetPassword);
        server.route("POST PUT", "/account/password/update", this::updatePassword);
        server.route("GET", "/account/mobiles", this::mobiles);
        server.route("POST PUT", "/account/mobiles/setprimary", this::setPrimary);
        server.route("POST PUT", "/account/mobiles/nickname/update", this::updateNickname);
        server.route("DELETE", "/account/mobiles/remove", this::removeMobile);
        server.route("GET", "/account/mobiles/enroll/first_step", this::enrollFirstStep);
        server.route("PUT POST", "/account/mobiles/enroll/final_step", this::enrollFinalStep);
    }

    // ---- profile

    private JsonObject profile(Request r) {
        State.Account account = account(r);
        State.Profile p = account.profile;
        JsonObject o = new JsonObject();
        o.addProperty("BirthDate", p.birthDate);
        o.addProperty("Email", p.email);
        o.addProperty("FirstName", p.firstName);
        o.addProperty("LastName", p.lastName);
        o.addProperty("MiddleName", p.middleName);
        o.addProperty("Gender", label(GENDERS, p.genderId));
        o.addProperty("GenderId", String.valueOf(p.genderId));
        o.addProperty("MaritalStatus", label(MARITAL_STATUSES, p.maritalStatusId));
        o.addProperty("MaritalStatusId", String.valueOf(p.maritalStatusId));
        o.addProperty("ProfilePhotoURL", p.photoUrl);
        o.addProperty("PhoneNo", p.phoneNo);
        // Subscription is left out entirely, not sent as null, when Store.defaultLink finds no
        // default line.
        State.Link primary = Store.defaultLink(account);
        if (primary != null) {
            o.add("Subscription", store.subscriptionJson(primary));
        }
        return o;
    }

    /** The profile keys the client writes; keys left out (or null) keep their value. */
    private JsonObject updateProfile(Request r) {
        // Every check that can throw (birth date, e-mail, both ids) runs before the first write,
        // so a rejected request leaves the whole profile unchanged.
        State.Account account = account(r);
        State.Profile p = account.profile;
        String birthDate = r.field("BirthDate");
        // An empty BirthDate skips the format check and is stored as empty, which clears the date;
        // only null keeps the old one.
        if (birthDate != null && !birthDate.isEmpty()) {
            birthDate = normalizeBirthDate(birthDate);
        }
        String email = r.field("Email");
        // Likewise an empty Email passes without validation and clears the address, which
        // enrollFirstStep later tests with Store.isValidEmail.
        if (email != null && !email.isEmpty() && !Store.isValidEmail(email)) {
            throw new ApiException(ApiException.BAD_REQUEST, "Invalid e-mail address");
        }
        int genderId = code(r, "GenderId", "Gender", GENDERS, p.genderId);
        int maritalStatusId = code(r, "MaritalStatusId", "MaritalStatus", MARITAL_STATUSES, p.maritalStatusId);
        if (birthDate != null) {
            p.birthDate = birthDate;
        }
        if (email != null) {
            p.email = email;
        }
        p.genderId = genderId;
        p.maritalStatusId = maritalStatusId;
        // keep() replaces on any non-null value, so an empty string clears a name while a missing
        // key leaves it.
        p.firstName = keep(r.field("FirstName"), p.firstName);
        p.lastName = keep(r.field("LastName"), p.lastName);
        p.middleName = keep(r.field("MiddleName"), p.middleName);
        p.phoneNo = keep(r.field("PhoneNo"), p.phoneNo);
        return empty();
    }

    /** {msaId, Image (base64, line breaks allowed), Type} -> url under imagedata/, served by the image host. */
    private JsonObject photo(Request r) {
        State.Account account = account(r);
        byte[] image;
        try {
            // The MIME decoder skips line breaks and any other character outside the base64
            // alphabet, so bad padding rather than stray characters reaches the catch; input of
            // nothing but line breaks decodes to zero bytes and is stopped by the length check.
            image = Base64.getMimeDecoder().decode(field(r, "Image"));
        } catch (IllegalArgumentException e) {
            throw new ApiException(ApiException.BAD_REQUEST, "Image is not base64");
        }
        if (image.length == 0) {
            throw new ApiException(ApiException.BAD_REQUEST, "Image is empty");
        }
        // The URL is saved on the profile before replying, so the next GET /account/profile
        // returns it as ProfilePhotoURL.
        account.profile.photoUrl = store.addImage(image, account.msaId);
        JsonObject o = new JsonObject();
        o.addProperty("url", account.profile.photoUrl);
        return o;
    }

    // ---- registration

    /**
     * {firstName, lastName, password, mobileNo[, hashKey]}. With the hash key the detected line's
     * device was given (v2 only), no code is needed: RequestToken for mobile_inject. Otherwise a
     * code goes to the number: UserRegKey for final_step.
     */
    private JsonObject registerFirstStep(Request r) {
        // The number must be a known line with no owner before the password rule is checked, so a
        // taken number answers NUMBER_REGISTERED even with a weak password.
        checkClientKey(r);
        checkAppId(r);
        String firstName = field(r, "firstName");
        String lastName = field(r, "lastName");
        String password = field(r, "password");
        State.Line line = knownLine(field(r, "mobileNo"));
        if (store.owner(line.mobileNo) != null) {
            throw new ApiException(ApiException.NUMBER_REGISTERED, "An account already exists for " + line.mobileNo);
        }
        checkPassword(password);
        String hashKey = r.field("hashKey");
        // All three must hold: a hash key was sent, it equals the line's own key, and the line is
        // the store's detected number. A correct key for a line that isn't detected, or any
        // request on the v1 path, goes the SMS-code way.
        boolean detected = hashKey != null && hashKey.equals(line.hashKey) && line.mobileNo.equals(store.detectedMobileNo);
        boolean v2 = r.path.contains("/v2/");
        JsonObject o = new JsonObject();
        o.addProperty("ClientId", store.settings.appClientId);
        if (v2 && detected) {
            // Earlier challenges of the same purpose for the number are cancelled before the new
            // one is made; sendCode is false on this route, and mobileInject completes it with a
            // null code.
            store.cancelChallenges(INJECT, line.mobileNo);
            Store.Challenge c = pending(INJECT, line.mobileNo, false, firstName, lastName, password);
            o.addProperty("RequestToken", c.key);
            o.addProperty("OTPRequired", false);
        } else {
            store.cancelChallenges(REGISTER, line.mobileNo);
            Store.Challenge c = pending(REGISTER, line.mobileNo, true, firstName, lastName, password);
            o.addProperty("UserRegKey", c.key);
            o.addProperty("OTPRequired", true);
        }
        return o;
    }

    /**
     * Keeps the registration data on the challenge itself, so the final step needs only the key
     * (and code) to reach createAccount; min is the number the challenge is for.
     */
    private Store.Challenge pending(String purpose, String min, boolean sendCode, String firstName, String lastName, String password) {
        Store.Challenge c = store.newChallenge(purpose, min, sendCode);
        c.mobileNo = min;
        c.firstName = firstName;
        c.lastName = lastName;
        c.password = password;
        return c;
    }

    /** {userRegKey, mobileCode} -> the new account's AuthCredentials. */
    private JsonObject registerFinalStep(Request r) {
        checkAppClientId(r);
        checkAppId(r);
        // Store.complete gets the REGISTER tag with the key and code, and returns the challenge
        // that pending() filled.
        Store.Challenge c = store.complete(REGISTER, field(r, "userRegKey"), field(r, "mobileCode"));
        return createAccount(c);
    }

    /** {mobileNo, requestToken} -> the new account's AuthCredentials. */
    private JsonObject mobileInject(Request r) {
        checkAppClientId(r);
        checkAppId(r);
        String min = knownLine(field(r, "mobileNo")).mobileNo;
        String token = field(r, "requestToken");
        // Looked up directly only to compare the number; an unknown token gives null here and is
        // left to Store.complete, which runs after this check.
        Store.Challenge c = store.challenges.get(token);
        if (c != null && !min.equals(c.mobileNo)) {
            throw new ApiException(ApiException.BAD_VERIFICATION_CODE, "The request token was issued for another number");
        }
        return createAccount(store.complete(INJECT, token, null));
    }

    private JsonObject createAccount(Store.Challenge c) {
        // Checked again because the number may have gained an owner since the first step, for
        // example when another pending challenge for it was completed first.
        if (store.owner(c.mobileNo) != null) {
            throw new ApiException(ApiException.NUMBER_REGISTERED, "An account already exists for " + c.mobileNo);
        }
        State.Account account = store.createAccount(c.firstName, c.lastName, c.password, c.mobileNo, null);
        return store.credentialsJson(account);
    }

    /** {firstName, lastName, password, Email}: the account can log in with the e-mail at once; a welcome e-mail carries the app's login link. */
    private JsonObject registerEmail(Request r) {
        checkAppClientId(r);
        String firstName = field(r, "firstName");
        String lastName = field(r, "lastName");
        String password = field(r, "password");
        // Store.addressOf is applied before validation and lookup, so the stored login, the
        // duplicate check and the welcome link all use the same form.
        String email = Store.addressOf(field(r, "Email"));
        if (!Store.isValidEmail(email)) {
            throw new ApiException(ApiException.BAD_REQUEST, "Invalid e-mail address");
        }
        if (store.accountByLogin(email) != null) {
            throw new ApiException(ApiException.ALREADY_EXISTS, "An account already exists for " + email);
        }
        checkPassword(password);
        store.createAccount(firstName, lastName, password, null, email);
        store.send(email, "Welcome " + firstName + "! Your account " + email + " is ready. Open " + APP_LOGIN_LINK + email
                + " to log in with this e-mail address.", null);
        return empty();
    }

    // ---- passwords

    /** ?prefferedTypeId=2 (number) or 1 (e-mail) &value= -> FPKey; the code goes to that number or address. */
    private JsonObject forgotPassword(Request r) {
        checkClientKey(r);
        String value = query(r, "value");
        // The value alone goes to Store.accountByLogin; an unknown value answers NOT_FOUND before
        // any challenge is made.
        State.Account account = store.accountByLogin(value);
        if (account == null) {
            throw new ApiException(ApiException.NOT_FOUND, "No account was found for " + value);
        }
        // The code goes to the address form of the value, and any earlier FORGOT challenge for it
        // is cancelled first; msaId is kept on the challenge so the reset finds the account by id.
        String to = Store.addressOf(value);
        store.cancelChallenges(FORGOT, to);
        Store.Challenge c = store.newChallenge(FORGOT, to, true);
        c.msaId = account.msaId;
        JsonObject o = new JsonObject();
        o.addProperty("FPKey", c.key);
        return o;
    }

    /** {fpKey, password, mobileCode}: sets the password and lifts a lockout. */
    private JsonObject resetPassword(Request r) {
        checkClientKey(r);
        // The new password is checked before Store.complete, so a password that fails the rule is
        // refused before the key and code are looked at.
        String password = field(r, "password");
        checkPassword(password);
        Store.Challenge c = store.complete(FORGOT, field(r, "fpKey"), field(r, "mobileCode"));
        // Looked up by the id stored in forgotPassword, since the account may have been removed
        // between the two steps.
        State.Account account = store.accounts.get(c.msaId);
        if (account == null) {
            throw new ApiException(ApiException.NOT_FOUND, "The account no longer exists");
        }
        account.password = password;
        account.failedLogins = 0;
        account.locked = false;
        return empty();
    }

    /** {msaId, oldPassword, password}: a wrong old password answers 2003. */
    private JsonObject updatePassword(Request r) {
        State.Account account = account(r);
        String oldPassword = field(r, "oldPassword");
        String password = field(r, "password");
        // Plain string comparison, run before checkPassword, so a wrong old password answers
        // INVALID_CREDENTIALS even when the new one is also bad.
        if (!oldPassword.equals(account.password)) {
            throw new ApiException(ApiException.INVALID_CREDENTIALS, "The current password is incorrect");
        }
        checkPassword(password);
        account.password = password;
        return empty();
    }

    // ---- linked numbers

    private JsonObject mobiles(Request r) {
        State.Account account = account(r);
        JsonArray list = new JsonArray();
        for (State.Link link : account.lines) {
            list.add(store.subscriptionJson(link));
        }
        JsonObject o = new JsonObject();
        o.add("SubscriptionList", list);
        return o;
    }

    /** {msaId, mobileNo}: that line becomes the account's default. */
    private JsonObject setPrimary(Request r) {
        State.Account account = account(r);
        // ownLink resolves the number among this account's own lines; the loop then marks that
        // link as default and every other link as not, so lines A (default) and B with B chosen
        // end as A false, B true.
        State.Link primary = ownLink(account, field(r, "mobileNo"));
        for (State.Link link : account.lines) {
            link.isDefault = link == primary;
        }
        return empty();
    }

    /** {mobileNo, nickname, msaId}. */
    private JsonObject updateNickname(Request r) {
        State.Account account = account(r);
        State.Link link = ownLink(account, field(r, "mobileNo"));
        link.nickname = field(r, "nickname");
        JsonObject o = new JsonObject();
        o.addProperty("SubscriptionName", link.nickname);
        return o;
    }

    /** ?msaid=&mobileno=: unlinks the line; when it was the default, the first remaining line becomes it. */
    private JsonObject removeMobile(Request r) {
        State.Account account = account(r);
        State.Link link = ownLink(account, query(r, "mobileNo"));
        account.lines.remove(link);
        // Only when the removed link was the default does index 0 of what remains take over:
        // removing A from A (default), B, C makes B the default, while removing B leaves A
        // unchanged.
        if (link.isDefault && !account.lines.isEmpty()) {
            account.lines.get(0).isDefault = true;
        }
        return empty();
    }

    /** ?mobileNo=&msaid= -> mobileRegKey; the code goes to the number being added. An account without an e-mail address answers 80122. */
    private JsonObject enrollFirstStep(Request r) {
        // The account's own e-mail is checked before the number, so an account without an e-mail
        // address gets 80122 whatever number it asks for.
        State.Account account = account(r);
        if (!Store.isValidEmail(account.profile.email)) {
            throw new ApiException(NEEDS_EMAIL, "Add an e-mail address to your account before adding more numbers");
        }
        State.Line line = knownLine(query(r, "mobileNo"));
        State.Account owner = store.owner(line.mobileNo);
        // Owned by this account answers ALREADY_EXISTS, owned by another answers
        // NUMBER_REGISTERED; only an unowned number gets a code.
        if (owner == account) {
            throw new ApiException(ApiException.ALREADY_EXISTS, line.mobileNo + " is already linked to this account");
        }
        if (owner != null) {
            throw new ApiException(ApiException.NUMBER_REGISTERED, line.mobileNo + " is registered to another account");
        }
        return sendAccountCode(ENROLL, account, line.mobileNo);
    }

    /** {mobileRegKey, mobileCode} -> subscriptionID of the new link. */
    private JsonObject enrollFinalStep(Request r) {
        State.Account account = account(r);
        Store.Challenge c = completeAccountCode(ENROLL, account, r);
        // Checked again since another account may have registered or enrolled the number while the
        // code was pending.
        if (store.owner(c.mobileNo) != null) {
            throw new ApiException(ApiException.NUMBER_REGISTERED, c.mobileNo + " is already registered");
        }
        State.Link link = store.addLink(account, c.mobileNo);
        JsonObject o = new JsonObject();
        o.addProperty("subscriptionID", String.valueOf(link.subscriptionId));
        return o;
    }

    // ---- helpers

    private static String label(String[] labels, int id) {
        // Out-of-range ids and 0 both give an empty label: label(GENDERS, 3) is "" because GENDERS
        // has three entries.
        return id > 0 && id < labels.length ? labels[id] : "";
    }

    private static String keep(String value, String current) {
        return value == null ? current : value;
    }

    /** The id sent as number or text, else the id of the label sent; neither sent keeps the current one. */
    private static int code(Request r, String idKey, String labelKey, String[] labels, int current) {
        String id = r.field(idKey);
        String label = r.field(labelKey);
        // Only when both keys are missing is the current id kept; keys that are present but blank
        // fall through to 0 at the end, which clears the value.
        if (id == null && label == null) {
            return current;
        }
        // A non-blank id wins over the label and is trimmed, so " 2 " gives 2; "0" is allowed and
        // clears, while "3" for GENDERS or "x" throws even when a valid label was also sent.
        if (id != null && !id.trim().isEmpty()) {
            try {
                int value = Integer.parseInt(id.trim());
                if (value >= 0 && value < labels.length) {
                    return value;
                }
            } catch (NumberFormatException e) {
                // reported below
            }
            throw new ApiException(ApiException.BAD_REQUEST, "Invalid " + idKey);
        }
        if (label != null && !label.isEmpty()) {
            // Matching is exact and case-sensitive and starts at 1, so the blank label is never
            // matched: "Female" gives 2, "female" throws.
            for (int i = 1; i < labels.length; i++) {
                if (labels[i].equals(label)) {
                    return i;
                }
            }
            throw new ApiException(ApiException.BAD_REQUEST, "Invalid " + labelKey);
        }
        return 0;
    }

    private static String normalizeBirthDate(String value) {
        // Both formats are built per call because SimpleDateFormat keeps mutable state. Strict
        // parsing refuses dates such as 2/30/2000, and the output pads the day but not the month:
        // "03/5/1990" comes back as "3/05/1990".
        SimpleDateFormat in = new SimpleDateFormat("M/d/yyyy", Locale.US);
        in.setLenient(false);
        try {
            return new SimpleDateFormat("M/dd/yyyy", Locale.US).format(in.parse(value));
        } catch (ParseException e) {
            throw new ApiException(ApiException.BAD_REQUEST, "BirthDate must be M/dd/yyyy");
        }
    }
}
