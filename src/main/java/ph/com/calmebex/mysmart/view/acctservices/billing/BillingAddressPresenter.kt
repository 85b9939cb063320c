/*
 * Backs a billing address form through data binding, where each address part is an ObservableField
 * that the layout reads and writes. submit checks the fields and reports each blank one to the
 * view by its EditText id. Only when none is blank does it open a fingerprint dialog, whose
 * authorization calls sendChangeRequest. That method copies the fields into an Address, shows
 * progress and submits it with the subscription's display name and status code. On success it
 * hides the progress, shows the returned service request number and sends an analytics event.
 */
package ph.com.calmebex.mysmart.view.acctservices.billing

import android.content.Context
import android.databinding.ObservableField
import android.util.Log
import android.view.View
import java.util.Date
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.etc.isBlank
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.mysmart.view.dialogs.FingerprintAuthDialog
import ph.com.calmebex.smartapi.account.SmartApiRequests
import ph.com.calmebex.smartapi.models.model.Address
import ph.com.calmebex.smartapi.models.model.ServiceRequest
import smart.services.android.widget.R

class BillingAddressPresenter(context: Context, data: SubscriptionView) : OtpPresenter<SubscriptionView>(context, data) {
    private val subscription = data.subscription2
    val name = ObservableField<String>()
    val houseNo = ObservableField<String>()
    val roomNo = ObservableField<String>()
    val floorNo = ObservableField<String>()
    val bldgName = ObservableField<String>()
    val street = ObservableField<String>()
    val subd = ObservableField<String>()
    val brgy = ObservableField<String>()
    val city = ObservableField<String>()
    val province = ObservableField<String>()
    val zip = ObservableField<String>()
    /**
     * Starts filled in, so the country check passes unless the user clears it.
     */
    val country = ObservableField<String>("Philippines")
    val contactNo = ObservableField<String>()
    val landline = ObservableField<String>()

    /**
     * The safe calls leave name null when the subscription or its account info is null, and any
     * exception is only logged, so the form is still built.
     */
    init {
        try {
            val accountInfo = subscription?.accountInfo
            // name holds the subscriber number and is sent later as the current address; it is
            // never validated in submit.
            name.set(accountInfo?.subscriberNumber)
        } catch (e: Exception) {
            Log.e("BillingAddress", e.message.toString());
        }

    }

    fun submit(v: View) {
        // All thirteen checks run without stopping, so every blank field is marked in one tap; for
        // example, two blank fields give errorCount 2 and no dialog opens.
        var errorCount = 0
        if (houseNo.isBlank()) {
            data.onError(R.id.etHouseNo, context.getString(R.string.err_house_no))
            errorCount++
        }
        if (roomNo.isBlank()) {
            data.onError(R.id.etRoomNo, context.getString(R.string.err_room_no))
            errorCount++
        }
        if (floorNo.isBlank()) {
            data.onError(R.id.etFloorNo, context.getString(R.string.err_floor_no))
            errorCount++
        }
        if (bldgName.isBlank()) {
            data.onError(R.id.etBldgName, context.getString(R.string.err_bldg_name))
            errorCount++
        }
        if (street.isBlank()) {
            data.onError(R.id.etStreet, context.getString(R.string.err_street))
            errorCount++
        }
        if (subd.isBlank()) {
            data.onError(R.id.etSubd, context.getString(R.string.err_subd))
            errorCount++
        }
        if (brgy.isBlank()) {
            data.onError(R.id.etBrgy, context.getString(R.string.err_brgy))
            errorCount++
        }
        if (city.isBlank()) {
            data.onError(R.id.etCity, context.getString(R.string.err_city))
            errorCount++
        }
        if (province.isBlank()) {
            data.onError(R.id.etProvince, context.getString(R.string.err_province))
            errorCount++
        }
        if (zip.isBlank()) {
            data.onError(R.id.etZip, context.getString(R.string.err_zip))
            errorCount++
        }
        if (country.isBlank()) {
            data.onError(R.id.etCountry, context.getString(R.string.err_country))
            errorCount++
        }
        if (contactNo.isBlank()) {
            data.onError(R.id.etContactNo, context.getString(R.string.err_contact_no))
            errorCount++
        }
        if (landline.isBlank()) {
            data.onError(R.id.etLandline, context.getString(R.string.err_landline))
            errorCount++
        }

        // The request is sent only after the user authorizes it in the dialog
        if (errorCount == 0) {
            // Casting context to BaseActivity for its fragment manager means the presenter must be
            // built with an activity as context.
            FingerprintAuthDialog.newInstance().setListener(object : FingerprintAuthDialog.FingerprintAuthListenerAdapter() {
                override fun onAuthorized() {
                    sendChangeRequest()
                }
            }).showDialog((context as BaseActivity).supportFragmentManager)
        }
    }

    /**
     * Reads each field at send time, so edits made before authorization are included.
     */
    private fun sendChangeRequest() {
        val address = Address()
        address.setCurrentAddress(name.get())
        address.setHouseNo(houseNo.get())
        address.setRoomNo(roomNo.get())
        address.setFloorNo(floorNo.get())
        address.setBuildingName(bldgName.get())
        address.setStreet(street.get())
        address.setSubdivision(subd.get())
        address.setBarangay(brgy.get())
        address.setCity(city.get())
        address.setProvince(province.get())
        address.setZipCode(zip.get())
        address.setCountry(country.get())
        address.setContactNo(contactNo.get())
        address.setLandlineNo(landline.get())
        // Progress is hidden here only in onSuccess; other outcomes go to the ListenerAdapter
        // built with this presenter.
        showProgress(null, context.getString(R.string.lbl_generic_wait))
        SmartApiRequests.submitPlanChange(subscription.displayName, subscription.statusCode, address, object : ListenerAdapter<ServiceRequest>(this) {
            override fun onSuccess(sr: ServiceRequest, timestamp: Date) {
                hideProgress()
                android.support.v7.app.AlertDialog.Builder(context, R.style.AlertDialogStyle)
                        .setMessage(context.getString(R.string.alert_msg_change_billing_success, sr.srNumber))
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
                // Sent after the success dialog is shown, so it is logged only for requests that
                // returned a service request.
                AnalyticsEvents.sendEvent("Account services", "Request changeVAS billing address")
            }
        })
    }
}
