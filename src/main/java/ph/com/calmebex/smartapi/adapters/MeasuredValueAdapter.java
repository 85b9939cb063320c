/*
 * Converts a usage item to and from a small JSON object with unit, value, date and display keys.
 * The keys map crosswise: "unit" carries the item's description and "value" carries its unit
 * field. Both directions drop an item whose unit field is empty, writing or returning null.
 */
package ph.com.calmebex.smartapi.adapters;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import ph.com.calmebex.smartapi.models.hermosa.UsageResponse;

/**
 * Adapter for {@link ph.com.calmebex.smartapi.models.hermosa.UsageResponse.UsageItem}
 * that represents usage data.
 */
public class MeasuredValueAdapter extends NullSafeAdapter<UsageResponse.UsageItem> {
    @Override
    public void write(JsonWriter out, UsageResponse.UsageItem value) throws IOException {
        writeMeasuredValue(out, value);
    }

    @Override
    public UsageResponse.UsageItem read(JsonReader in) throws IOException {
        return readMeasuredValue(in);
    }

    public void writeMeasuredValue(JsonWriter out, UsageResponse.UsageItem usage) throws IOException {
        // Keeps a null date or display text as a key with a null value instead of omitting it.
        out.setSerializeNulls(true);
        if (isInvalidMeasuredValue(usage)) {
            out.nullValue();
        } else {
            // The date pattern has a literal T and three millisecond digits; formatDate yields
            // null for a null date, which is written as JSON null.
            out.beginObject()
                    .name("unit").value(usage.getDescription())
                    .name("value").value(usage.getUnit())
                    .name("date").value(AdapterUtils.formatDate(usage.getDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS"))
                    .name("display").value(usage.getDisplayText())
                    .endObject();
        }
    }

    public UsageResponse.UsageItem readMeasuredValue(JsonReader in) throws IOException {
        UsageResponse.UsageItem usage = null;
        if (in.peek() == JsonToken.BEGIN_OBJECT) {
            UsageResponse.UsageItem _usage = new UsageResponse.UsageItem();

            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                // Null values are skipped, so for example a null "value" leaves the unit unset and
                // the item is rejected below.
                if (in.peek() == JsonToken.NULL) {
                    in.skipValue();
                } else {
                    switch (name) {
                        case "unit":
                            _usage.setDescription(in.nextString());
                            break;
                        case "value":
                            _usage.setUnit(in.nextString());
                            break;
                        case "date":
                            _usage.setDate(AdapterUtils.parseDate(in.nextString(), "yyyy-MM-dd'T'HH:mm:ss.SSS"));
                            break;
                        case "display":
                            // The display text read here goes into the amount field.
                            _usage.setAmount(in.nextString());
                            break;
                        default:
                            in.skipValue();
                    }
                }
            }
            in.endObject();

            // An item is kept only when "value" supplied non-empty text.
            if (!isInvalidMeasuredValue(_usage)) {
                usage = _usage;
            }
        } else {
            // Non-object input is consumed whole and gives null.
            in.skipValue();
        }
        return usage;
    }

    public boolean isInvalidMeasuredValue(UsageResponse.UsageItem value) {
        return value == null || AdapterUtils.isBlank(value.getUnit());
    }
}
