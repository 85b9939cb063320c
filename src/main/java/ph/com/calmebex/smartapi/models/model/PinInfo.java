package ph.com.calmebex.smartapi.models.model;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the single PIN code read from the "PinCode" key.
 */
public class PinInfo {

    @SerializedName("PinCode")
    private String pinCode;

    public String getPinCode() {
        return pinCode;
    }

}
