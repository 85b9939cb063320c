/*
 * Lets the user enrol in auto-debit or change the enrolled card. The extra chooses the title and
 * the presenter's mode. The presenter calls back here to open the bundled PDF form and to pick two
 * images. Each picked image is decoded, handed to the presenter and previewed on its button.
 */
package ph.com.calmebex.mysmart.view.acctservices.ada.enroll

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import com.common.image.BitmapUtils
import ph.com.calmebex.mysmart.binding.ActivityAdaEnrollBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import smart.services.android.widget.R

/**
 * Enrols in auto-debit, or changes the enrolled card when extra "em" is false: the user opens the
 * auto-debit form, attaches a picture of the signed form and of a valid ID, and submits both.
 */
class ADAEnrollActivity : BaseActivity() {

    companion object {
        @JvmField
        var extraEnroll = "em"
        /**
         * Two request codes tell apart which picture a result belongs to.
         */
        private const val formRequestCode = 101
        private const val idRequestCode = 102
    }

    private lateinit var binding: ActivityAdaEnrollBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ada_enroll)
        // Enrolment is the default when the extra is missing.
        val enroll = intent.getBooleanExtra(extraEnroll, true)
        initToolbar(binding, getString(if (enroll) R.string.title_ada_enroll else R.string.title_ada_change))
        binding.enrollViewModel = ADAEnrollPresenter(this, this, enroll)
    }

    fun openForm() {
        // The read grant lets the viewer app open the PDF from the content URI.
        startActivity(Intent(Intent.ACTION_VIEW)
                .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .setDataAndType(Uri.parse("content://smart.services.android.widget.adaform/ada_form.pdf"),
                        "application/pdf"))
    }

    fun pickFormImage() {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), formRequestCode)
    }

    fun pickIdImage() {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), idRequestCode)
    }

    fun navigateBack() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uri = data?.data
        // Results with other codes, cancelled picks and results without a URI go to the
        // superclass.
        if ((requestCode == formRequestCode || requestCode == idRequestCode) && resultCode == Activity.RESULT_OK && uri != null) {
            // The picture is downsampled to about the screen size to limit its memory.
            val bitmap = BitmapUtils.decodeSampledBitmap(contentResolver.openInputStream(uri),
                    resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
            if (requestCode == formRequestCode) {
                // The presenter keeps the bitmap for the upload, and the button shows it as a
                // preview.
                binding.enrollViewModel?.adaForm = bitmap
                binding.firstImageButton.setImageBitmap(bitmap)
            } else {
                binding.enrollViewModel?.validId = bitmap
                binding.secondImageButton.setImageBitmap(bitmap)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
