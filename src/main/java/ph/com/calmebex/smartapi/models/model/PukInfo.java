/*
 * Gson-mapped service request reply that carries two PUK codes, with the request number inherited
 * from ServiceRequest.
 */
package ph.com.calmebex.smartapi.models.model;

import com.google.gson.annotations.SerializedName;

public class PukInfo extends ServiceRequest {

    @SerializedName("Puk1")
    private String puk1;

    @SerializedName("Puk2")
    private String puk2;

    public String getPuk1() {
        return puk1;
    }

    public String getPuk2() {
        return puk2;
    }
}
