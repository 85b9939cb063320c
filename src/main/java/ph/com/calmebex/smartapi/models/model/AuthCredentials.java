/*
 * Read-only holder for an authentication code and a client id; Gson accepts either spelling listed
 * in each annotation, for example "ClientID" or "ClientId".
 */
package ph.com.calmebex.smartapi.models.model;

import com.google.gson.annotations.SerializedName;

public class AuthCredentials {

	@SerializedName(value = "authenticationCode", alternate = "AuthenticationCode")
	private String authenticationCode;
	@SerializedName(value = "ClientID", alternate = "ClientId")
	private String clientId;

	public String getAuthenticationCode() {
		return authenticationCode;
	}

	public String getClientId() {
		return clientId;
	}
}
