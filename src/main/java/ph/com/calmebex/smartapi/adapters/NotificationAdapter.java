/*
 * Converts a PromoDetail to and from a notification JSON object that comes in two shapes: one with
 * Timestamp and Spiel keys, the other with notification_date and spiel keys and a different date
 * pattern. Writing picks the shape by whether the subtitle is null; reading accepts either. A
 * notification without a valid-until date is written as null and read back as null.
 */
package ph.com.calmebex.smartapi.adapters;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import ph.com.calmebex.smartapi.models.model.PromoDetail;

/**
 * Adapter for {@link ph.com.calmebex.smartapi.models.model.PromoDetail} that
 * represents promo notifications.
 */
public class NotificationAdapter extends NullSafeAdapter<PromoDetail> {
    @Override
    public void write(JsonWriter out, PromoDetail value) throws IOException {
        writeNotification(out, value);
    }

    @Override
    public PromoDetail read(JsonReader in) throws IOException {
        return readNotification(in);
    }

    public void writeNotification(JsonWriter out, PromoDetail promo) throws IOException {
        // Serializing nulls keeps keys such as header present with a null value.
        out.setSerializeNulls(true);
        if (isInvalidNotification(promo)) {
            out.nullValue();
        } else {
            out.beginObject()
                .name("type").value(promo.getTitle())
                .name("details").value(promo.getFooter())
                .name("header").value(promo.getSubtitle());
            // With no subtitle, the 12-hour pattern with an AM/PM marker is used, and Locale.US
            // keeps that marker in English; otherwise a zero-padded 24-hour pattern is used.
            if (promo.getSubtitle() == null) {
                out.name("Timestamp").value(AdapterUtils.formatDate(promo.getValidUntil(), "M/d/yyyy h:mm:ss a"))
                    .name("Spiel").value(promo.getBodyHtml());
            } else {
                out.name("notification_date").value(AdapterUtils.formatDate(promo.getValidUntil(), "MM-dd-yyyy HH:mm:ss"))
                    .name("spiel").value(promo.getBodyHtml());
            }
            out.endObject();
        }
    }

    public PromoDetail readNotification(JsonReader in) throws IOException {
        PromoDetail notification = null;
        if (in.peek() == JsonToken.BEGIN_OBJECT) {
            PromoDetail _notification = new PromoDetail();
            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                // A null header is skipped, leaving the subtitle null, so writing the result again
                // picks the Timestamp shape.
                if (in.peek() == JsonToken.NULL) {
                    in.skipValue();
                } else {
                    switch (name) {
                        case "type":
                            _notification.setTitle(in.nextString());
                            break;
                        // Both spellings of the spiel key feed the same body field.
                        case "spiel":
                        case "Spiel":
                            _notification.setBody(in.nextString());
                            break;
                        // Timestamp and notification_date both set the valid-until date; if both
                        // appear, the later key in the object wins, and an unparseable value sets
                        // it to null.
                        case "Timestamp":
                            _notification.setValidUntil(AdapterUtils.parseDate(in.nextString(), "M/d/yyyy h:mm:ss a"));
                            break;
                        case "notification_date":
                            _notification.setValidUntil(AdapterUtils.parseDate(in.nextString(), "MM-dd-yyyy HH:mm:ss"));
                            break;
                        case "header":
                            _notification.setSubtitle(in.nextString());
                            break;
                        case "details":
                            _notification.setFooter(in.nextString());
                            break;
                        default:
                            in.skipValue();
                    }
                }
            }
            in.endObject();

            // A missing or unparseable date makes the whole notification read as null.
            if (!isInvalidNotification(_notification)) {
                notification = _notification;
            }
        } else {
            in.skipValue();
        }
        return notification;
    }

    public boolean isInvalidNotification(PromoDetail promo) {
        return promo == null || promo.getValidUntil() == null;
    }
}
