/*
 * Hosts the billing address form by inflating the data-bound layout, titling the toolbar and
 * binding a BillingAddressPresenter that gets this activity as both context and view.
 */
package ph.com.calmebex.mysmart.view.acctservices.billing

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.View
import android.widget.EditText
import ph.com.calmebex.mysmart.binding.ActivityBillingAddressBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import smart.services.android.widget.R

class BillingAddressActivity : BaseActivity(), SubscriptionView {
    private lateinit var binding: ActivityBillingAddressBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_billing_address)
        initToolbar(binding, getString(R.string.title_change_billing_address))
        binding.viewModel = BillingAddressPresenter(this, this)
    }

    /**
     * The id must name an EditText in this layout, otherwise the cast throws instead of showing
     * the error.
     */
    override fun onError(id: Int, message: String) {
        (binding.root.findViewById<View>(id) as EditText).error = message
    }
}
