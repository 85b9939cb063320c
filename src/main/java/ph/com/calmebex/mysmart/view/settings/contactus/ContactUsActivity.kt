/*
 * Shows the contact screen and connects each button to an outside action. The Facebook and Twitter
 * buttons open pages through ExternalAppLauncher and log an analytics event. The two hotline cards
 * open the phone dialer with a number already filled in. All of this is set up once in onCreate,
 * after the layout is bound and the toolbar is set.
 */
package ph.com.calmebex.mysmart.view.settings.contactus

import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import com.apps.launcher.ExternalAppLauncher
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.binding.ContactUsBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import smart.services.android.widget.R

/**
 * An activity class that displays the contact details.
 */

class ContactUsActivity : BaseActivity() {
    
    private lateinit var binding: ContactUsBinding
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_contact_us)

        // Initialize toolbar.
        initToolbar(binding, getString(R.string.title_contact_details))

        // Show back button.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Add onClick listeners to social media button.
        binding.btnFacebook.setOnClickListener {
            // The app link is tried only when the Facebook app is installed. If the app is missing
            // or openUrl returns false, the else branch opens the web page instead. The analytics
            // event is logged in either case.
            if (ExternalAppLauncher.isAppInstalled(this, "com.facebook.katana") &&
                ExternalAppLauncher.openUrl(this, "fb://page/100000000000")) {
                // no-op
            } else {
                ExternalAppLauncher.openUrl(this, "https://www.facebook.com/ExampleTelco")
            }
            AnalyticsEvents.sendEvent("Help & support", "View Facebook page")
        }

        binding.btnTwitter.setOnClickListener {
            ExternalAppLauncher.openUrl(this, "https://twitter.com/ExampleTelcoHelp")
            AnalyticsEvents.sendEvent("Help & support", "View Twitter page")
        }

        // Add onClick listener to hotline buttons.
        binding.cvSmartSim.setOnClickListener {
            // ACTION_DIAL only fills in the number in the dialer, so the user still places the
            // call. The resolveActivity check skips startActivity when no app on the device
            // handles the intent, which avoids an ActivityNotFoundException.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:*555")
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        }

        binding.cvHotline.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:*0255550100")
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        }
    }
}
