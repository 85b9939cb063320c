/*
 * Shows the account lockout screen with two tappable texts. The first closes the screen; the
 * second opens RegisterForgotPWActivity in forgot-password mode and then closes this one. Each
 * text is colored from a fixed character index to its end.
 */
package ph.com.calmebex.mysmart.view.login

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import ph.com.calmebex.mysmart.binding.AccountLockoutBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.mysmart.view.login.register.RegisterForgotPWActivity
import smart.services.android.widget.R

class AccountLockoutActivity : BaseActivity() {
    private lateinit var binding: AccountLockoutBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set after super.onCreate but before the layout is inflated, so the inflated
        // views pick up its styles.
        setTheme(R.style.AppTheme_TransparentToolbar)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_account_lockout)
        initToolbar(binding)
        val descString: SpannableString
        descString = SpannableString(getString(R.string.lbl_patient))
        // Colors from index 9 to the end, so in a 20-character string, characters 9 through 19
        // take textPrimary. A string shorter than 9 characters makes setSpan throw.
        descString.setSpan(ForegroundColorSpan(resources.getColor(R.color.textPrimary)), 9, descString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.descText.setText(descString, TextView.BufferType.SPANNABLE)
        val resetString = SpannableString(getString(R.string.lbl_try_again))
        // Same pattern starting at index 11, so lbl_try_again must be at least 11 characters long.
        resetString.setSpan(ForegroundColorSpan(resources.getColor(R.color.textPrimary)), 11, resetString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.resetText.setText(resetString, TextView.BufferType.SPANNABLE)
        binding.descText.setOnClickListener {
            finish()
        }
        binding.resetText.setOnClickListener {
            startActivity(Intent(this@AccountLockoutActivity, RegisterForgotPWActivity::class.java)
                    .putExtra(RegisterForgotPWActivity.EXTRA_MODE, RegisterForgotPWActivity.MODE_FORGOT_PASSWORD))
            finish()
        }
    }
}
