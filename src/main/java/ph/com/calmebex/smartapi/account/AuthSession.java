package ph.com.calmebex.smartapi.account;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills fields by the JSON keys below. Outside parsing, only the access token, client id and
 * transaction access token can be set.
 */
public class AuthSession {

    @SerializedName("AccessToken")
    private String accessToken;

    @SerializedName("RefreshToken")
    private String refreshToken;

    /**
     * Either key spelling is accepted when parsing; Gson always writes MSAID when serializing.
     */
    @SerializedName(value = "MSAID", alternate = "MsaId")
    private String msaId;

    @SerializedName("clientId")
    private String clientId;

    private String transactionAccessToken;

    public AuthSession() {
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getMsaId() {
        return msaId;
    }



    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setTransactionAccessToken(String transactionAccessToken) {
        this.transactionAccessToken = transactionAccessToken;
    }
}
