/*
 * A white, minimum-height row that inflates view_single_list into itself and takes its title and
 * separator visibility from styled attributes (index 0 separator, shown by default; index 1
 * title). setSeparatorVisible changes the separator afterwards.
 */
package ph.com.calmebex.mysmart.view.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ph.com.calmebex.mysmart.AppStyleables;

import smart.services.android.widget.R;

public class SingleListItem extends RelativeLayout {

    private View separator;

    public SingleListItem(Context context) {
        super(context);
    }

    public SingleListItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_single_list, this, true);

        final Resources res = context.getResources();
        setBackgroundColor(res.getColor(R.color.white));
        setMinimumHeight((int) res.getDimension(R.dimen.custom_btn_height));

        final TextView titleView = (TextView) findViewById(R.id.tvTitle);
        separator = findViewById(R.id.sep);

        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                AppStyleables.Styleables.SingleListItem,
                0, 0);

        final boolean sepVisible;
        final String title;
        try {
            sepVisible = a.getBoolean(0, true);
            title = a.getString(1);
        } finally {
            // Recycled in finally so the array returns to its pool even when a read fails.
            a.recycle();
        }

        // INVISIBLE rather than GONE leaves the row's layout unchanged when the separator is
        // hidden.
        separator.setVisibility(sepVisible ? View.VISIBLE : View.INVISIBLE);
        // A missing title attribute gives null, which leaves the label empty.
        titleView.setText(title);
    }

    public void setSeparatorVisible(boolean visible) {
        separator.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

}
