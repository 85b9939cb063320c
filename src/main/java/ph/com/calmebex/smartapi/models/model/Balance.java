/*
 * Groups two Gson models for a line's balances under one outer class, which itself has no fields.
 * BalanceItem has no Parcelable support, so it can only travel in memory. Postpaid can also be
 * written into a Parcel and recreated through CREATOR. Both keep every value as the server's text,
 * with no parsing of amounts or dates.
 */
package ph.com.calmebex.smartapi.models.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Balances of a line: prepaid balance items and the postpaid bill summary.
 */
public class Balance {

    /**
     * One prepaid balance (an entry of "PrepaidBalance"): name, amount and expiry date.
     */
    public static class BalanceItem {

        /**
         * The three fields are filled only by Gson, since this class has no setters or constructor
         * arguments.
         */
        @SerializedName("Name")
        private String name;

        @SerializedName("Amount")
        private String amount;

        /**
         * The expiry date stays as text, and callers parse it if they need to.
         */
        @SerializedName("Expiration")
        private String expiration;

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getExpiration() {
            return expiration;
        }
    }

    /**
     * The postpaid bill summary: current amount, plan, amount due, data balance, due date, last
     * payment, payment due and total.
     */
    public static class Postpaid implements Parcelable {

        /**
         * Amount, AmountDue, PaymentDue and Total are separate server values, and this class
         * derives none of them from the others.
         */
        @SerializedName("Amount")
        private String amount;

        @SerializedName("Plan")
        private String plan;

        @SerializedName("AmountDue")
        private String amountDue;

        @SerializedName("DataBalance")
        private String dataBalance;

        @SerializedName("DueDate")
        private String dueDate;

        @SerializedName("LastPayment")
        private String lastPayment;

        @SerializedName("PaymentDue")
        private String paymentDue;

        @SerializedName("Total")
        private String total;

        public String getAmount() {
            return amount;
        }

        public String getPlan() {
            return plan;
        }

        public String getAmountDue() {
            return amountDue;
        }

        public String getDataBalance() {
            return dataBalance;
        }

        public String getDueDate() {
            return dueDate;
        }

        public String getLastPayment() {
            return lastPayment;
        }

        public String getPaymentDue() {
            return paymentDue;
        }

        public String getTotal() {
            return total;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes eight strings in field order. The Parcel constructor reads them back in the
            // same order, so the two lists must match position for position.
            dest.writeString(this.amount);
            dest.writeString(this.plan);
            dest.writeString(this.amountDue);
            dest.writeString(this.dataBalance);
            dest.writeString(this.dueDate);
            dest.writeString(this.lastPayment);
            dest.writeString(this.paymentDue);
            dest.writeString(this.total);
        }

        /**
         * Because this constructor is protected, code outside the package and subclasses obtains a
         * Postpaid from CREATOR or from Gson.
         */
        protected Postpaid(Parcel in) {
            this.amount = in.readString();
            this.plan = in.readString();
            this.amountDue = in.readString();
            this.dataBalance = in.readString();
            this.dueDate = in.readString();
            this.lastPayment = in.readString();
            this.paymentDue = in.readString();
            this.total = in.readString();
        }

        /**
         * Android uses this to rebuild Postpaid objects and arrays when a parcel is read.
         */
        public static final Creator<Postpaid> CREATOR = new Creator<Postpaid>() {
            @Override
            public Postpaid createFromParcel(Parcel source) {
                return new Postpaid(source);
            }

            @Override
            public Postpaid[] newArray(int size) {
                return new Postpaid[size];
            }
        };
    }
}
