/*
 * Carries three numbers, which Gson reads from "Budget", "Validity" and "Allocation", and is
 * passed between Android components as a Parcelable.
 */
package ph.com.calmebex.smartapi.models.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CYOP implements Parcelable {
	@SerializedName("Budget")
	private int budget;
	@SerializedName("Validity")
	private int validity;
	@SerializedName("Allocation")
	private long allocation;

    /**
     * The only constructor takes a Parcel. With no no-arg constructor, Gson creates instances
     * without running any constructor and sets the fields directly.
     */
    protected CYOP(Parcel in) {
        this.budget = in.readInt();
        this.validity = in.readInt();
        this.allocation = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes two ints and then a long; the Parcel constructor must read them in this same
        // order and at these same widths.
        dest.writeInt(this.budget);
        dest.writeInt(this.validity);
        dest.writeLong(this.allocation);
    }

    public static final Parcelable.Creator<CYOP> CREATOR = new Parcelable.Creator<CYOP>() {
        public CYOP createFromParcel(Parcel source) {
            return new CYOP(source);
        }

        public CYOP[] newArray(int size) {
            return new CYOP[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBudget() {
		return budget;
	}

	public int getValidity() {
		return validity;
	}

	public long getAllocation() {
		return allocation;
	}
}
