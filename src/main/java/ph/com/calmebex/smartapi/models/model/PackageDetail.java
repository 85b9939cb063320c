/*
 * Read-only holder that Gson fills with a package description and the list of strings under
 * "MinList".
 */
package ph.com.calmebex.smartapi.models.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageDetail {

	@SerializedName("PackageDescription")
	private String description;
	@SerializedName("MinList")
	private List<String> minList;

	public String getDescription() {
		return description;
	}

	public List<String> getMinList() {
		return minList;
	}
}
