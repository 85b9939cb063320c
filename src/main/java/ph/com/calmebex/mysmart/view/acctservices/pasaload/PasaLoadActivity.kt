/*
 * Hosts the pasa load screen, binding its layout to a PasaLoadPresenter that receives this
 * activity as both context and contract. When the contract asks to navigate back, the activity
 * opens the system phone-contact picker. The picked contact's digits are written into the
 * presenter's amount field, and any error on the amount input is cleared. Refresh closes the
 * screen.
 */
package ph.com.calmebex.mysmart.view.acctservices.pasaload

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.provider.ContactsContract
import ph.com.calmebex.mysmart.binding.PasaLoadBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.smartapi.lookup.AppUtils
import smart.services.android.widget.R

class PasaLoadActivity : BaseActivity(), PasaLoadContract {

    companion object {
        /**
         * Tags the contact-picker launch so onActivityResult can recognise its result.
         */
        val requestCode = 100
    }

    private lateinit var binding: PasaLoadBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_pasa_load) as PasaLoadBinding
        binding.viewModel = PasaLoadPresenter(this, this)
        initToolbar(binding, getString(R.string.title_hpasa_load))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Launches a picker restricted to phone-number rows in contacts, instead of returning to the
     * previous screen.
     */
    override fun navigateBack() {
        val cIntent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
        startActivityForResult(cIntent, requestCode)
    }

    /**
     * Only a successful pick with this screen's request code is handled here. Cancelled picks and
     * other requests fall through to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(requestCode == PasaLoadActivity.requestCode && resultCode == Activity.RESULT_OK) {
            // Queries the returned contact URI, and use closes the cursor afterwards.
            contentResolver.query(data?.data!!, null, null, null, null)?.use {
                it.moveToFirst()
                val numberColumnIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                // Strips everything but digits from the picked number before storing it in amount.
                binding.viewModel?.amount?.set(AppUtils.digitsOnly(it.getString(numberColumnIndex)))
                binding.amountInput.error = null
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Refreshing this screen means finishing it.
     */
    override fun refresh() {
        finish()
    }
}
