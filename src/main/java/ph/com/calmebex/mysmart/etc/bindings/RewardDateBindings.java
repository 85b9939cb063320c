/*
 * Binding adapter that joins a transaction date and time and shows them again as a month-name date
 * with a 12-hour time, falling back to the joined raw text when parsing fails.
 */
package ph.com.calmebex.mysmart.etc.bindings;

import android.databinding.BindingAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.core.log.Logger;

public abstract class RewardDateBindings {
    /**
     * Both formats are shared static instances that use the device default locale, so month names
     * follow the system language.
     */
    private static SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat displayFormat = new SimpleDateFormat("MMMM dd, yyyy hh:mm a");

    @BindingAdapter({"txn_date", "txn_time"})
    public static void setRewardDate(TextView dateView, String txnDate, String txnTime) {
        // The date must be "yyyy-MM-dd" and the time "HH:mm:ss" so that, joined by a space, they
        // match isoFormat; a null part becomes the text "null" and fails to parse.
        String date = txnDate + " " + txnTime;
        try {
            Date formattedDate = isoFormat.parse(date);
            date = displayFormat.format(formattedDate);
        } catch (ParseException e) {
            Logger.error("RewardItem", e.getMessage());
        }
        dateView.setText(date);
    }
}
