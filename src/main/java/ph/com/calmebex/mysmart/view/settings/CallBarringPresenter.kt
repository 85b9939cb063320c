/*
 * Holds the settings list adapter and sends the call barring deactivation request. The adapter is
 * built from the caller's listener and array resource, so it loads its rows as soon as the
 * presenter exists. showNoOtpDialog shows a wait indicator and submits the request; on success it
 * swaps the indicator for a dialog with the returned request number.
 */
package ph.com.calmebex.mysmart.view.settings

import android.content.Context
import android.support.v7.app.AlertDialog
import java.util.Date
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.smartapi.account.SmartApiRequests
import ph.com.calmebex.smartapi.models.model.ServiceRequest
import smart.services.android.widget.R

/**
 * Built by SettingsFragment with the full settings array and bound to its layout.
 */
class CallBarringPresenter(context: Context,
                           callback: SettingsAdapter.OnSettingClickListener, res: Int)
    : OtpPresenter<Any>(context, Any()) {

    //initialize adapter
    val adapter: SettingsAdapter = SettingsAdapter(context, callback, res)

    /**
     * A current subscription is required: both request arguments are read with !!, so a null
     * subscription throws right after the wait indicator appears.
     */
    fun showNoOtpDialog() {
        showProgress(null, context.getString(R.string.lbl_generic_wait))
        //create request
        SmartApiRequests.submitBrandRequest(App.getSubscription()!!.displayName,
                App.getSubscription()!!.statusCode,
                object : ListenerAdapter<ServiceRequest>(this) {
                    override fun onSuccess(sr: ServiceRequest, timestamp: Date) {
                        hideProgress()
                        // Back and outside taps cannot dismiss this dialog; only OK closes it, and
                        // the analytics event is sent once it is shown.
                        AlertDialog.Builder(context, R.style.AlertDialogStyle)
                                .setMessage(context.getString(R.string.alert_msg_deac_barring_success,
                                        sr.srNumber))
                                .setPositiveButton(android.R.string.ok, null)
                                .setCancelable(false)
                                .show()
                        AnalyticsEvents.sendEvent("Account services",
                                "Request call barring deactivation")
                    }
                })
    }
}
