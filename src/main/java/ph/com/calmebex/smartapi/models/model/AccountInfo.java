/*
 * Carries one account's details as Gson reads them into twelve String fields, and lets screens
 * pass them as a Parcelable. Every value stays server text, so amounts and dates are not parsed
 * here and formatting or arithmetic falls to callers. Getters return the fields unchanged, which
 * is null for any key missing from the response.
 */
package ph.com.calmebex.smartapi.models.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A postpaid account: name and number, plan, status, balance and due amount, due date, billing
 * cycle, auto-debit status ("Enrolled" when enrolled), and the contract's plan code (ContractId)
 * and current credit limit (ContractType).
 */
public class AccountInfo implements Parcelable {

    @SerializedName("AccountName")
    private String accountName;

    @SerializedName("AccountNumber")
    private String accountNumber;

    @SerializedName("SubscriberNumber")
    private String subscriberNumber;

    @SerializedName("Plan")
    private String plan;

    @SerializedName("Status")
    private String status;

    /**
     * Balance, Due and DueDate are kept as received, and nothing here checks their format.
     */
    @SerializedName("Balance")
    private String balance;

    @SerializedName("Due")
    private String due;

    @SerializedName("DueDate")
    private String dueDate;

    @SerializedName("BillingCycle")
    private String billingCycle;

    @SerializedName("AdaStatus")
    private String adaStatus;

    @SerializedName("ContractId")
    private String contractId;

    @SerializedName("ContractType")
    private String contractType;

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getSubscriberNumber() {
        return subscriberNumber;
    }

    public String getPlan() {
        return plan;
    }

    public String getStatus() {
        return status;
    }

    public String getBalance() {
        return balance;
    }

    public String getDue() {
        return due;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getBillingCycle() {
        return billingCycle;
    }

    public String getAdaStatus() {
        return adaStatus;
    }

    public String getContractId() {
        return contractId;
    }

    public String getContractType() {
        return contractType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format. The constructor below reads the same twelve
        // fields in this order, so a new field has to go into both at the same position.
        dest.writeString(this.accountName);
        dest.writeString(this.accountNumber);
        dest.writeString(this.subscriberNumber);
        dest.writeString(this.plan);
        dest.writeString(this.status);
        dest.writeString(this.balance);
        dest.writeString(this.due);
        dest.writeString(this.dueDate);
        dest.writeString(this.billingCycle);
        dest.writeString(this.adaStatus);
        dest.writeString(this.contractId);
        dest.writeString(this.contractType);
    }

    /**
     * Reads back in writeToParcel's order. If the orders differ, every later field lands in the
     * wrong slot, for example contractId in contractType.
     */
    protected AccountInfo(Parcel in) {
        this.accountName = in.readString();
        this.accountNumber = in.readString();
        this.subscriberNumber = in.readString();
        this.plan = in.readString();
        this.status = in.readString();
        this.balance = in.readString();
        this.due = in.readString();
        this.dueDate = in.readString();
        this.billingCycle = in.readString();
        this.adaStatus = in.readString();
        this.contractId = in.readString();
        this.contractType = in.readString();
    }

    /**
     * Android's unparceling entry point. newArray returns an array whose slots are all null.
     */
    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel source) {
            return new AccountInfo(source);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
}
