/*
 * Converts between Y/N text and the integers 2 and 1, with 0 standing for any other text on input.
 */
package ph.com.calmebex.smartapi.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Adapter to convert 'Y' and 'N' to integers (2 and 1, respectively).
 */
public class YesNoAdapter extends TypeAdapter<Integer> {
    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        writeYesNo(out, value);
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        return readYesNo(in);
    }

    public void writeYesNo(JsonWriter out, Integer value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            String yesno;
            // Only 2 writes "Y"; every other value, including 0, writes "N", so a 0 read from
            // unknown text comes back as 1 after a round trip.
            switch (value) {
                case 2:
                    yesno = "Y";
                    break;
                default:
                    yesno = "N";
                    break;
            }
            out.value(yesno);
        }
    }

    public Integer readYesNo(JsonReader in) throws IOException {
        Integer value;
        try {
            // Matching is case-sensitive: "y" or "yes" reads as 0.
            switch (in.nextString()) {
                case "Y":
                    value = 2;
                    break;
                case "N":
                    value = 1;
                    break;
                default:
                    value = 0;
                    break;
            }
        } catch (IOException e) {
            // On an IOException from nextString, the value is skipped and 0 is returned.
            in.skipValue();
            value = 0;
        }
        return value;
    }
}
