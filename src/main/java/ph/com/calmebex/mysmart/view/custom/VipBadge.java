/*
 * An image view showing the VIP badge. When its clickable attribute (index 0, default false) is
 * set, a click opens a dialog inflated from dialog_vip, which its btnAwesome button closes.
 */
package ph.com.calmebex.mysmart.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import ph.com.calmebex.mysmart.AppStyleables;
import ph.com.calmebex.mysmart.binding.DialogVipBinding;

import smart.services.android.widget.R;

public class VipBadge extends AppCompatImageView implements View.OnClickListener {

    private Context context;

    public VipBadge(Context context) {
        super(context);
    }

    public VipBadge(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The stored context inflates and hosts the dialog in onClick.
        this.context = context;
        setImageResource(R.drawable.ic_vip_badge);

        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                AppStyleables.Styleables.VipBadge,
                0, 0
        );

        final boolean clickable;
        try {
            clickable = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }

        // Without the attribute no listener is set and taps do nothing.
        if (clickable) setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each click builds a fresh binding and dialog; the root is inflated without a parent
        // because the dialog becomes its container.
        final DialogVipBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_vip, null,
                false);

        final AlertDialog dialog = new AlertDialog.Builder(context).setView(binding.getRoot()).create();
        binding.btnAwesome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the dialog captured from the outer method, so each dialog's button closes
                // only that dialog.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
