/*
 * Loads and changes the roaming setting shown by a switch. Building the view model sends a
 * request, and its string result sets roamingStatus. A pressed switch change asks for
 * confirmation, then fingerprint authorization, and then calls applyRoamingChange, which sends
 * setRoaming and reports the result. The code moves the switch only through setCheckedQuietly, so
 * these changes never re-enter onCheckedChanged. toggleView keeps the last switch that was
 * changed, so onData can reverse it.
 */
package ph.com.calmebex.mysmart.view.acctservices.roaming

import android.app.ProgressDialog
import android.content.Context
import android.databinding.ObservableBoolean
import android.support.v7.app.AlertDialog
import android.widget.CompoundButton
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.mysmart.view.dialogs.FingerprintAuthDialog
import ph.com.calmebex.smartapi.account.SmartApiRequests
import ph.com.calmebex.smartapi.models.model.ServiceRequest
import smart.services.android.widget.R
import java.util.Date

/**
 * The contract is a bare Any(), so this view model gets no view callbacks and reaches the activity
 * through context2 instead.
 */
class ToggleRoamingViewModel(context: Context) : OtpPresenter<Any>(context, Any()), CompoundButton.OnCheckedChangeListener {
    private var toggleView: CompoundButton? = null
    val roamingStatus = ObservableBoolean()

    init {
        showProgress(null, context.getString(R.string.lbl_generic_wait))
        SmartApiRequests.getRequestToken(App.getSubscription().displayName,
                object : ListenerAdapter<String>(this) {
                    override fun onSuccess(lpStatus: String, timestamp: Date) {
                        hideProgress()
                        // String.toBoolean is true only for "true" in any letter case; for example
                        // "TRUE" gives true, while "1" or "yes" gives false.
                        roamingStatus.set(lpStatus.toBoolean())
                    }
                })
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Only changes made by a press ask for confirmation; changes set from code pass through
        // with no dialog.
        if (buttonView.isPressed) {
            AlertDialog.Builder(context2, R.style.AlertDialogStyle)
                    .setMessage(context2.getString(R.string.alert_msg_toggle_roaming_confirm,
                            context2.getString(if (isChecked) R.string.lbl_roaming_activate else R.string.lbl_roaming_deactivate)))
                    .setPositiveButton(R.string.btn_proceed, { _, _ ->
                        // The switch keeps its current state until the change is authorized.
                        buttonView.setCheckedQuietly(!isChecked)
                        // The dialog is shown through context2 cast to BaseActivity, so this needs
                        // the view model to be created with a BaseActivity context.
                        FingerprintAuthDialog.newInstance()
                                .setListener(object : FingerprintAuthDialog.FingerprintAuthListener {
                                    override fun onAuthorized() {
                                        // After authorization, the switch shows the chosen state
                                        // while the request runs.
                                        buttonView.setCheckedQuietly(isChecked)
                                        applyRoamingChange(buttonView, isChecked)
                                    }
                                })
                                .showDialog((context2 as BaseActivity).supportFragmentManager)
                    })
                    .setNegativeButton(android.R.string.cancel, { _, _ ->
                        // Restore the switch without triggering this listener again.
                        // isChecked is the value the user just picked, so its negation is the
                        // previous state.
                        buttonView.setCheckedQuietly(!isChecked)
                    })
                    .setCancelable(false)
                    .show()
        }
    }

    private fun applyRoamingChange(button: CompoundButton, toBeStatus: Boolean) {
        // This keeps the switch so that onData can reverse it later.
        toggleView = button
        val dialog = ProgressDialog.show(context2, null, context2.getString(R.string.lbl_generic_wait))
        SmartApiRequests.setRoaming(App.getSubscription().displayName, App.getSubscription().statusCode,
                toBeStatus, object : ListenerAdapter<ServiceRequest>(this) {
            override fun onSuccess(serviceRequest: ServiceRequest, timestamp: Date) {
                dialog.dismiss()
                // For example, activating sends "Turn on international roaming" and then shows the
                // toast with "activated".
                AnalyticsEvents.sendEvent("Account services", "Turn ${if (toBeStatus) "on" else "off"} international roaming")
                App.showMessage(context2.getString(R.string.toast_roaming_status, if (toBeStatus) "activated" else "deactivated"))
            }

            override fun onError(errorCode: Int, message: String) {
                dialog.dismiss()
                super.onError(errorCode, message)
            }
        })
    }

    // Shows the message and flips the switch back to its previous state
    override fun onData(data: String?) {
        super.onData(data)
        // toggleView stays null until applyRoamingChange has run once, so onData before that
        // leaves the switch alone.
        if (toggleView != null) {
            // This negates whatever the switch shows now; after an authorized activation the
            // switch is on, so this turns it off.
            toggleView!!.run { setCheckedQuietly(!isChecked) }
        }
    }

    /** Sets the switch with this listener detached, so the change does not run onCheckedChanged. */
    private fun CompoundButton.setCheckedQuietly(checked: Boolean) {
        setOnCheckedChangeListener(null)
        isChecked = checked
        // Inside this extension, plain this is the button, so the label picks the view model to
        // reattach as listener.
        setOnCheckedChangeListener(this@ToggleRoamingViewModel)
    }
}
