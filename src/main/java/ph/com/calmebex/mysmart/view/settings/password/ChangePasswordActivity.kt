/*
 * Hosts the change-password form. It binds the layout, sets the toolbar title and attaches a
 * ChangePasswordViewModel that receives this activity as both its context and its contract, so the
 * view model can close the screen through navigateBack.
 */
package ph.com.calmebex.mysmart.view.settings.password

import android.databinding.DataBindingUtil
import android.os.Bundle
import ph.com.calmebex.mysmart.binding.ChangePasswordBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import smart.services.android.widget.R

/**
 * An activity class that allows the user to change their password.
 */

class ChangePasswordActivity : BaseActivity(), ChangePasswordContract {
    
    private lateinit var binding: ChangePasswordBinding
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_change_password)

        // Initialize toolbar.
        initToolbar(binding, getString(R.string.title_change_password))

        // Initialize view model.
        binding.setViewModel(ChangePasswordViewModel(this, this))
    }

    /**
     * Invoked by the view model once the password change succeeds.
     */
    override fun navigateBack() {
        finish()
    }
}
