/*
 * Hosts the roaming toggle screen and wires its switch to a ToggleRoamingViewModel.
 */
package ph.com.calmebex.mysmart.view.acctservices.roaming

import android.databinding.DataBindingUtil
import android.os.Bundle
import ph.com.calmebex.mysmart.binding.ActivityToggleRoamingBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import smart.services.android.widget.R

class ToggleRoamingActivity : BaseActivity() {
    private lateinit var binding: ActivityToggleRoamingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_toggle_roaming)
        initToolbar(binding, getString(R.string.title_toggle_roaming))
        // Building the view model starts the status request right away, so each time onCreate
        // runs, a request and its progress display begin.
        binding.viewModel = ToggleRoamingViewModel(this)
        // The view model is the switch's listener, and setCheckedQuietly reattaches this same
        // instance after each quiet change.
        binding.toggleSwitch.setOnCheckedChangeListener(binding.viewModel)
    }
}
