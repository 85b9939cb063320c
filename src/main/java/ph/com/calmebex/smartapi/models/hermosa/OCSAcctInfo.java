/*
 * Carries account details parsed from JSON by Gson and lets them pass between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the same five fields in
 * the same order, since a Parcel holds no field names. Android rebuilds instances through CREATOR.
 * Only currentOcs has a getter.
 */
package ph.com.calmebex.smartapi.models.hermosa;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OCSAcctInfo implements Parcelable {

    @SerializedName("IsMatrixxMigrated")
    private boolean matrixxMigrated;

    @SerializedName("CurrentOCS")
    private String currentOcs;

    @SerializedName("StatusID")
    private String statusId;

    @SerializedName("ProdId")
    private String prodId;

    @SerializedName("GTAddress")
    private String gtAddress;

    public String getCurrentOcs() {
        return currentOcs;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes in as a single byte, 1 or 0; the constructor turns any nonzero byte
        // back into true.
        dest.writeByte(this.matrixxMigrated ? (byte) 1 : (byte) 0);
        dest.writeString(this.currentOcs);
        dest.writeString(this.statusId);
        dest.writeString(this.prodId);
        dest.writeString(this.gtAddress);
    }

    public OCSAcctInfo() {
    }

    protected OCSAcctInfo(Parcel in) {
        this.matrixxMigrated = in.readByte() != 0;
        this.currentOcs = in.readString();
        this.statusId = in.readString();
        this.prodId = in.readString();
        this.gtAddress = in.readString();
    }

    public static final Parcelable.Creator<OCSAcctInfo> CREATOR = new Parcelable.Creator<OCSAcctInfo>() {
        @Override
        public OCSAcctInfo createFromParcel(Parcel source) {
            return new OCSAcctInfo(source);
        }

        @Override
        public OCSAcctInfo[] newArray(int size) {
            return new OCSAcctInfo[size];
        }
    };
}
