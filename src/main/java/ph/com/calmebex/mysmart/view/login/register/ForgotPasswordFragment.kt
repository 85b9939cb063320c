/*
 * Hosts the forgot-password form and acts as the ForgotPasswordContract for the
 * ForgotPasswordPresenter it binds to the layout. After a successful reset request the presenter
 * picks one of two callbacks. A mobile number moves on to VerificationFragment inside the hosting
 * RegisterForgotPWActivity, while an email ends in a dialog that closes the activity.
 */
package ph.com.calmebex.mysmart.view.login.register

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ph.com.calmebex.mysmart.binding.ForgotPasswordBinding
import ph.com.calmebex.mysmart.view.BaseFragment
import ph.com.calmebex.smartapi.lookup.AppUtils
import smart.services.android.widget.R

class ForgotPasswordFragment: BaseFragment(), ForgotPasswordContract {

    private lateinit var binding: ForgotPasswordBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate<ForgotPasswordBinding>(inflater, R.layout.fragment_forgot_password, container, false).apply {
            data = ForgotPasswordPresenter(activity, this@ForgotPasswordFragment)
        }
        return binding.root
    }

    override fun navigateToResetPassword(minOrEmail: String, fpKey: String) {
        // The cast means this fragment must live in RegisterForgotPWActivity; passing true keeps
        // the form on the back stack under the verification step.
        Bundle().apply {
            putString(VerificationFragment.KEY_MIN, AppUtils.normalizeMsisdn(minOrEmail, false))
            putString(VerificationFragment.KEY_FORGOT_PASSWORD_KEY, fpKey)
        }.also { (activity as RegisterForgotPWActivity).showFragment(VerificationFragment.FACTORY(it), true) }
    }

    override fun showEmailInstructions() {
        // The dialog is not cancelable, so OK is the only way out, and OK finishes the whole
        // activity.
        AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                .setMessage(R.string.alert_message_email_instruction)
                .setPositiveButton(android.R.string.ok, { _, _ -> activity.finish() })
                .setCancelable(false)
                .show()
    }
}
