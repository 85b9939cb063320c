/*
 * Asks the API whether the current subscription's line is LTE and shows a yes or no message in a
 * dialog. A tap shows a progress indicator and starts the checkLte request with the subscription's
 * display name. CheckCallback hides the indicator and shows the dialog on success. When
 * App.getSubscription() returns null, nothing happens. The activity is given to ListenerAdapter as
 * its ResponseListener.
 */
package ph.com.calmebex.mysmart.view.mytools.check

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import java.util.Date
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.binding.SimCheckBinding
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.etc.callbacks.ResponseListener
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.smartapi.account.SmartApiRequests
import smart.services.android.widget.R

class SimCheckActivity: BaseActivity() {
    private lateinit var binding: SimCheckBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sim_check)
        initToolbar(binding, getString(R.string.title_sim_checker))
        binding.btnRequestOtp.setOnClickListener(CheckClickListener(this))
    }

    private class CheckClickListener(val activity: SimCheckActivity): View.OnClickListener {

        override fun onClick(v: View?) {
            App.getSubscription()?.let {
                // Progress goes up before the request starts. On this screen, only the success
                // path through showResult takes it down.
                activity.showProgress(null, activity.getString(R.string.lbl_generic_wait))
                SmartApiRequests.checkLte(it.displayName, CheckCallback(activity, this))
            }
        }

        /**
         * The result is the line's LTE flag.
         */
        private class CheckCallback(listener: ResponseListener, private val clickListener: CheckClickListener): ListenerAdapter<Boolean>(listener) {
            override fun onSuccess(isLte: Boolean, serverTime: Date?) {
                showResult(isLte, serverTime)
            }

            /**
             * A true flag selects lbl_sim_check_lte_true and a false flag selects
             * lbl_sim_check_lte_false. The OK button has no listener, so tapping it only dismisses
             * the dialog.
             */
            fun showResult(isLte: Boolean, serverTime: Date?) {
                clickListener.activity.hideProgress()
                AlertDialog.Builder(clickListener.activity)
                        .setMessage(if(isLte) clickListener.activity.getString(R.string.lbl_sim_check_lte_true) else clickListener.activity.getString(R.string.lbl_sim_check_lte_false))
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
            }
        }
    }
}
