/*
 * Holds terms text that Gson reads from a JSON "Tnc" field.
 */
package ph.com.calmebex.smartapi.models.dp;

import com.google.gson.annotations.SerializedName;

public class DpTerms {
    @SerializedName("Tnc")
    private String tnc;
    public String getTnc(){
        return this.tnc;
    }
}
