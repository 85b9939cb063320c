/*
 * Holds one transferable offer as Gson reads it into nine String fields, and passes it between
 * screens as a Parcelable. Price, Denomination and Points are all kept as text. Getters return
 * them unparsed, so any numeric conversion happens in callers, which also receive null for keys
 * the server left out.
 */
package ph.com.calmebex.smartapi.models.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A load or promo that can be passed to another number (an entry of "OfferList"). Price is numeric
 * text.
 */
public class PasaOffer implements Parcelable {

    /**
     * OfferId and ProductCode are separate keys, and this class keeps both without linking them.
     */
    @SerializedName("OfferId")
    private String offerId;

    @SerializedName("ProductCode")
    private String productCode;

    @SerializedName("Name")
    private String name;

    @SerializedName("Title")
    private String title;

    @SerializedName("Description")
    private String description;

    @SerializedName("PromoPitch")
    private String promoPitch;

    @SerializedName("Denomination")
    private String denomination;

    /**
     * Numeric text such as a decimal amount, held unparsed.
     */
    @SerializedName("Price")
    private String price;

    @SerializedName("Points")
    private String points;

    public String getOfferId() {
        return offerId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPromoPitch() {
        return promoPitch;
    }

    public String getDenomination() {
        return denomination;
    }

    public String getPrice() {
        return price;
    }

    public String getPoints() {
        return points;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nine strings in field order. The constructor below reads the same sequence, so a
        // field added to one must be added to the other at the same position.
        dest.writeString(this.offerId);
        dest.writeString(this.productCode);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.promoPitch);
        dest.writeString(this.denomination);
        dest.writeString(this.price);
        dest.writeString(this.points);
    }

    /**
     * Reads in writeToParcel's order. If the orders differ, price, for example, would pick up
     * another field's text.
     */
    protected PasaOffer(Parcel in) {
        this.offerId = in.readString();
        this.productCode = in.readString();
        this.name = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.promoPitch = in.readString();
        this.denomination = in.readString();
        this.price = in.readString();
        this.points = in.readString();
    }

    /**
     * Android's entry point for rebuilding PasaOffer objects and arrays from a parcel.
     */
    public static final Creator<PasaOffer> CREATOR = new Creator<PasaOffer>() {
        @Override
        public PasaOffer createFromParcel(Parcel source) {
            return new PasaOffer(source);
        }

        @Override
        public PasaOffer[] newArray(int size) {
            return new PasaOffer[size];
        }
    };
}
