/*
 * Status pair of an integer code and a description, bound to lowercase JSON keys and readable only
 * through getters.
 */
package ph.com.calmebex.smartapi.models.model;

import com.google.gson.annotations.SerializedName;

public class StatusInfo {
    
    @SerializedName("code")
    private int code;
    
    @SerializedName("description")
    private String description;
    
    /**
     * The no-arg constructor lets Gson and subclasses create an instance whose fields are filled
     * afterwards.
     */
    protected StatusInfo() {};
    
    public StatusInfo(int code, String description) {
        this.code = code;
        this.description = description;
    }
    
    /**
     * Final getters stop subclasses from changing how the code and description are read.
     */
    public final int getCode() {
        return code;
    }

    public final String getDescription() {
        return description;
    }
    
}
