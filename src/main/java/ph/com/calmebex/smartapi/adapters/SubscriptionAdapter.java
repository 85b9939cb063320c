/*
 * Converts a Subscription to and from a JSON object of brand, identity and flag keys, plus
 * optional nested account and charging-system objects handled by the two adapter fields. Reading
 * accepts more keys than writing emits, such as IsVIP, MobileNo, UserType and SubType, and several
 * keys set the same field, so their order in the object decides the result. Both directions share
 * isInvalidSubscription: an invalid subscription is written as JSON null and read back as null.
 */
package ph.com.calmebex.smartapi.adapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import ph.com.calmebex.smartapi.lookup.AppUtils;
import ph.com.calmebex.smartapi.models.hermosa.OCSAcctInfo;
import ph.com.calmebex.smartapi.models.model.AccountInfo;
import ph.com.calmebex.smartapi.models.model.Subscription;

/**
 * Adapter for {@link ph.com.calmebex.smartapi.models.model.Subscription} for
 * handling subscriptions.
 */
public class SubscriptionAdapter extends NullSafeAdapter<Subscription> {
    /**
     * Both nested adapters are optional. When one is null, its key is neither written nor read,
     * and any incoming value for it is skipped. The charging-system info ("ocsAcctInfo") tells MTX
     * lines apart, so it is read.
     */
    protected TypeAdapter<AccountInfo> accountInfoAdapter;
    /**
     * Built from a default Gson instance, so the charging-system object goes through Gson's own
     * mapping for OCSAcctInfo rather than custom code here.
     */
    protected TypeAdapter<OCSAcctInfo> ocsAcctInfoAdapter = new Gson().getAdapter(OCSAcctInfo.class);

    @Override
    public void write(JsonWriter out, Subscription value) throws IOException {
        writeSubscription(out, value);
    }

    @Override
    public Subscription read(JsonReader in) throws IOException {
        return readSubscription(in);
    }

    public void writeSubscription(JsonWriter out, Subscription subscription) throws IOException {
        // Keeps null values as explicit keys, so a null display name is written as null, not
        // dropped.
        out.setSerializeNulls(true);
        if (isInvalidSubscription(subscription)) {
            out.nullValue();
        } else {
            // The status code is written as a string under BrandTypeId, which reading still
            // accepts because nextInt parses numeric strings.
            out.beginObject()
                    .name("BrandType").value(subscription.getCategory())
                    .name("BrandTypeId").value(String.valueOf(subscription.getStatusCode()))
                    .name("SubscriptionId").value(subscription.getSubscriptionId())
                    .name("SubscriptionName").value(subscription.getNickname())
                    .name("IsDefault").value(subscription.isDefault())
                    .name("IsValidated").value(subscription.isValidated())
                    .name("Subscription").value(subscription.getDisplayName());

            // Nested objects
            if (accountInfoAdapter != null) {
                out.name("accountInfo");
                accountInfoAdapter.write(out, subscription.getAccountInfo());
            }
            if (ocsAcctInfoAdapter != null) {
                out.name("ocsAcctInfo");
                ocsAcctInfoAdapter.write(out, subscription.getOcsAccountInfo());
            }
            out.endObject();
        }
    }

    public Subscription readSubscription(JsonReader in) throws IOException {
        Subscription subscription = null;
        if (in.peek() == JsonToken.BEGIN_OBJECT) {
            Subscription _subscription = new Subscription();
            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                // Null values are skipped, so those fields keep whatever the new Subscription
                // started with.
                if (in.peek() == JsonToken.NULL) {
                    in.skipValue();
                } else {
                    switch (name) {
                        case "BrandType":
                            _subscription.setCategory(in.nextString());
                            break;
                        case "BrandTypeId":
                            // A numeric code sets both the status code and the offer code derived
                            // from it; for a non-numeric value such as "X", nextInt throws, the
                            // value is skipped and the status code becomes -1, which marks the
                            // subscription invalid unless a later UserType key replaces it.
                            try {
                                int code = in.nextInt();
                                _subscription.setStatusCode(code);
                                _subscription.setOfferCode(AppUtils.productNameFromCode(code));
                            } catch (NumberFormatException e) {
                                in.skipValue();
                                _subscription.setStatusCode(-1);
                            }
                            break;
                        case "SubscriptionId":
                            _subscription.setSubscriptionId(in.nextLong());
                            break;
                        case "SubscriptionName":
                            _subscription.setNickname(in.nextString());
                            break;
                        case "IsDefault":
                            _subscription.setDefault(in.nextBoolean());
                            break;
                        case "IsValidated":
                            _subscription.setValidated(in.nextBoolean());
                            break;
                        case "Subscription":
                            // MobileNo below sets the same field, so whichever of Subscription and
                            // MobileNo comes later in the object wins.
                            _subscription.setDisplayName(in.nextString());
                            break;
                        case "IsVIP":
                            _subscription.setVip(in.nextBoolean());
                            break;

                        case "MobileNo":
                            // The number passes through AppUtils.normalizeMsisdn before becoming
                            // the display name.
                            _subscription.setDisplayName(AppUtils.normalizeMsisdn(in.nextString()));
                            break;
                        case "UserType":
                            // UserType overwrites the status and offer codes set by BrandTypeId
                            // when it comes later; a non-numeric value is skipped and leaves both
                            // as they were.
                            try {
                                int type = in.nextInt();
                                _subscription.setStatusCode(AppUtils.productCodeFromType(type));
                                _subscription.setOfferCode(AppUtils.productNameFromType(type));
                            } catch (NumberFormatException e) {
                                in.skipValue();
                            }
                            break;
                        case "SubType":
                            _subscription.setSubType(in.nextString());
                            break;

                        // Nested objects
                        case "accountInfo":
                            if (accountInfoAdapter != null) {
                                _subscription.setAccountInfo(accountInfoAdapter.read(in));
                            } else {
                                in.skipValue();
                            }
                            break;
                        case "ocsAcctInfo":
                            if (ocsAcctInfoAdapter != null) {
                                _subscription.setOcsAccountInfo(ocsAcctInfoAdapter.read(in));
                            } else {
                                in.skipValue();
                            }
                            break;

                        default:
                            in.skipValue();
                    }
                }
            }
            in.endObject();

            // A subscription needs a non-empty offer code and display name and a status code other
            // than -1; this reader sets the offer code only from BrandTypeId or UserType, so an
            // object with neither depends on the offer code a new Subscription starts with.
            subscription = isInvalidSubscription(_subscription) ? null : _subscription;
        } else {
            // A non-object value is consumed so the reader stays aligned, and null is returned.
            in.skipValue();
        }
        return subscription;
    }

    public boolean isInvalidSubscription(Subscription subscription) {
        return subscription == null || AdapterUtils.isAnyBlank(subscription.getOfferCode(),
                subscription.getDisplayName()) || subscription.getStatusCode() == -1;
    }
}
