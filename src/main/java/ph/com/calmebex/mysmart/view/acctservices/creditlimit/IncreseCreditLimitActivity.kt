/*
 * Shows the credit limit increase screen by inflating the data-bound layout, titling the toolbar
 * and binding a CreditLimitPresenter. The presenter gets this activity as context and contract,
 * and reads subscription from it while it is being built.
 */
package ph.com.calmebex.mysmart.view.acctservices.creditlimit

import android.databinding.DataBindingUtil
import android.os.Bundle
import ph.com.calmebex.mysmart.binding.IncreaseCreditLimitBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import smart.services.android.widget.R

class IncreseCreditLimitActivity : BaseActivity(), CreditLimitContract {
    private lateinit var binding: IncreaseCreditLimitBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_increse_credit_limit)
        initToolbar(binding, getString(R.string.title_change_cred_limit))
        binding.viewModel = CreditLimitPresenter(this, this)
    }
}
