package ph.com.calmebex.mysmart.view.settings.profile

import android.databinding.DataBindingUtil
import android.os.Bundle
import ph.com.calmebex.mysmart.binding.SmartProfileBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import smart.services.android.widget.R

/**
 * An activity class that allows the user to view and update their profile.
 */

class SmartProfileActivity : BaseActivity(), ProfileContract {

    private lateinit var binding: SmartProfileBinding
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_smart_profile)

        // Initialize toolbar.
        initToolbar(binding, getString(R.string.title_act_smart_profile))

        // Initialize view model.
        val viewModel = ProfileViewModel(this, this)
        // The view model loads or copies the profile as soon as it is built, which can show a
        // progress dialog. So it is created after the layout is set.
        binding.profileViewModel = viewModel

        // Configure the input field.
        binding.mExtraItem.setInputConfig(2, 13)
    }

}
