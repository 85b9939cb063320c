/*
 * Models one plan inclusion, with a description, a value and a unit, on top of the Package fields.
 * Gson reads it from JSON and it is passed between components as a Parcelable. writeToParcel and
 * the Parcel constructor move the same nine fields in the same order, with the subclass fields
 * first.
 */
package ph.com.calmebex.smartapi.models.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class Inclusion extends Package {
    @SerializedName("Description")
    private String description;
    @SerializedName("Value")
    private String value;
    @SerializedName("Unit")
    private String unit;

    public String getDescription() {
        return description;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * The value is parsed as a float and truncated to an int before the check against 50. So
     * "50.5" becomes 50 and gives true, while "49.9" becomes 49 and gives false. A null value is
     * screened out before parsing, and a non-numeric one ends in false. Unlike AddOn, decimal
     * strings are accepted here.
     */
    public boolean hasHighValue() {
        try {
            return isPasaMbAllowed() && value != null && (int) Float.parseFloat(value) >= 50;
        } catch (NumberFormatException e) {
        }
        return false;
    }

    @Override
    public String toString() {
        // Never returns null; a missing description shows as "Plan Inclusion - null".
        return "Plan Inclusion - " + description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeString(this.value);
        dest.writeString(this.unit);
        dest.writeString(this.packageId);
        dest.writeString(this.promoId);
        dest.writeString(this.promoType);
        dest.writeByte(this.autoRenewable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.autoRenewalOn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.pasaMbAllowed ? (byte) 1 : (byte) 0);
    }

    public Inclusion() {
    }

    protected Inclusion(Parcel in) {
        this.description = in.readString();
        this.value = in.readString();
        this.unit = in.readString();
        this.packageId = in.readString();
        this.promoId = in.readString();
        this.promoType = in.readString();
        this.autoRenewable = in.readByte() != 0;
        this.autoRenewalOn = in.readByte() != 0;
        this.pasaMbAllowed = in.readByte() != 0;
    }

    public static final Creator<Inclusion> CREATOR = new Creator<Inclusion>() {
        public Inclusion createFromParcel(Parcel source) {
            return new Inclusion(source);
        }

        public Inclusion[] newArray(int size) {
            return new Inclusion[size];
        }
    };
}
