/*
 * Binding adapters for promo items: a fee label with a trailing ".00" removed and a shrunk
 * superscript first character, and an icon and a text colour chosen from a numeric promo type.
 * Both switches compare exact values, so any unlisted value, such as a sum of two listed ones,
 * gets the default.
 */
package ph.com.calmebex.mysmart.etc.bindings;

import android.content.res.Resources;
import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.widget.ImageView;
import android.widget.TextView;

import smart.services.android.widget.R;

public abstract class PromoBindings {
    @BindingAdapter("promo_fee")
    public static void setPriceText(TextView textView, String fee) {
        if (fee != null) {
            // replace removes every ".00", so "P100.00" becomes "P100"; a null fee leaves the view
            // unchanged.
            fee = fee.replace(".00", "");
            SpannableString ss = new SpannableString(fee);

            // The fee must still be non-empty after the replacement, because the first character
            // is drawn at 0.618 size as a superscript.
            ss.setSpan(new RelativeSizeSpan(0.618f), 0, 1, Spanned.SPAN_MARK_MARK);
            ss.setSpan(new SuperscriptSpan(), 0, 1, Spanned.SPAN_MARK_MARK);

            textView.setText(ss);
        }
    }

    @BindingAdapter("promo_type")
    public static void setPromoIcon(ImageView imageView, int type) {
        Drawable icon = null;
        Resources r1 = imageView.getResources();
        // Types 1, 2, 4, 8, 16 and 32 map to icons; any other value, 64 included, leaves icon null
        // and clears the image.
        switch (type) {
            case 16:
                icon = r1.getDrawable(R.drawable.ic_data);
                break;
            case 2:
                icon = r1.getDrawable(R.drawable.ic_call);
                break;
            case 4:
                icon = r1.getDrawable(R.drawable.ic_text);
                break;
            case 32:
                icon = r1.getDrawable(R.drawable.ic_vas);
                break;
            case 8:
                icon = r1.getDrawable(R.drawable.ic_call_text);
                break;
            case 1:
                icon = r1.getDrawable(R.drawable.ic_special_offer);
                break;
        }
        imageView.setImageDrawable(icon);
    }

    @BindingAdapter("promo_type")
    public static void setPromoColor(TextView textView, int type) {
        // The emphasis colour is the default for 64 and for every unlisted type; case 64 sets that
        // same colour explicitly.
        int color = R.color.textEmph;
        switch (type) {
            case 1:
                color = R.color.promo_special_offers;
                break;
            case 2:
                color = R.color.promo_call;
                break;
            case 4:
                color = R.color.promo_text;
                break;
            case 8:
                color = R.color.promo_call_text;
                break;
            case 16:
                color = R.color.promo_data;
                break;
            case 32:
                color = R.color.promo_vas;
                break;
            case 64:
                color = R.color.textEmph;
                break;
        }
        // getColor turns the colour resource id into an actual colour value before it is applied.
        textView.setTextColor(textView.getResources().getColor(color));
    }
}
