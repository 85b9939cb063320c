/*
 * Converts a UserAccount to and from a customer-profile JSON object, mapping each profile key onto
 * a generic account field and delegating the nested Subscription key to SubscriptionAdapter.
 * Reading and writing share isInvalidCustomerProfile, which rejects only null, so any object read,
 * even an empty one, yields a profile. Numeric ids are written as strings but may arrive as
 * numbers or numeric strings on input.
 */
package ph.com.calmebex.smartapi.adapters;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import ph.com.calmebex.smartapi.models.model.UserAccount;

/**
 * Adapter for {@link ph.com.calmebex.smartapi.models.model.UserAccount} for
 * handling user profiles.
 */
public class CustomerProfileAdapter extends NullSafeAdapter<UserAccount> {
    @Override
    public void write(JsonWriter out, UserAccount value) throws IOException {
        writeCustomerProfile(out, value);
    }

    @Override
    public UserAccount read(JsonReader in) throws IOException {
        return readCustomerProfile(in);
    }

    public void writeCustomerProfile(JsonWriter out, UserAccount account) throws IOException {
        // Keeps null fields as explicit keys; without it a missing email or unparseable birth date
        // would drop the key instead of writing null.
        out.setSerializeNulls(true);
        if (isInvalidCustomerProfile(account)) {
            out.nullValue();
        } else {
            // The birth date uses an unpadded month and a two-digit day, and the two ids are
            // written as strings through String.valueOf.
            out.beginObject()
                    .name("BirthDate").value(AdapterUtils.formatDate(account.getDate(), "M/dd/yyyy"))
                    .name("Email").value(account.getSubTypeName())
                    .name("FirstName").value(account.getLabel())
                    .name("LastName").value(account.getNote())
                    .name("MiddleName").value(account.getReference())
                    .name("Gender").value(account.getTypeCode())
                    .name("GenderId").value(String.valueOf(account.getTypeId()))
                    .name("MaritalStatus").value(account.getSubTypeCode())
                    .name("MaritalStatusId").value(String.valueOf(account.getSubTypeId()))
                    .name("ProfilePhotoURL").value(account.getTypeName())
                    .name("PhoneNo").value(account.getExtra());
            // The nested subscription is written with a fresh SubscriptionAdapter; an invalid
            // subscription becomes a JSON null under this key.
            out.name("Subscription");
            new SubscriptionAdapter().writeSubscription(out, account.getSubscription());
            out.endObject();
        }
    }

    public UserAccount readCustomerProfile(JsonReader in) throws IOException {
        UserAccount profile = null;
        if (in.peek() == JsonToken.BEGIN_OBJECT) {
            UserAccount _profile = new UserAccount();
            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                // Null values are skipped so the matching setter is never called with null.
                if (in.peek() == JsonToken.NULL) {
                    in.skipValue();
                } else {
                    switch (name) {
                        case "BirthDate":
                            _profile.setDate(AdapterUtils.parseDate(in.nextString(), "M/dd/yyyy"));
                            break;
                        case "Email":
                            _profile.setSubTypeName(in.nextString());
                            break;
                        case "FirstName":
                            _profile.setLabel(in.nextString());
                            break;
                        case "LastName":
                            _profile.setNote(in.nextString());
                            break;
                        case "MiddleName":
                            _profile.setReference(in.nextString());
                            break;
                        case "Gender":
                            _profile.setTypeCode(in.nextString());
                            break;
                        // nextInt accepts 2 or "2"; for a value such as "M" it throws
                        // NumberFormatException without consuming it, so skipValue discards it and
                        // the id falls back to 0.
                        case "GenderId":
                            try {
                                _profile.setTypeId(in.nextInt());
                            } catch (NumberFormatException e) {
                                in.skipValue();
                                _profile.setTypeId(0);
                            }
                            break;
                        case "MaritalStatus":
                            _profile.setSubTypeCode(in.nextString());
                            break;
                        case "MaritalStatusId":
                            try {
                                _profile.setSubTypeId(in.nextInt());
                            } catch (NumberFormatException e) {
                                in.skipValue();
                                _profile.setSubTypeId(0);
                            }
                            break;
                        case "ProfilePhotoURL":
                            _profile.setTypeName(in.nextString());
                            break;
                        case "PhoneNo":
                            _profile.setExtra(in.nextString());
                            break;
                        case "Subscription":
                            // A subscription that fails its own checks is stored as null, but the
                            // profile is still kept.
                            _profile.setSubscription(new SubscriptionAdapter().readSubscription(in));
                            break;
                        default:
                            in.skipValue();
                    }
                }
            }
            in.endObject();
            // Only a null object fails this check, and _profile is never null, so every object
            // read yields a profile.
            if (!isInvalidCustomerProfile(_profile)) {
                profile = _profile;
            }
        } else {
            // A non-object value is consumed so the reader stays aligned, and the result is null.
            in.skipValue();
        }
        return profile;
    }

    public boolean isInvalidCustomerProfile(UserAccount value) {
        return value == null;
    }
}
