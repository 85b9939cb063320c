/*
 * Backs the load protect screen: it loads the current on/off status into bindable fields, and
 * turns a user's switch press into an authorization dialog followed by a server update. The switch
 * is held at its old state while authorization runs and is set to the target only once
 * onAuthorized fires. setLoadProtect records the switch and the target so onData can roll the
 * switch back. setCheckedQuietly is used for every programmatic change so those changes do not
 * re-enter onCheckedChanged.
 */
package ph.com.calmebex.mysmart.view.acctservices.loadprotect;

import android.app.ProgressDialog;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.widget.CompoundButton;

import java.util.Date;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents;
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter;
import ph.com.calmebex.mysmart.view.BaseActivity;
import ph.com.calmebex.mysmart.view.OtpPresenter;
import ph.com.calmebex.mysmart.view.dialogs.FingerprintAuthDialog;
import ph.com.calmebex.smartapi.account.SmartApiRequests;

import smart.services.android.widget.R;

public class LoadProtectViewModel extends OtpPresenter
        implements CompoundButton.OnCheckedChangeListener {

    /**
     * Text bound to the screen; it is empty until the status request returns.
     */
    public ObservableField<String> statusMessage = new ObservableField<>("");
    public ObservableBoolean loadProtectOn = new ObservableBoolean();

    private CompoundButton toggle;
    /**
     * toggle and targetState are written by setLoadProtect just before the request, and read back
     * by onData.
     */
    private boolean targetState;

    public LoadProtectViewModel(final Context context) {
        super(context, null);
        showProgress(null, context.getString(R.string.lbl_generic_wait));
        SmartApiRequests.getActivationStatus(
                App.getSubscription().getDisplayName(),
                new ListenerAdapter<String>(this) {
                    @Override
                    public void onSuccess(String status, Date serverTime) {
                        hideProgress();
                        // Boolean.parseBoolean yields true only for "true" in any letter case; any
                        // other status, including null, reads as off.
                        boolean on = Boolean.parseBoolean(status);
                        loadProtectOn.set(on);
                        statusMessage.set(context.getString(on
                                ? R.string.lbl_load_protect_on
                                : R.string.lbl_load_protect_off));
                    }
                });
    }

    @Override
    public void onCheckedChanged(final CompoundButton toggle, final boolean targetState) {
        // Only a user press asks for authorization; the binding setting the loaded state does not.
        if (!toggle.isPressed()) return;
        // The switch keeps its current state until the change is authorized.
        setCheckedQuietly(toggle, !targetState);
        FingerprintAuthDialog
                .newInstance()
                .setListener(new FingerprintAuthDialog.FingerprintAuthListener() {
                    @Override
                    public void onAuthorized() {
                        // The switch shows the target state while the request runs, and onData is
                        // what moves it back.
                        setCheckedQuietly(toggle, targetState);
                        setLoadProtect(toggle, targetState);
                    }
                })
                .showDialog(((BaseActivity)getContext2()).getSupportFragmentManager());
    }

    private void setLoadProtect(final CompoundButton toggle, final boolean targetState) {

        this.toggle = toggle;
        this.targetState = targetState;

        final ProgressDialog dialog = ProgressDialog.show(getContext2(), null, getContext2().getString(R.string.lbl_generic_wait));
        SmartApiRequests.setLoadProtectStatus(App.getSubscription().getDisplayName(), targetState ? 1 : 0,
                new ListenerAdapter<Void>(this) {
                    @Override
                    public void onSuccess(Void data, Date serverTime) {
                        // The progress dialog is dismissed first in both callbacks, so it closes
                        // whichever way the request ends.
                        dialog.dismiss();
                        statusMessage.set(getContext2().getString(targetState
                                ? R.string.lbl_load_protect_on
                                : R.string.lbl_load_protect_off));
                        if (targetState)
                            AnalyticsEvents.sendEvent("Account services", "Turn on load protect");
                        else
                            AnalyticsEvents.sendEvent("Account services", "Turn off load protect");
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        dialog.dismiss();
                        // After the progress dialog closes, error handling is left to
                        // ListenerAdapter.
                        super.onError(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void onData(String message) {
        super.onData(message);
        // Puts the switch back to the state it had before the last requested change; for example,
        // after a request to turn it on, the switch is set off again.
        setCheckedQuietly(toggle, !targetState);
    }

    /** Sets the switch with this listener detached, so the change does not run onCheckedChanged. */
    private void setCheckedQuietly(CompoundButton toggle, boolean checked) {
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(this);
    }
}
