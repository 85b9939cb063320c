/*
 * Holds a postal address and contact numbers under the JSON keys named in each @SerializedName. It
 * has setters but no getters, so callers fill it in code and its values are only read back through
 * reflection, as Gson serialization does.
 */
package ph.com.calmebex.smartapi.models.model;

import com.google.gson.annotations.SerializedName;

public class Address {
	@SerializedName("currentAddress")
	private String currentAddress;
	@SerializedName("houseNo")
	private String houseNo;
	@SerializedName("roomNo")
	private String roomNo;
	@SerializedName("floorNo")
	private String floorNo;
	@SerializedName("buildingName")
	private String buildingName;
	@SerializedName("street")
	private String street;
	@SerializedName("subdivision")
	private String subdivision;
	@SerializedName("barangay")
	private String barangay;
	@SerializedName("city")
	private String city;
	@SerializedName("province")
	private String province;
	@SerializedName("zipCode")
	private String zipCode;
	@SerializedName("country")
	private String country;
	@SerializedName("contactNo")
	private String contactNo;
	@SerializedName("landlineNo")
	private String landlineNo;

	/**
	 * Each setter stores its argument unchanged, null included. Under Gson's default settings a
	 * null field is left out of the written JSON rather than written as null, so unset parts of
	 * the address do not appear at all.
	 */
	public void setCurrentAddress(String currentAddress) {
		this.currentAddress = currentAddress;
	}

	public void setHouseNo(String houseNo) {
		this.houseNo = houseNo;
	}

	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}

	public void setFloorNo(String floorNo) {
		this.floorNo = floorNo;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setSubdivision(String subdivision) {
		this.subdivision = subdivision;
	}

	public void setBarangay(String barangay) {
		this.barangay = barangay;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setContactNo(String contactNo) {
		this.contactNo = contactNo;
	}

	public void setLandlineNo(String landlineNo) {
		this.landlineNo = landlineNo;
	}
}
