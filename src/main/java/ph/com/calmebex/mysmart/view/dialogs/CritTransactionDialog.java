/*
 * Hosts the transaction code prompt as a non-cancelable dialog fragment whose layout is driven by
 * CritTransactionViewModel. The transaction details travel as fragment arguments, which the view
 * model reads back through getArguments2. The view model reports outcomes through the
 * CritTransactionView methods, which close the dialog and turn the outcome into listener calls:
 * closeDialog ends with onCompleted, while showMessage and showError send onResult instead.
 */
package ph.com.calmebex.mysmart.view.dialogs;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.log.Logger;

import ph.com.calmebex.mysmart.binding.DialogOtpBinding;

import smart.services.android.widget.R;

public class CritTransactionDialog extends DialogFragment implements CritTransactionView {

    private CritTransactionListener listener;

    private DialogOtpBinding binding;

    public interface CritTransactionListener {

        void onResult(boolean success, String message);

        void onCompleted();
    }

    /**
     * The adapter leaves onResult empty, but subclasses must still implement onCompleted.
     */
    public static abstract class CritTransactionListenerAdapter implements CritTransactionListener {
        @Override
        public void onResult(boolean success, String message) {
        }
    }

    /**
     * The argument keys must match the ones the view model's constructor reads; epld is stored as
     * an int.
     */
    public static CritTransactionDialog newInstance(String esm, String etg, int epld, String epi, String edm, String ett) {

        Bundle args = new Bundle();
        args.putString("ESM", esm);
        args.putString("ETG", etg);
        args.putInt("EPLD", epld);
        args.putString("EPI", epi);
        args.putString("EDM", edm);
        args.putString("ETT", ett);

        CritTransactionDialog fragment = new CritTransactionDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public CritTransactionDialog setListener(CritTransactionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show(FragmentManager activity, String tag) {
        super.show(activity, tag);
    }

    public void showDialog(FragmentManager activity) {
        show(activity, "CritTransactionDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, R.style.AlertDialogStyle);
        super.onCreate(savedInstanceState);
    }

    /**
     * If dismiss throws, the exception is logged and onCompleted is skipped; exceptions from the
     * listener are swallowed the same way.
     */
    public void dismissAndNotify(){
        try {
            dismiss();
            if (listener != null) {
                listener.onCompleted();
            }
        } catch (Exception e) {
            Logger.d("CritTransactionDialog", "User probably pressed home button during onRequestRedirectToPromosListener");
        }
    }

    public void notifyResult(boolean success, String message) {
        try {
            if (listener != null) {
                listener.onResult(success, message);
            }

        } catch (Exception e) {
            Logger.d("CritTransactionDialog", "User probably pressed home button during onRequestRedirectToPromosListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // Back presses do not close the dialog; it closes through the view model's cancel or
        // response handling.
        setCancelable(false);

        binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.dialog_otp, null, true);
        binding.setViewModel(new CritTransactionViewModel(getContext(), this));

        return binding.getRoot();
    }

    @Override
    public Bundle getArguments2() {
        return getArguments();
    }

    @Override
    public void closeDialog() {
        dismissAndNotify();
    }

    @Override
    public void showMessage(String message) {
        // The dialog closes before the listener hears of success, and onCompleted is not called on
        // this path.
        dismiss();
        notifyResult(true, message);
    }

    @Override
    public void showError(int responseCode, String errorMessage) {
        dismiss();
        // Only the code reaches the listener, as text; for example, 80105 arrives as
        // onResult(false, "80105"), and errorMessage is not passed on.
        notifyResult(false, "" + responseCode);
    }
}
