/*
 * Gson-mapped quota with a unit, a numeric value held as text, and start and end dates parsed by
 * CompactDateAdapter. The display text joins the formatted value with the raw unit.
 */
package ph.com.calmebex.smartapi.models.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import java.util.Date;
import ph.com.calmebex.smartapi.adapters.CompactDateAdapter;

public class Quota implements Displayable {

    @SerializedName("Unit")
    private String unit;

    @SerializedName("Value")
    private String value;

    @SerializedName("StartDate")
    @JsonAdapter(CompactDateAdapter.class)
    private Date startDate;

    @SerializedName("EndDate")
    @JsonAdapter(CompactDateAdapter.class)
    private Date endDate;

    public String getUnit() {
        return unit;
    }

    // Megabyte values keep two decimals, all other units are rounded.
    public String getFormattedValue() {
        String formatted;
        String unit = getUnit();
        // Requires a non-null unit and a value that Float.parseFloat accepts; null or non-numeric
        // text throws.
        if (unit.equalsIgnoreCase("mb")) {
            // For example, "1536.456" with unit MB gives "1536.46", and "2.5" with unit GB gives
            // "3". Both use the default locale, so the decimal separator can be a comma.
            formatted = String.format("%.2f", Float.parseFloat(value));
        } else {
            formatted = String.format("%.0f", Float.parseFloat(value));
        }
        return formatted;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    @Override
    public String getDisplayText() {
        // For example, "1536.46 MB"; the unit keeps the case it arrived with.
        return getFormattedValue() + ' ' + unit;
    }

}
