/*
 * A labelled form row that inflates view_profile into itself and configures title, accessory icon,
 * initial text, editability and separator from styled attributes. Its text field backs two-way
 * data binding: getContent and setContent read and write the text, and the static
 * setContentChangedListener reports every edit to an InverseBindingListener.
 */
package ph.com.calmebex.mysmart.view.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.databinding.InverseBindingListener;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ph.com.calmebex.mysmart.AppStyleables;

import smart.services.android.widget.R;

public class ProfileItem extends RelativeLayout {

    private TextView titleView;
    private EditText contentField;
    private ImageView accessoryIcon;
    private View separator;

    private boolean visible;
    private int iconResId, titleResId;
    private boolean editable;

    public ProfileItem(Context context) {
        super(context);
    }

    public ProfileItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_profile, this, true);

        final Resources res = context.getResources();
        setBackgroundColor(res.getColor(R.color.white));
        setMinimumHeight((int) res.getDimension(R.dimen.custom_btn_height));

        titleView = (TextView) findViewById(R.id.tvTitle);
        contentField = (EditText) findViewById(R.id.etContent);
        accessoryIcon = (ImageView) findViewById(R.id.ivAccessory);
        separator = findViewById(R.id.sep);

        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                AppStyleables.Styleables.ProfileItem,
                0, 0);

        final String hint;
        try {
            // Indexes follow the ProfileItem styleable array: 0 icon, 1 initial text, 2 editable,
            // 3 separator, 4 title; absent resources read 0 and both flags default to true.
            iconResId = a.getResourceId(0, 0);
            titleResId = a.getResourceId(4, 0);
            hint = a.getString(1);
            editable = a.getBoolean(2, true);
            visible = a.getBoolean(3, true);
        } finally {
            // Recycled in finally so the array goes back to its pool even if a read throws.
            a.recycle();
        }

        if (titleResId != 0) titleView.setText(context.getString(titleResId));
        if (iconResId != 0) accessoryIcon.setImageResource(iconResId);
        // The hint attribute fills the field's actual text, not its Android hint.
        if (!TextUtils.isEmpty(hint)) contentField.setText(hint);

        if (!editable) {
            // Without focus the keyboard never opens, but the text can still change through
            // setContent.
            contentField.setFocusable(false);
            contentField.setOnKeyListener(null);
            contentField.setOnTouchListener(null);
        }

        // INVISIBLE keeps the separator's space, so the row height is the same either way.
        separator.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public String getContent() {
        return contentField.getText().toString();
    }

    public void setContent(String content) {
        // Skipping an equal value stops a loop: setText fires the watcher, binding reads the text
        // back and would set it again. Null always passes through and clears the field.
        if (content == null || !content.equals(getContent())) contentField.setText(content);
    }

    public void setInputConfig(int inputType, int maxLength) {
        contentField.setInputType(inputType);
        // Replaces any existing filters with a single length limit.
        contentField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
    }

    public void setError(String error) {
        contentField.setError(error);
    }

    public static void setContentChangedListener(final ProfileItem view, final InverseBindingListener listener) {
        if (listener != null) {
            // Each call adds one more watcher, so calling it twice reports every edit twice; a
            // null listener adds nothing.
            view.contentField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    //Empty implementation
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    listener.onChange();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    //Empty implementation
                }
            });
        }
    }

}
