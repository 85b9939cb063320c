/*
 * Models one subscription: its ids, status, naming, flags and two nested account records. Gson
 * reads and writes it through SubscriptionAdapter rather than by field names. It moves between
 * Android components as a Parcelable, whose writer and reader handle the same eleven fields in the
 * same order.
 */
package ph.com.calmebex.smartapi.models.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;

import ph.com.calmebex.smartapi.adapters.SubscriptionAdapter;
import ph.com.calmebex.smartapi.models.hermosa.OCSAcctInfo;

@JsonAdapter(SubscriptionAdapter.class)
public class Subscription implements Parcelable {
	private String offerCode;
	private String category;
	/**
	 * statusCode, subscriptionId, nickname and displayName all feed hashCode. Changing any of them
	 * while the instance is in a HashSet, or is a HashMap key, changes its hash and strands it in
	 * the wrong bucket.
	 */
	private int statusCode;
	private long subscriptionId;
	private String nickname;
	private boolean isDefault;
	private boolean validated;
	private String displayName;
	private boolean vip;
	private String subType;
	private AccountInfo accountInfo;
	private OCSAcctInfo ocsAccountInfo;

	public String getOfferCode() {
		return offerCode;
	}

	public void setOfferCode(String offerCode) {
		this.offerCode = offerCode;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public long getSubscriptionId() {
		return subscriptionId;
	}

	public void setSubscriptionId(long subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public boolean isValidated() {
		return validated;
	}

	public void setValidated(boolean validated) {
		this.validated = validated;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Returns null when there is no display name, rather than the prefix joined to "null".
	 * Otherwise it joins the two, so prefix "My " and name "Work" give "My Work".
	 */
	public String prefixDisplayName(String prefix) {
		return displayName == null ? null : prefix + displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public boolean isUnset() {
		// True for the state left by the no-arg constructor, where no category and no subscription
		// id are set.
		return this.category == null && this.subscriptionId == 0L;
	}

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}

	public void setAccountInfo(AccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}

	public OCSAcctInfo getOcsAccountInfo() {
		return ocsAccountInfo;
	}

	public void setOcsAccountInfo(OCSAcctInfo ocsAccountInfo) {
		this.ocsAccountInfo = ocsAccountInfo;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	/**
	 * Calling "MTX".equals means a null current OCS value yields false, and a missing
	 * ocsAccountInfo yields false as well.
	 */
	public boolean isMtxAccount() {
		return ocsAccountInfo != null && "MTX".equals(ocsAccountInfo.getCurrentOcs());
	}

	/**
	 * True only for status codes 50000, 50002 and 50005; any other value, including the default 0,
	 * gives false.
	 */
	public boolean hasSpecialStatus() {
		switch (statusCode) {
			case 50000:
			case 50002:
			case 50005:
				return true;
			default:
				return false;
		}
	}

	@Override
	public String toString() {
		// Returns displayName as it is, which may be null.
		return this.displayName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		Subscription that = (Subscription) o;

		// Equality uses statusCode, subscriptionId, nickname and displayName only. Every
		// other field is ignored.
		if (this.statusCode != that.statusCode) {
			return false;
		}
		if (this.subscriptionId != that.subscriptionId) {
			return false;
		}
		if (this.nickname == null ? that.nickname != null : !this.nickname.equals(that.nickname)) {
			return false;
		}
		return displayName == null ? that.displayName == null : displayName.equals(that.displayName);
	}

	@Override
	public int hashCode() {
		// Combines the same four fields as equals, using a multiplier of 31, so equal objects get
		// equal hashes. For example, a subscriptionId of 0x100000002 folds to 1 ^ 2 = 3.
		int result = this.statusCode;
		// This folds the 64-bit id into 32 bits, the same way as Long.hashCode.
		result = 31 * result + (int) (this.subscriptionId ^ (this.subscriptionId >>> 32));
		result = 31 * result + (this.nickname != null ? this.nickname.hashCode() : 0);
		result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * vip is not written, so it comes back false after unparcelling. accountInfo and
	 * ocsAccountInfo must themselves be Parcelable. Each value written here has to be read at the
	 * same position in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.offerCode);
		dest.writeString(this.category);
		dest.writeInt(this.statusCode);
		dest.writeLong(this.subscriptionId);
		dest.writeString(this.nickname);
		dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
		dest.writeByte(this.validated ? (byte) 1 : (byte) 0);
		dest.writeString(this.displayName);
		dest.writeString(this.subType);
		dest.writeParcelable(this.accountInfo, flags);
		dest.writeParcelable(this.ocsAccountInfo, flags);
	}

	public Subscription() {
	}

	protected Subscription(Parcel in) {
		this.offerCode = in.readString();
		this.category = in.readString();
		this.statusCode = in.readInt();
		this.subscriptionId = in.readLong();
		this.nickname = in.readString();
		this.isDefault = in.readByte() != 0;
		this.validated = in.readByte() != 0;
		this.displayName = in.readString();
		this.subType = in.readString();
		// Each nested object is read with its own class's loader so that the Parcel can
		// instantiate it; either one comes back null if null was written.
		this.accountInfo = in.readParcelable(AccountInfo.class.getClassLoader());
		this.ocsAccountInfo = in.readParcelable(OCSAcctInfo.class.getClassLoader());
	}

	public static final Parcelable.Creator<Subscription> CREATOR = new Parcelable.Creator<Subscription>() {
		public Subscription createFromParcel(Parcel source) {
			return new Subscription(source);
		}

		public Subscription[] newArray(int size) {
			return new Subscription[size];
		}
	};
}
