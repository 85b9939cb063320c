/*
 * Binding adapter for the "due_date" attribute that turns a server due-date string into a short
 * display date inside a localized due-date label, and shows a fixed label for the literal
 * "Immediately".
 */
package ph.com.calmebex.mysmart.etc.bindings;

import android.databinding.BindingAdapter;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import smart.services.android.widget.R;

public class DueDateBindings {
    @BindingAdapter("due_date")
    public static void setDueDate(TextView dueDate, String due_date) {
        // Null or empty input returns without touching the view, so any text bound earlier stays
        // on screen.
        if (TextUtils.isEmpty(due_date))
            return;
        if (due_date.equals("Immediately"))
            dueDate.setText(R.string.lbl_pos_due_immediately);
        else {
            try {
                // Input must match "MMM-dd-yyyy hh:mm:ss a", a 12-hour time with an AM/PM marker;
                // the output keeps the month, day and year and drops the time.
                SimpleDateFormat origFormat = new SimpleDateFormat("MMM-dd-yyyy hh:mm:ss a", Locale.US);
                SimpleDateFormat newFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);

                Date date = origFormat.parse(due_date);
                String newDate = newFormat.format(date);
                dueDate.setText(dueDate.getContext().getString(R.string.lbl_pos_due_date, newDate));
            } catch (ParseException e) {
                // Unparseable input is still shown, unchanged, inside the same due-date label
                // rather than leaving the view blank.
                dueDate.setText(dueDate.getContext().getString(R.string.lbl_pos_due_date, due_date));
            }
        }
    }
}
