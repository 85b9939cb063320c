/*
 * Shows a screen with three links and no input. The login text opens LoginActivity through
 * BaseFragment's openActivity. Each of the two footer links starts WebActivity with a URL and a
 * title taken from string resources. RegisterFragment puts this screen on the back stack when
 * registration goes the email route.
 */
package ph.com.calmebex.mysmart.view.login.register

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ph.com.calmebex.mysmart.binding.FragmentEmailVerifBinding
import ph.com.calmebex.mysmart.view.BaseFragment
import ph.com.calmebex.mysmart.view.activity.WebActivity
import ph.com.calmebex.mysmart.view.login.LoginActivity
import smart.services.android.widget.R

class EmailVerificationFragment: BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<FragmentEmailVerifBinding>(inflater, R.layout.fragment_email_verif, container, false)
        binding.loginText.setOnClickListener { openActivity(LoginActivity::class.java, true) }
        // footer and its views are nullable bindings, so when one is absent the safe calls skip
        // wiring that link instead of throwing.
        binding.footer?.tvFooterTnc?.setOnClickListener {
            startActivity(Intent(activity, WebActivity::class.java)
                    .putExtra(WebActivity.urlKey, getString(R.string.url_terms_conditions))
                    .putExtra(WebActivity.titleKey, getString(R.string.title_terms_conditions)))
        }
        binding.footer?.tvFooterPp?.setOnClickListener {
            startActivity(Intent(activity, WebActivity::class.java)
                    .putExtra(WebActivity.urlKey, getString(R.string.url_privacy_policy))
                    .putExtra(WebActivity.titleKey, getString(R.string.title_privacy_policy)))
        }
        return binding.root
    }
}
