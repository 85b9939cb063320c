/*
 * Models a promo add-on that Gson reads from JSON. It holds a promo name, a channel and a list of
 * Component entries on top of the fields inherited from Package. Instances move between Android
 * components as Parcelables. writeToParcel writes the add-on's own fields and then the inherited
 * ones, and the Parcel constructor reads them back in that same order, with each Component rebuilt
 * through its own CREATOR.
 */
package ph.com.calmebex.smartapi.models.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddOn extends Package {
    @SerializedName("PromoName")
    private String promoName;
    @SerializedName("ComponentList")
    private List<Component> components;
    @SerializedName("Channel")
    private String channel;

    public List<Component> getComponents() {
        return components;
    }

    public String getPromoName() {
        return promoName;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * When isPasaMbAllowed is false this returns false without parsing anything. Otherwise it
     * parses only the first component's value as an int, so "50" gives true and "49" gives false.
     * Any exception ends in false, such as a null or empty list, a null value, or a value like
     * "50.5" that Integer.parseInt rejects.
     */
    public boolean hasHighValueComponent() {
        try {
            return isPasaMbAllowed() && Integer.parseInt(getComponents().get(0).getValue()) >= 50;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public String toString() {
        // A non-empty promoName wins. Otherwise the loop stops at the first non-empty component
        // description, so descriptions [null, "", "5GB"] give "5GB". If no description qualifies,
        // the result is the last one examined, which is null or empty, and an empty list gives
        // null.
        String display = null;

        if (TextUtils.isEmpty(promoName)) {
            for (Component component : components) {
                display = component.getDescription();
                if (!TextUtils.isEmpty(display)) break;
            }
        } else {
            display = promoName;
        }
        return display;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values carry no names, so this order must match the Parcel constructor exactly; a
        // new field has to go in at the same position in both.
        dest.writeString(this.promoName);
        dest.writeTypedList(this.components);
        dest.writeString(this.channel);
        dest.writeString(this.packageId);
        dest.writeString(this.promoId);
        dest.writeString(this.promoType);
        dest.writeByte(this.autoRenewable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.autoRenewalOn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.pasaMbAllowed ? (byte) 1 : (byte) 0);
    }

    public AddOn() {
    }

    protected AddOn(Parcel in) {
        this.promoName = in.readString();
        this.components = in.createTypedArrayList(AddOn.Component.CREATOR);
        this.channel = in.readString();
        this.packageId = in.readString();
        this.promoId = in.readString();
        this.promoType = in.readString();
        this.autoRenewable = in.readByte() != 0;
        this.autoRenewalOn = in.readByte() != 0;
        this.pasaMbAllowed = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AddOn> CREATOR = new Parcelable.Creator<AddOn>() {
        public AddOn createFromParcel(Parcel source) {
            return new AddOn(source);
        }

        public AddOn[] newArray(int size) {
            return new AddOn[size];
        }
    };

    public static class Component implements Parcelable {
        @SerializedName("Description")
        private String description;
        @SerializedName("Value")
        private String value;
        @SerializedName("ExpiryDate")
        private String expiryDate;

        public String getDescription() {
            return description;
        }

        public String getValue() {
            return value;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.description);
            dest.writeString(this.value);
            dest.writeString(this.expiryDate);
        }

        public Component() {
        }

        protected Component(Parcel in) {
            this.description = in.readString();
            this.value = in.readString();
            this.expiryDate = in.readString();
        }

        public static final Parcelable.Creator<Component> CREATOR = new Parcelable.Creator<Component>() {
            public Component createFromParcel(Parcel source) {
                return new Component(source);
            }

            public Component[] newArray(int size) {
                return new Component[size];
            }
        };
    }
}
