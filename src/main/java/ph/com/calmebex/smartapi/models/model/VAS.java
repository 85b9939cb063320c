/*
 * Groups two Gson models for value-added services. VasItem is a read-only entry with a display
 * price. Bundle also carries selection and visibility flags and is passed between Android
 * components as a Parcelable.
 */
package ph.com.calmebex.smartapi.models.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VAS {

	public static class VasItem {

		@SerializedName("VasName")
		private String name;
		@SerializedName("VasDescription")
		private String description;
		@SerializedName("ContentType")
		private String contentType;
		@SerializedName("Price")
		private String price;

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		public String getContentType() {
			return contentType;
		}

		/**
		 * String.matches must match the whole price, and the dot is a regex wildcard. So "0" and
		 * "0.00" give "Free", while "0.0" gives "P0.0" and "15" gives "P15".
		 */
		public String getDisplayPrice() {
			return price.matches("0|0.00") ? "Free" : "P" + price;
		}
	}

	public static class Bundle implements Parcelable {

		@SerializedName("Id")
		private String bundleId;
		@SerializedName("CurrentVas")
		private String currentVas;
		@SerializedName("CurrentVasDescription")
		private String currentVasDescription;
		@SerializedName("NextVas")
		private String nextVas;
		@SerializedName("NextVasDescription")
		private String nextVasDescription;
		@SerializedName("DeactivationDate")
		private String deactivationDate;
		private boolean selected;
		private boolean visible;

		public String getBundleId() {
			return bundleId;
		}

		public String getCurrentVas() {
			return currentVas;
		}

		public String getCurrentVasDescription() {
			return currentVasDescription;
		}

		public String getNextVasDescription() {
			return nextVasDescription;
		}

		public String getDeactivationDate() {
			return deactivationDate;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public boolean isVisible() {
			return visible;
		}

		public void setVisible(boolean visible) {
			this.visible = visible;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes six strings and then the two flags as bytes; the Parcel constructor reads
			// them back in this exact order, so the two must change together.
			dest.writeString(this.bundleId);
			dest.writeString(this.currentVas);
			dest.writeString(this.currentVasDescription);
			dest.writeString(this.nextVas);
			dest.writeString(this.nextVasDescription);
			dest.writeString(this.deactivationDate);
			dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
			dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
		}

		public Bundle() {
		}

		protected Bundle(Parcel in) {
			this.bundleId = in.readString();
			this.currentVas = in.readString();
			this.currentVasDescription = in.readString();
			this.nextVas = in.readString();
			this.nextVasDescription = in.readString();
			this.deactivationDate = in.readString();
			this.selected = in.readByte() != 0;
			this.visible = in.readByte() != 0;
		}

		/**
		 * Android finds this object through the public static final field named CREATOR when
		 * rebuilding a Bundle from a Parcel, so the field's name and modifiers must stay as they
		 * are.
		 */
		public static final Parcelable.Creator<Bundle> CREATOR = new Parcelable.Creator<Bundle>() {
			public Bundle createFromParcel(Parcel source) {
				return new Bundle(source);
			}

			public Bundle[] newArray(int size) {
				return new Bundle[size];
			}
		};
	}
}
