/*
 * Models one bill statement read from JSON or from push data, and carries it between screens as a
 * Parcelable. Which link field is filled depends on the source. For a push statement, Gson leaves
 * url null and the link is in encryptedUrl. All four values stay as the received text.
 */
package ph.com.calmebex.smartapi.models.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One bill statement: {"date", "invoiceNo", "url"}; push data carries "encryptedUrl" instead of
 * "url".
 */
public class EStatement implements Parcelable {

    @SerializedName("date")
    private String date;

    @SerializedName("invoiceNo")
    private String invoiceNo;

    @SerializedName("url")
    private String url;

    @SerializedName("encryptedUrl")
    private String encryptedUrl;

    public String getDate() {
        return date;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getUrl() {
        return url;
    }

    public String getEncryptedUrl() {
        return encryptedUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes four strings in field order, which the constructor below reads back in the same
        // order.
        dest.writeString(this.date);
        dest.writeString(this.invoiceNo);
        dest.writeString(this.url);
        dest.writeString(this.encryptedUrl);
    }

    protected EStatement(Parcel in) {
        this.date = in.readString();
        this.invoiceNo = in.readString();
        this.url = in.readString();
        this.encryptedUrl = in.readString();
    }

    public static final Creator<EStatement> CREATOR = new Creator<EStatement>() {
        @Override
        public EStatement createFromParcel(Parcel source) {
            return new EStatement(source);
        }

        @Override
        public EStatement[] newArray(int size) {
            return new EStatement[size];
        }
    };
}
