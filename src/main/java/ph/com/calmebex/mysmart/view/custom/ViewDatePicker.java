/*
 * A row showing a title and a formatted date, with its background colour and title taken from
 * styled attributes. setDate stores the Date for getDate and shows it as a three-letter month,
 * two-digit day and four-digit year.
 */
package ph.com.calmebex.mysmart.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import ph.com.calmebex.mysmart.AppStyleables;

import smart.services.android.widget.R;

public class ViewDatePicker extends RelativeLayout {

    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM dd, yyyy");

    private TextView titleView;
    private TextView dateView;
    private Date date;

    public ViewDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(
                attrs,
                AppStyleables.Styleables.ViewDatePicker, 0, 0
        );

        final String title = a.getString(1);
        // Index 0 is the background colour, transparent when absent; index 1 is the title.
        final int bgColor = a.getColor(0, getResources().getColor(android.R.color.transparent));
        a.recycle();

        setBackgroundColor(bgColor);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_picker, this, true);

        // Children are taken by position, so view_picker must keep the title first and the date
        // second.
        titleView = (TextView) getChildAt(0);
        dateView = (TextView) getChildAt(1);

        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDate(Date date) {
        // Null is ignored and the previous date is kept; getDate returns null until the first
        // non-null call.
        if (date != null) {
            this.date = date;
            dateView.setText(DATE_FORMAT.format(date));
        }
    }

    public Date getDate() {
        return date;
    }

}
