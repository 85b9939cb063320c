/*
 * Wraps one org.json JSONObject so fields can be added in a chain and read out as a JSON string or
 * its bytes. Start empty or from parsed text, then put as needed.
 */
package ph.com.calmebex.smartapi.lookup;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {

    private JSONObject json;

    public JsonBuilder() {
        json = new JSONObject();
    }

    /**
     * A malformed string surfaces as an unchecked RuntimeException carrying the parser's message.
     */
    public JsonBuilder(String jsonString) {
        try {
            json = new JSONObject(jsonString);
        } catch (JSONException e) {
            throw new RuntimeException("Invalid JSON string: " + e.getMessage());
        }
    }

    public JsonBuilder put(String key, int value) {
        try { json.putOpt(key, value); } catch (JSONException e) {}
        return this;
    }

    /**
     * putOpt stores nothing when the key or value is null, so any earlier entry stays.
     */
    public JsonBuilder put(String key, String value) {
        try { json.putOpt(key, value); } catch (JSONException e) {}
        return this;
    }

    public String toJson() {
        return json.toString();
    }

    public byte[] toBytes() {
        return json.toString().getBytes();
    }
}
