/*
 * Read-only holder for an app key and a vector, which Gson fills from the "AppKey" and "Vector"
 * JSON keys.
 */
package ph.com.calmebex.smartapi.models.model;

import com.google.gson.annotations.SerializedName;

public class AppCredentials {

	@SerializedName("AppKey")
	private String appKey;
	@SerializedName("Vector")
	private String vector;

	public String getAppKey() {
		return appKey;
	}

	public String getVector() {
		return vector;
	}
}
