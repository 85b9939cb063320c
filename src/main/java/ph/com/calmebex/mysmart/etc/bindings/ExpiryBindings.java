/*
 * Binding adapter that fills a TextView with a reward balance and its reformatted expiry date
 * through the lbl_pts_and_expiry string, and hides the view when no balance object is bound.
 */
package ph.com.calmebex.mysmart.etc.bindings;

import android.databinding.BindingAdapter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import ph.com.calmebex.smartapi.models.model.RewardModels;

import smart.services.android.widget.R;

public class ExpiryBindings {
    @BindingAdapter("points_expiry")
    public static void setPointsAndExpiry(TextView textView, RewardModels.RewardBalance balance) {
        if (balance == null) {
            textView.setVisibility(View.GONE);
        } else {
            // Both formats use the device default locale, so month names in the output follow the
            // system language; the expiry must arrive as year-month-day.
            SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat df2 = new SimpleDateFormat("MMMM dd, yyyy");
            String dueDate = balance.getExpiryDate();

            try {
                dueDate = df2.format(df1.parse(dueDate));
            } catch (Exception e) {
                Log.w("dueDate", "unable to parse date, using old value");
            }

            textView.setText(textView.getContext().getString(R.string.lbl_pts_and_expiry, balance.getRewardBalance(), dueDate));
            textView.setVisibility(View.VISIBLE);
        }
    }
}
