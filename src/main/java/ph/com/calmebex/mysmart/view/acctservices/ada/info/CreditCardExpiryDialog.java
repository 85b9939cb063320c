/*
 * Shows a no-title alert dialog with two number pickers so the user can pick a card expiry month
 * and year, and hands the choice to the hosting activity. onCreateDialog sets up the pickers from
 * today's date. onShow takes over the OK button's clicks so the dialog can refuse a past month
 * without closing. A valid pick goes to the activity through ExpiryListener as a four-digit year
 * string and a two-digit month string.
 */
package ph.com.calmebex.mysmart.view.acctservices.ada.info;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;

import java.util.Calendar;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.binding.DialogCcExpiryBinding;

import smart.services.android.widget.R;

public class CreditCardExpiryDialog extends DialogFragment implements DialogInterface.OnShowListener {

    private DialogCcExpiryBinding binding;

    /**
     * Set only when the attaching activity implements ExpiryListener; otherwise it stays null and
     * OK never reports the choice or closes the dialog.
     */
    private ExpiryListener listener;

    /**
     * currentMonth is zero-based as Calendar returns it, so January is 0; the month picker is
     * one-based, which is why the check on OK subtracts one from the picked value.
     */
    private int currentMonth;
    private int currentYear;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (ExpiryListener) activity;
        } catch (ClassCastException e) {
            listener = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.dialog_cc_expiry, null, false);

        Calendar cal = Calendar.getInstance();
        currentMonth = cal.get(Calendar.MONTH);
        currentYear = cal.get(Calendar.YEAR);

        binding.npMonth.setMinValue(1);
        binding.npMonth.setMaxValue(12);
        binding.npMonth.setValue(currentMonth + 1); // default to current month
        binding.npMonth.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format("%02d", i);
            }
        });
        binding.npYear.setMinValue(currentYear);
        // Adding to the same Calendar gives the upper bound; in a year Y the year picker offers Y
        // through Y+5, which is six values.
        cal.add(Calendar.YEAR, 5); // set up next 5 years
        binding.npYear.setMaxValue(cal.get(Calendar.YEAR));

        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle)
                .setView(binding.getRoot())
                .setPositiveButton(android.R.string.ok, null) // set positive listener on #onShow
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(false)
                .create();
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        // AlertDialog closes after any button click handled through the builder, so the OK button
        // is fetched once the dialog is shown and given its own listener, which dismisses only
        // after a valid pick.
        Button okButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                // verify if expiry is in the past
                if (binding.npMonth.getValue()-1 < currentMonth && binding.npYear.getValue() == currentYear) {
                    App.showMessage(R.string.toast_invalid_exp_date);
                } else {
                    if (listener != null) {
                        listener.onExpirySelected(
                                String.valueOf(binding.npYear.getValue()),
                                String.format("%02d", binding.npMonth.getValue()));
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    public interface ExpiryListener {

        void onExpirySelected(String year, String month);
    }
}
