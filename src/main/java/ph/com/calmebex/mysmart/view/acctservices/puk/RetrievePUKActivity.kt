/*
 * Hosts the PUK retrieval screen: it inflates the bound layout, attaches a RetrievePUKViewModel
 * with this activity as both its context and its contract, and sets the toolbar title.
 */
package ph.com.calmebex.mysmart.view.acctservices.puk

import android.databinding.DataBindingUtil
import android.os.Bundle
import ph.com.calmebex.mysmart.binding.RetrievePukBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import smart.services.android.widget.R

class RetrievePUKActivity : BaseActivity(), RetrievePUKView {
    companion object {
        @JvmField
        var iccidExtraKey: String = "X-icc"
    }

    private lateinit var binding: RetrievePukBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_retrieve_puk)
        binding.viewModel = RetrievePUKViewModel(this, this)
        initToolbar(binding, getString(R.string.title_puk_retrieval))
    }

    /**
     * Gives null when the launching intent has no such extra, so the view model's iccid field then
     * starts empty.
     */
    override fun navigateBack() = intent.getStringExtra(iccidExtraKey)
}
