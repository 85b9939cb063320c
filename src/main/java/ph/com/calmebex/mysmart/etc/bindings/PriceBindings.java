/*
 * Binding adapter for "price" that shows a fee string with its first character shrunk and raised,
 * except when the text is exactly "Free", and clears the text for null.
 */
package ph.com.calmebex.mysmart.etc.bindings;

import android.databinding.BindingAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.widget.TextView;

public abstract class PriceBindings {
    @BindingAdapter("price")
    public static void setFeeText(TextView textView, String fee) {
        if (fee == null) {
            textView.setText(null);
            return;
        }
        SpannableString ss = new SpannableString(fee);

        if (!fee.equals("Free")) {
            // The spans cover only index 0 to 1; for example, "P50" shows a small superscript P at
            // 0.618 of normal size before the 50.
            ss.setSpan(new RelativeSizeSpan(0.618f), 0, 1, Spanned.SPAN_MARK_MARK);
            ss.setSpan(new SuperscriptSpan(), 0, 1, Spanned.SPAN_MARK_MARK);
        }

        textView.setText(ss);
    }
}
