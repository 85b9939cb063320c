/*
 * Hosts an amount form whose view model is a PasaMbPresenter, which drives this activity back
 * through the PasaMbContract methods. onCreate inflates the layout, sets up the toolbar and
 * attaches the presenter. navigateBack opens the phone contact picker, and onActivityResult writes
 * the picked number into the presenter's destNumber field. The seek bar and amount field change
 * only when the presenter calls in.
 */
package ph.com.calmebex.mysmart.view.acctservices.pasamb

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.provider.ContactsContract
import java.text.DecimalFormat
import ph.com.calmebex.mysmart.binding.PasaMbBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.smartapi.lookup.AppUtils
import ph.com.calmebex.smartapi.models.model.Package
import smart.services.android.widget.R

class PasaMBActivity : BaseActivity(), PasaMbContract {

    private lateinit var binding: PasaMbBinding
    /**
     * The "###" pattern prints whole numbers without grouping or fraction digits, so 1500 becomes
     * "1500"; it is created lazily on the first clearErrors call.
     */
    private val df by lazy {
        DecimalFormat("###")
    }

    companion object {
        @JvmField
        var extraName = "ep"
        private val className = PasaMBActivity::class.java.simpleName
        /**
         * Tags the contact-picker request so onActivityResult can match its result.
         */
        val requestCode = 100
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pasa_mb)
        initToolbar(binding, getString(R.string.title_pasa_mb))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        binding.viewModel = PasaMbPresenter(this, this)
    }

    override fun navigateBack() {
        val pickContactIntent = Intent(Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI)

        startActivityForResult(pickContactIntent, requestCode)
    }

    override fun updateProgress(progress: Int) {
        binding.seekBar.progress = progress
    }

    override fun pauseSeekBarUpdates() {

        val amountInput = binding.etAmount
        // Nothing happens unless the amount field has focus; only then is focus dropped and
        // loading shown.
        if (amountInput.isFocused) {
            amountInput.clearFocus()
            showLoading()
        }
    }

    override fun clearErrors() {
        binding.viewModel?.let {
            // Parses the current text with toLong, so it must hold whole-number digits, then
            // writes it back through df, e.g. "0250" becomes "250".
            it.dataAmount.set(df.format(it.dataAmount.get().toLong()))
        }
    }

    override fun getSelectedPackage() = intent.getParcelableExtra<Package>(extraName)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Results for other request codes, and picks that are not RESULT_OK, go to the base class
        // instead.
        if (requestCode == PasaMBActivity.requestCode && resultCode == RESULT_OK) {
            val contactUri = data?.data

            val cursor = contentResolver.query(contactUri!!,
                    null, null, null, null)
            cursor?.use {
                // Reads the first row, which holds the picked phone entry.
                it.moveToFirst()

                val columnIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                val number = it.getString(columnIndex)
                // Keeps only the digits before storing, then clears any earlier recipient error.
                binding.viewModel?.destNumber?.set(AppUtils.digitsOnly(number))
                binding.etRecipient.error = null
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

}
