/*
 * Gson model for a usage response with separate data, voice and sms lists; callers pick one list
 * by an integer type. Each UsageItem is read and written through MeasuredValueAdapter, named by
 * @JsonAdapter, rather than by field reflection. Its fields therefore carry no JSON names, and its
 * setters are the only public way to fill them. getDisplayText exposes the amount string.
 */
package ph.com.calmebex.smartapi.models.hermosa;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

import ph.com.calmebex.smartapi.adapters.MeasuredValueAdapter;
import ph.com.calmebex.smartapi.models.model.Displayable;

public class UsageResponse {

    @SerializedName("data")
    private List<UsageItem> data;

    @SerializedName("voice")
    private List<UsageItem> voice;

    @SerializedName("sms")
    private List<UsageItem> sms;

    // 0 = data, 1 = sms, 2 = voice
    public List<UsageItem> getUsageByType(int type) {
        // Index order differs from field order, since sms is 1 and voice is 2. Any other type
        // returns null, as does a list whose key was missing from the JSON.
        List<UsageItem> result = null;

        switch (type) {
            case 0:
                result = this.data;
                break;
            case 1:
                result = this.sms;
                break;
            case 2:
                result = this.voice;
                break;
        }

        return result;
    }

    @JsonAdapter(MeasuredValueAdapter.class)
    public static class UsageItem implements Displayable {
        private String description;
        private String unit;
        private Date date;
        private String amount;

        public String getDescription() {
            return description;
        }

        public String getUnit() {
            return unit;
        }

        public Date getDate() {
            return date;
        }

        /**
         * The display text is the raw amount string, without its unit.
         */
        @Override
        public String getDisplayText() {
            return amount;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
