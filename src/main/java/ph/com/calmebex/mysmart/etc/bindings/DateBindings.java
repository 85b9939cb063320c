/*
 * Binding adapter for the "date" attribute: it shows a non-null Date in a TextView as a US-English
 * full month name, two-digit day and year, and hides the view when the date is null.
 */
package ph.com.calmebex.mysmart.etc.bindings;

import android.databinding.BindingAdapter;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateBindings {
    @BindingAdapter("date")
    public static void setFormattedDate(TextView view, Date dateStr) {
        if (dateStr != null) {
            SimpleDateFormat format = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
            view.setVisibility(View.VISIBLE);
            view.setText(format.format(dateStr));
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
