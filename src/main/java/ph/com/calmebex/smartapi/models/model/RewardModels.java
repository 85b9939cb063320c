/*
 * Groups the Gson-mapped reward records as static nested classes: a points activity entry, a
 * balance with expiry, a cashback value, a list of voucher codes and a redeemable product. The
 * outer class has no members of its own and only serves as a namespace. Dates, times, points and
 * balances arrive as strings and are passed through unparsed. The only derived values are the
 * activity name lookup and the product description with its points suffix removed.
 */
package ph.com.calmebex.smartapi.models.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class RewardModels {

    /**
     * One entry in a points history, with the date and time kept as separate strings.
     */
    public static class PointsActivity {

        @SerializedName("ActivityType")
        private String activityType;

        @SerializedName("Date")
        private String date;

        @SerializedName("Time")
        private String time;

        @SerializedName("Remarks")
        private String remarks;

        public String getActivityName() {
            String name;
            // Switching on a null activityType throws NullPointerException, so the ActivityType
            // key must be present before this is called.
            switch (activityType) {
                // Codes are matched as exact strings, so "01" or " 1" fall through to the default.
                case "1":
                    name = "Activation";
                    break;
                case "2":
                    name = "Earning";
                    break;
                case "3":
                    name = "Redemption";
                    break;
                case "4":
                    name = "Transfer Points";
                    break;
                case "5":
                    name = "Buy Points";
                    break;
                case "6":
                    name = "Points Inquiry";
                    break;
                case "7":
                    name = "Redemption Inquiry";
                    break;
                case "8":
                    name = "Event Registration";
                    break;
                case "9":
                    name = "Unregister";
                    break;
                case "10":
                    name = "Account Linking";
                    break;
                case "11":
                    name = "Point Deduction";
                    break;
                case "12":
                    name = "Transfer Account";
                    break;
                case "13":
                    name = "Reward Expiry";
                    break;
                // Codes 14 to 17 have no case and, like any other unlisted code, map to the empty
                // string.
                case "18":
                    name = "Bills Payment";
                    break;
                // Unmatched codes return "" rather than null.
                default:
                    name = "";
                    break;
            }
            return name;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }

        public String getRemarks() {
            return remarks;
        }
    }

    /**
     * Current reward balance and its expiry date, both left as server-formatted strings.
     */
    public static class RewardBalance {

        @SerializedName("RewardBalance")
        private String rewardBalance;

        @SerializedName("ExpiryDate")
        private String expiryDate;

        public String getRewardBalance() {
            return rewardBalance;
        }

        public String getExpiryDate() {
            return expiryDate;
        }
    }

    /**
     * Cashback amount, passed through as text.
     */
    public static class Cashback {

        @SerializedName("CashbackValue")
        private String cashbackValue;

        public String getCashbackValue() {
            return cashbackValue;
        }

    }

    public static class Vouchers {

        /**
         * Package-private, unlike the other fields, but Gson binds it through reflection all the
         * same.
         */
        @SerializedName("VoucherCodes")
        List<String> voucherCodes;

        public List<String> getVoucherCodes() {
            return voucherCodes;
        }
    }

    /**
     * A redeemable reward product. Its point count, values and validity dates all stay as text.
     */
    public static class Product {

        @SerializedName("ProductCode")
        private String productCode;

        @SerializedName("Description")
        private String description;

        @SerializedName("LongDescription")
        private String longDescription;

        @SerializedName("CategoryDescription")
        private String categoryDescription;

        @SerializedName("ProductImagePath")
        private String productImagePath;

        @SerializedName("ProductValues")
        private String productValues;

        @SerializedName("StartDate")
        private String startDate;

        @SerializedName("EndDate")
        private String endDate;

        @SerializedName("NumPoints")
        private String numPoints;

        @SerializedName("AccessCode")
        private String accessCode;

        public String getProductCode() {
            return productCode;
        }

        public String getDescription() {
            return description;
        }

        public String getLongDescription() {
            return longDescription;
        }

        public String getCategoryDescription() {
            return categoryDescription;
        }

        public String getProductImagePath() {
            return productImagePath;
        }

        public String getProductValues() {
            return productValues;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getNumPoints() {
            return numPoints;
        }

        public String getAccessCode() {
            return accessCode;
        }

        // Strips a "(N pts)"-style points suffix from the description.
        public String getCleanDescription() {
            // The pattern allows spaces inside the parentheses and matches pt, pts, point or
            // points with an optional period. Every match is removed, case-sensitively: "Movie
            // Pass (50 pts)" becomes "Movie Pass " with the trailing space kept, while "(50 PTS)"
            // is left alone. A null description throws.
            return description.replaceAll("\\( *\\d+ *p(?:oin)?ts?\\.? *\\)", "");
        }

    }
}
