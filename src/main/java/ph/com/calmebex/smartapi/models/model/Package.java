/*
 * Base class for the Gson- and Parcel-backed package types. It holds the ids, the promo type and
 * three flags, which each subclass writes and reads in its own Parcel code.
 */
package ph.com.calmebex.smartapi.models.model;

import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public abstract class Package implements Parcelable {
	@SerializedName("PackageId")
	protected String packageId;
	@SerializedName("PromoId")
	protected String promoId;
	@SerializedName("PromoType")
	protected String promoType;
	@SerializedName("IsAutoRenewable")
	protected boolean autoRenewable;
	@SerializedName("IsAutoRenewalOn")
	protected boolean autoRenewalOn;
	@SerializedName("IsPasaMBAllowed")
	protected boolean pasaMbAllowed;

	public String getPromoId() {
		return promoId;
	}

	public String getPromoType() {
		return promoType;
	}

	public boolean isAutoRenewable() {
		return autoRenewable;
	}

	public boolean isAutoRenewalOn() {
		return autoRenewalOn;
	}

	public boolean isPasaMbAllowed() {
		return pasaMbAllowed;
	}

	/**
	 * Two packages are equal only when they have exactly the same class and the same packageId,
	 * and two null ids count as equal. So an AddOn and an Inclusion with the same id are not
	 * equal. hashCode returns 0 for a null id.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		Package pkg = (Package) o;

		return packageId != null ? packageId.equals(pkg.packageId) : pkg.packageId == null;
	}

	@Override
	public int hashCode() {
		return packageId != null ? packageId.hashCode() : 0;
	}
}
