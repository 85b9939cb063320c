/*
 * Hosts the rewards bill payment screen, binding a BillPaymentPresenter as its view model. It also
 * serves as the contract that presenter calls back into, clearing an input's error by view id and
 * finishing with RESULT_OK.
 */
package ph.com.calmebex.mysmart.view.perks

import android.app.Activity
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.View
import android.widget.EditText
import ph.com.calmebex.mysmart.binding.RewardsPayBillsBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import smart.services.android.widget.R

class RewardsPayBillsActivity: BaseActivity(), BillPaymentContract {

  private lateinit var binding: RewardsPayBillsBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = DataBindingUtil.setContentView<RewardsPayBillsBinding>(this, R.layout.activity_rewards_pay_bills)
    initToolbar(binding, getString(R.string.title_rewards_pay_bills))
    binding.viewModel = BillPaymentPresenter(this, this)
  }

  override fun clearError(viewId: Int) {
    // The id must name an EditText in this layout, or the cast fails.
    val v = binding.root.findViewById<View>(viewId) as EditText
    v.setError(null)
  }

  override fun navigateBack() {
    setResult(Activity.RESULT_OK)
    finish()
  }
}
