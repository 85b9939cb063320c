/*
 * Asks the API for customer info on the current subscription's display name and shows the returned
 * PIN code in a dialog. A tap shows a progress indicator, then starts the request, and
 * ActivateCallback hides the indicator on success. When App.getSubscription() returns null, the
 * tap does nothing. The activity is given to ListenerAdapter as its ResponseListener.
 */
package ph.com.calmebex.mysmart.view.mytools.activation

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import java.util.Date
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.binding.SimActivationBinding
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.etc.callbacks.ResponseListener
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.smartapi.account.SmartApiRequests
import ph.com.calmebex.smartapi.models.model.PinInfo
import smart.services.android.widget.R

class SimActivationActivity: BaseActivity() {
    private lateinit var binding: SimActivationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sim_activation)
        initToolbar(binding, getString(R.string.title_sim_activation))
        binding.btnCheckSim.setOnClickListener(ActivateClickListener(this))
    }

    private class ActivateClickListener(val activity: SimActivationActivity): View.OnClickListener {

        override fun onClick(v: View?) {
            App.getSubscription()?.let {
                activity.showProgress(null, activity.getString(R.string.lbl_generic_wait))
                SmartApiRequests.getCustomerInfo(it.displayName, ActivateCallback(activity, this))
            }
        }

        /**
         * Keeps the click listener only to reach the activity, to hide progress and build the
         * dialog.
         */
        private class ActivateCallback(listener: ResponseListener, private val clickListener: ActivateClickListener): ListenerAdapter<PinInfo>(listener) {
            override fun onSuccess(simActivation: PinInfo, serverTime: Date?) {
                clickListener.activity.hideProgress()
                // The message is lbl_sim_activation_otp formatted with the PIN code. The OK button
                // has no listener, so it only closes the dialog.
                AlertDialog.Builder(clickListener.activity)
                        .setMessage(clickListener.activity.getString(R.string.lbl_sim_activation_otp, simActivation.pinCode))
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
            }
        }
    }
}
