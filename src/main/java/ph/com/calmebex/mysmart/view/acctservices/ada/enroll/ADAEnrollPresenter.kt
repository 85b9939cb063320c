/*
 * Backs the auto-debit enrol screen. Its three click handlers ask the activity to show the form or
 * pick a picture, and the activity sets adaForm and validId on the presenter. Submitting uploads
 * both pictures for the screen's subscription.
 */
package ph.com.calmebex.mysmart.view.acctservices.ada.enroll

import android.content.Context
import android.graphics.Bitmap
import android.support.v7.app.AlertDialog
import android.view.View
import java.util.Date
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.smartapi.account.SmartApiRequests
import ph.com.calmebex.smartapi.models.model.ServiceRequest
import smart.services.android.widget.R

/**
 * Holds the two attached pictures and uploads them as an enrolment (enroll true) or a card change.
 */
class ADAEnrollPresenter(context: Context, view: ADAEnrollActivity, private val enroll: Boolean)
    : OtpPresenter<ADAEnrollActivity>(context, view) {

    /**
     * Both stay null until the activity returns a picked picture.
     */
    var adaForm: Bitmap? = null
    var validId: Bitmap? = null

    fun onAppCompatButtonClick(v: View) {
        data.openForm()
    }

    fun onFirstImageButtonClick(v: View) {
        data.pickFormImage()
    }

    fun onSecondImageButtonClick(v: View) {
        data.pickIdImage()
    }

    fun onButtonClick(v: View) {
        val form = adaForm
        val id = validId
        // The upload needs both pictures; with either missing, a toast is shown and nothing is
        // sent.
        if (form == null || id == null) {
            App.showMessage(R.string.toast_ada_attachments_required)
            return
        }
        showProgress(null, context.getString(R.string.lbl_generic_wait))
        // The ListenerAdapter gets this presenter, so failures run OtpPresenter's handlers, which
        // hide the progress dialog.
        SmartApiRequests.uploadAdaForm(data.subscription.displayName, form, id, enroll, object : ListenerAdapter<ServiceRequest>(this) {
            override fun onSuccess(sr: ServiceRequest, timestamp: Date) {
                hideProgress()
                // The dialog can't be cancelled, so the user has to press OK, which closes the
                // screen.
                AlertDialog.Builder(context, R.style.AlertDialogStyle)
                        .setMessage(context.getString(R.string.alert_msg_ada_request_success, sr.srNumber))
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok) { _, _ -> data.navigateBack() }
                        .show()
            }
        })
    }
}
