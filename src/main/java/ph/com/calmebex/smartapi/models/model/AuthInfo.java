/*
 * Gson-mapped holder for an authentication reply: four JSON keys bind to the fields. The user
 * registration key and client id can also be set by code, while the request token and OTP flag are
 * only read.
 */
package ph.com.calmebex.smartapi.models.model;

import com.google.gson.annotations.SerializedName;

public class AuthInfo {

    @SerializedName("UserRegKey")
    private String userRegKey;

    @SerializedName("ClientId")
    private String clientId;

    @SerializedName("RequestToken")
    private String requestToken;

    /**
     * Primitive, so a reply without the OTPRequired key leaves it false.
     */
    @SerializedName("OTPRequired")
    private boolean otpRequired;

    public String getUserRegKey() {
        return userRegKey;
    }

    public String getClientId() {
        return clientId;
    }

    public void setUserRegKey(String userRegKey) {
        this.userRegKey = userRegKey;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getRequestToken() {
        return requestToken;
    }

    public boolean isOtpRequired() {
        return otpRequired;
    }

}
