/*
 * Gson-mapped, read-only holder for the ResponseCode of a reply, kept as text rather than a
 * number.
 */
package ph.com.calmebex.smartapi.models.model;

import com.google.gson.annotations.SerializedName;

public class ResponseInfo {

    @SerializedName("ResponseCode")
    private String responseCode;

    public String getResponseCode() {
        return responseCode;
    }
}
