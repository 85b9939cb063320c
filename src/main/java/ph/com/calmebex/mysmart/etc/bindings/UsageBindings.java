/*
 * Binding adapters for usage figures. The text adapter builds a localized label from a value and a
 * unit, then dims and shrinks everything after the value. The icon adapter picks data, call or
 * text artwork from the unit name.
 */
package ph.com.calmebex.mysmart.etc.bindings;

import android.databinding.BindingAdapter;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import smart.services.android.widget.R;

public class UsageBindings {
    @BindingAdapter({"usage_value", "unit"})
    public static void setUsageText(TextView view, String value, String unit) {

        if (TextUtils.isEmpty(value))
            return;
        // A purely numeric value such as "12" or "1.5" uses lbl_remaining; anything else uses
        // lbl_valUnit.
        boolean val_first = value.matches("\\d+(\\.\\d+)?");
        // The text "null" sent as a unit is treated as no unit at all.
        if (unit.equals("null")) unit = "";

        SpannableString ss = val_first

                ? new SpannableString(view.getContext().getString(R.string.lbl_remaining, value, unit))
                : new SpannableString(view.getContext().getString(R.string.lbl_valUnit, value, unit));

        // The styled range starts right after the value's length, so both labels must begin with
        // the value: if the label reads "5 GB left", indices 1 to the end are styled.
        int start = value.length(), end = ss.length();

        ss.setSpan(new ForegroundColorSpan(view.getContext().getResources().getColor(R.color.textSecondary)),
                start, end, Spanned.SPAN_MARK_MARK);
        // Text after the value is drawn at 60% of the normal size.
        ss.setSpan(new RelativeSizeSpan(0.6f), start, end, Spanned.SPAN_MARK_MARK);

        view.setText(ss);
    }

    @BindingAdapter("unit")
    public static void setUsageIcon(ImageView imageView, String unit) {
        if (TextUtils.isEmpty(unit))
            return;

        // Units are matched case-insensitively; an unknown unit clears the icon, while an empty
        // unit returns early and leaves it unchanged.
        switch (unit.toLowerCase()) {
            case "kb":
            case "mb":
            case "gb":
            case "tb":
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.ic_data));
                break;
            case "min":
            case "mins":
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.ic_call));
                break;
            case "txt":
            case "txts":
            case "sms":
            case "text":
            case "texts":
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.ic_text));
                break;
            default:
                imageView.setImageDrawable(null);
        }
    }
}
