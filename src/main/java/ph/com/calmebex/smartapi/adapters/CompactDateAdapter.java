/*
 * Maps a Date to an eight-digit year-month-day string and back, with JSON null in both directions
 * for a missing date.
 */
package ph.com.calmebex.smartapi.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Adapter for handling compact dates (yyyyMMdd).
 */
public class CompactDateAdapter extends TypeAdapter<Date> {
    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        writeDate(out, value);
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        return readDate(in);
    }

    public void writeDate(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(new SimpleDateFormat("yyyyMMdd", Locale.US).format(value));
        }
    }

    public Date readDate(JsonReader in) throws IOException {
        Date date = null;

        if (in.peek() == JsonToken.NULL) {
            // The null token must be consumed so the reader can move on; the result stays null.
            in.nextNull();
        } else {
            // Gson also returns a number token as its text here, so an unquoted eight-digit value
            // parses the same as a quoted one.
            String raw = in.nextString();
            // Text that fails to parse yields null rather than an error.
            try {
                date = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(raw);
            } catch (ParseException e) {
                // do nothing
            }
        }
        return date;
    }
}
