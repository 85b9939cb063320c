/*
 * Holds one consent as Gson reads it from JSON, and passes it between screens as a Parcelable.
 * YesNoAdapter turns the Y/N preference into an int, which isChecked and setChecked read and
 * write. Once setChecked has run, status is 1 or 2 and never 0 again.
 */
package ph.com.calmebex.smartapi.models.dp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import ph.com.calmebex.smartapi.adapters.YesNoAdapter;

/**
 * One data-privacy consent of a line: {"Type", "Preference": "Y"|"N", "Text", "Summary"}. The
 * preference is held as status 2 (Y), 1 (N) or 0 (not given); a checked box is status 2.
 */
public class Consent implements Parcelable {

    @SerializedName("Type")
    private String type;

    @SerializedName("Preference")
    @JsonAdapter(YesNoAdapter.class)
    private int status;

    @SerializedName("Text")
    private String text;

    @SerializedName("Summary")
    private String summary;

    public Consent() {
    }

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The consent's wording, or its type when the server sends none.
     */
    public String getText() {
        // A null text with a null type returns null.
        return text != null ? text : type;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isChecked() {
        // Status 0 (not given) and 1 (N) both read as unchecked.
        return status == 2;
    }

    public void setChecked(boolean checked) {
        this.status = checked ? 2 : 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below reads the four fields in exactly this order, so the two must
        // change together.
        dest.writeString(this.type);
        dest.writeInt(this.status);
        dest.writeString(this.text);
        dest.writeString(this.summary);
    }

    protected Consent(Parcel in) {
        this.type = in.readString();
        // Status travels as a plain int, so 0, 1 and 2 all survive the round trip.
        this.status = in.readInt();
        this.text = in.readString();
        this.summary = in.readString();
    }

    public static final Creator<Consent> CREATOR = new Creator<Consent>() {
        @Override
        public Consent createFromParcel(Parcel source) {
            return new Consent(source);
        }

        @Override
        public Consent[] newArray(int size) {
            return new Consent[size];
        }
    };
}
