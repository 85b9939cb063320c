/*
 * Checks the status of a card number typed on screen. The number is validated locally, then sent
 * to SmartApiRequests.validateCard with the subscription's display name. On success, the returned
 * card status and denomination appear in a non-cancelable dialog. A progress indicator covers the
 * request and is hidden once the result dialog is up.
 */
package ph.com.calmebex.mysmart.view.acctservices.ctcstatus

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AlertDialog
import java.util.Date
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.binding.CtcStatusBinding
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.smartapi.account.SmartApiRequests
import ph.com.calmebex.smartapi.models.model.CardInfo
import smart.services.android.widget.R

class CTCStatusActivity : BaseActivity() {

    private lateinit var binding: CtcStatusBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ctcstatus)
        initToolbar(binding, getString(R.string.title_ctc_status))

        binding.btnCheck.setOnClickListener {
            val ctcNo = binding.etCtcNo.text.toString()
            // Empty input, and input that is not exactly nine digits, gets a field error and no
            // request is made. For example, "12345678" (eight digits) and "12345678a" both fail,
            // because matches requires the whole string to fit the pattern.
            if (ctcNo.isEmpty()) {
                binding.etCtcNo.error = getString(R.string.err_ctc_required)
            } else if (!"\\d{9}".toRegex().matches(ctcNo)) {
                binding.etCtcNo.error = getString(R.string.err_ctc_invalid)
            } else {
                showProgress(null, getString(R.string.lbl_generic_wait))
                // Three zeros are prefixed, so nine typed digits become a twelve-character number,
                // e.g. "123456789" is sent as "000123456789".
                SmartApiRequests.validateCard(App.getSubscription().displayName, "000$ctcNo",
                        object : ListenerAdapter<CardInfo>(this) {
                            override fun onSuccess(data: CardInfo, timestamp: Date) {
                                AlertDialog.Builder(this@CTCStatusActivity, R.style.AlertDialogStyle)
                                        .setMessage(getString(R.string.alert_ctc_message, data.cardStatus, data.denomination))
                                        .setCancelable(false)
                                        .setPositiveButton(android.R.string.ok, null)
                                        .show()
                                hideProgress()
                                AnalyticsEvents.sendEvent("Account services", "Check call and text card status")
                            }
                        })
            }
        }
    }
}
