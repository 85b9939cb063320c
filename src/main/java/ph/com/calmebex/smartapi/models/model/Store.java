/*
 * Describes a branch location that Gson reads from JSON, plus a distance that is set later through
 * setDistance. It is passed between components as a Parcelable. The Parcel form holds the nine
 * JSON fields but not the distance.
 */
package ph.com.calmebex.smartapi.models.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Store implements Parcelable {

	@SerializedName("branchId")
	private String branchId;
	@SerializedName("branchType")
	private String branchType;
	@SerializedName("region")
	private String region;
	@SerializedName("branchName")
	private String branchName;
	@SerializedName("address")
	private String address;
	@SerializedName("contactNumber")
	private String contactNumber;
	@SerializedName("storeHours")
	private String storeHours;
	@SerializedName("latitude")
	private double latitude;
	@SerializedName("longitude")
	private double longitude;

	@Expose(deserialize = false, serialize = false)
	private double distance;

	/**
	 * Gson uses this no-arg constructor, so a freshly parsed store reports a NaN distance until
	 * setDistance is called.
	 */
	public Store() {
		this.distance = Double.NaN;
	}

	public String getBranchName() {
		return branchName;
	}

	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.branchId);
		dest.writeString(this.branchType);
		dest.writeString(this.region);
		dest.writeString(this.branchName);
		dest.writeString(this.address);
		dest.writeString(this.contactNumber);
		dest.writeString(this.storeHours);
		dest.writeDouble(this.latitude);
		dest.writeDouble(this.longitude);
	}

	/**
	 * Distance is not read here, so an unparcelled store reports 0.0 rather than the NaN that the
	 * no-arg constructor sets.
	 */
	protected Store(Parcel in) {
		this.branchId = in.readString();
		this.branchType = in.readString();
		this.region = in.readString();
		this.branchName = in.readString();
		this.address = in.readString();
		this.contactNumber = in.readString();
		this.storeHours = in.readString();
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
	}

	public static final Parcelable.Creator<Store> CREATOR = new Parcelable.Creator<Store>() {
		public Store createFromParcel(Parcel source) {
			return new Store(source);
		}

		public Store[] newArray(int size) {
			return new Store[size];
		}
	};
}
