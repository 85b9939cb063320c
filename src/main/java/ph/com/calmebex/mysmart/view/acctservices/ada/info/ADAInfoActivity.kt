/*
 * Shows the auto-debit details through ADAInfoPresenter, which calls back here to open the expiry
 * dialog or the card change screen. The dialog reports the chosen year and month to
 * onExpirySelected, which passes them to the presenter for submission.
 */
package ph.com.calmebex.mysmart.view.acctservices.ada.info

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import ph.com.calmebex.mysmart.binding.ActivityAdaInfoBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.mysmart.view.acctservices.ada.enroll.ADAEnrollActivity
import smart.services.android.widget.R

/**
 * Shows the card enrolled in auto-debit. The card expiry is changed through
 * CreditCardExpiryDialog, which reports back to this activity; the card itself is changed on
 * ADAEnrollActivity.
 */
class ADAInfoActivity : BaseActivity(), CreditCardExpiryDialog.ExpiryListener {

    private lateinit var binding: ActivityAdaInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ada_info)
        initToolbar(binding, getString(R.string.title_ada_info))
        binding.adaInfo = ADAInfoPresenter(this, this)
    }

    fun showExpiryDialog() {
        CreditCardExpiryDialog().show(supportFragmentManager, "ccExpiry")
    }

    /**
     * The presenter is read from the binding, so the call is skipped if none is set.
     */
    override fun onExpirySelected(year: String, month: String) {
        binding.adaInfo?.submitExpiry(year, month)
    }

    fun openCardChange() {
        // The subscription goes under "xsubs" so the change screen works on this same
        // subscription, and the false extra opens it in change mode.
        startActivity(Intent(this, ADAEnrollActivity::class.java)
                .putExtra("xsubs", subscription)
                .putExtra(ADAEnrollActivity.extraEnroll, false))
    }
}
