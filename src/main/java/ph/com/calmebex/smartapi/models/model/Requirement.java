/*
 * Read-only holder that Gson fills with a numeric "number" and a "required" flag.
 */
package ph.com.calmebex.smartapi.models.model;

import com.google.gson.annotations.SerializedName;

public class Requirement {

	@SerializedName("number")
	private long number;
	@SerializedName("required")
	private boolean required;

	public long getNumber() {
		return number;
	}

	public boolean isRequired() {
		return required;
	}
}
