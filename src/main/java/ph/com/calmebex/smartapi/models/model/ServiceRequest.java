/*
 * Gson-mapped base for service request replies. It holds the SRNumber in a protected field that
 * subclasses such as PukInfo inherit.
 */
package ph.com.calmebex.smartapi.models.model;

import com.google.gson.annotations.SerializedName;

public class ServiceRequest {

    @SerializedName("SRNumber")
    protected String srNumber;

    public String getSrNumber() {
        return srNumber;
    }
}
