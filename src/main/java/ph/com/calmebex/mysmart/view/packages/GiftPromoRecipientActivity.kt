/*
 * Collects a recipient number, either typed or picked from contacts, and fetches the offers that
 * can be gifted to it before opening GiftPromoCatalogActivity. navigateBack launches the system
 * phone picker, and onActivityResult writes the picked number's digits into the view model's title
 * field. onCancel checks the typed text in a fixed order: empty, invalid format, then the user's
 * own number. Only when all checks pass does it request the offers and pass them and the
 * normalized number on as intent extras.
 */
package ph.com.calmebex.mysmart.view.packages

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.provider.ContactsContract
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.binding.ActivityGiftPromoRecipientBinding
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.etc.setError
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.mysmart.view.acctservices.pasaload.PasaLoadActivity
import ph.com.calmebex.smartapi.account.SmartApiRequests
import ph.com.calmebex.smartapi.lookup.AppUtils
import ph.com.calmebex.smartapi.lookup.isValidPhone
import ph.com.calmebex.smartapi.models.model.PasaOffer
import smart.services.android.widget.R
import java.util.Date
import java.util.regex.Pattern

class GiftPromoRecipientActivity : BaseActivity(), SubscriptionContract {

    lateinit var binding: ActivityGiftPromoRecipientBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gift_promo_recipient)
        binding.viewModel = ExtraSubscriptionViewModel(this, this)
        val title = getString(if (App.getSubscription().hasSpecialStatus()) R.string.title_gift_a_promo else R.string.title_gift_an_addon)
        initToolbar(binding, title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun navigateBack() {
        startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), PasaLoadActivity.requestCode)
    }

    override fun onCancel() {
        val number = binding.inputField.text.toString()
        // Matches an optional "+63", "63" or "0" prefix followed by exactly ten digits, captured
        // as group 2. Non-digits are stripped first, so "0912 345 6789" becomes "09123456789" and
        // group 2 is "9123456789".
        val pattern = Pattern.compile("^(\\+?63|0?)(\\d{10})$")
        val matcher = pattern.matcher(number.replace("\\D".toRegex(), ""))

        val owned = binding.viewModel?.getSubscriptionNo()
        // Input that does not match yields "", so the own-number check compares only the ten-digit
        // core when there is one.
        val msisdn = when {
            matcher.matches() -> matcher.group(2)
            else -> ""
        }

        when {
            // Checks run in order and the first failure sets its error and stops, so no request is
            // sent until all of them pass.
            number.isEmpty() -> binding.viewModel?.error?.let { setError(it, getString(R.string.err_smart_no_required) ) }
            !number.isValidPhone() -> binding.viewModel?.error?.let { setError(it, getString(R.string.err_invalid_num) )}
            msisdn == owned -> binding.viewModel?.error?.let { setError(it, getString(R.string.toast_err_same_dest_as_src) )}
            else -> {
                // Clears any earlier error before the request starts.
                binding.viewModel?.error?.let { setError(it, null) }
                showProgress(null, getString(R.string.lbl_generic_wait))
                // The raw typed text is sent here, not the extracted msisdn.
                SmartApiRequests.getPasaOffersByMsisdn(number, object : ListenerAdapter<List<PasaOffer>>(this) {
                    override fun onSuccess(response: List<PasaOffer>, timestamp: Date) {
                        hideProgress()
                        startActivity(Intent(this@GiftPromoRecipientActivity, GiftPromoCatalogActivity::class.java)
                                .apply {
                                    // The catalog uses this value as the gift destination and
                                    // shows it in its confirmation text.
                                    putExtra("MIN", "0${AppUtils.normalizeMsisdn(number)}")
                                    // Copied into an ArrayList so it can travel as the parcelable
                                    // list the catalog reads back.
                                    putExtra("GIFTABLE_PROMOS", ArrayList(response))
                                })
                    }
                    override fun onError(errorCode: Int, message: String) {
                        hideProgress()
                        App.showMessage(message)
                    }
                })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PasaLoadActivity.requestCode && resultCode == Activity.RESULT_OK) {
            // Expects the picker result to carry a contact URI. The cursor is closed by use, and
            // only its first row is read.
            contentResolver.query(data?.data!!, null, null, null, null)?.use {
                it.moveToFirst()
                val index: Int = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA)
                // Only the digits of the phone DATA column are kept, and the input's old error is
                // cleared.
                binding.viewModel?.title?.set(AppUtils.digitsOnly(it.getString(index)))
                binding.inputField.error = null
            }
        } else {
            // Other request codes and cancelled picks go to the base class.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
