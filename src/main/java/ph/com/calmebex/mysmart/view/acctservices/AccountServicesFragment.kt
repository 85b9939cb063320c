/*
 * Shows a menu of account services for the current subscription and sends each tapped entry to a
 * screen, a dialog or an API request. onCreateView picks a string-array resource from the
 * subscription's status code and hands it to a CallBarringPresenter bound to the layout.
 * logNoRefreshableBindings re-reads the subscription and reloads the adapter through the same
 * mapping. onToolSelected dispatches on the tapped index; the eStatement entry checks enrollment
 * and, when the user is not enrolled, leads through prompts to enrollEstatements. The lateinit
 * subscription must be set in onCreateView before menuArrayId or any request branch reads it.
 */
package ph.com.calmebex.mysmart.view.acctservices

import android.content.DialogInterface
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import java.util.Date
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.binding.SettingsFragmentBinding
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.view.BaseFragment
import ph.com.calmebex.mysmart.view.acctservices.ada.enroll.ADAEnrollActivity
import ph.com.calmebex.mysmart.view.acctservices.ada.info.ADAInfoActivity
import ph.com.calmebex.mysmart.view.acctservices.billing.BillingAddressActivity
import ph.com.calmebex.mysmart.view.acctservices.creditlimit.IncreseCreditLimitActivity
import ph.com.calmebex.mysmart.view.acctservices.ctcstatus.CTCStatusActivity
import ph.com.calmebex.mysmart.view.acctservices.epins.EPinsActivity
import ph.com.calmebex.mysmart.view.acctservices.estatement.EStatementListActivity
import ph.com.calmebex.mysmart.view.acctservices.loadprotect.ToggleLoadProtectActivity
import ph.com.calmebex.mysmart.view.acctservices.pasaload.PasaLoadActivity
import ph.com.calmebex.mysmart.view.acctservices.pasamb.PasaMBActivity
import ph.com.calmebex.mysmart.view.acctservices.puk.RetrievePUKActivity
import ph.com.calmebex.mysmart.view.acctservices.roaming.ToggleRoamingActivity
import ph.com.calmebex.mysmart.view.dialogs.FingerprintAuthDialog
import ph.com.calmebex.mysmart.view.hermosa.availctc.HermosaAvailCTCActivity
import ph.com.calmebex.mysmart.view.packages.GiftPromoRecipientActivity
import ph.com.calmebex.mysmart.view.settings.CallBarringPresenter
import ph.com.calmebex.mysmart.view.settings.SettingsAdapter
import ph.com.calmebex.smartapi.account.SmartApiRequests
import ph.com.calmebex.smartapi.models.model.Subscription
import smart.services.android.widget.R

class AccountServicesFragment : BaseFragment(), SettingsAdapter.OnSettingClickListener {

    private lateinit var binding: SettingsFragmentBinding
    /**
     * Read by menuArrayId and by the request calls for displayName, offerCode and statusCode;
     * reading it before onCreateView throws UninitializedPropertyAccessException. The accountInfo
     * guards in onToolSelected call App.getSubscription() again instead of using this field, so
     * the two can differ if the app's subscription changes between refreshes.
     */
    private lateinit var subscription: Subscription

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The !! throws a NullPointerException if the framework passes a null inflater.
        binding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_settings, container, false)
        subscription = App.getSubscription()

        //menu entries depend on the subscription's status code
        val arrId = menuArrayId()

        // The presenter gets this fragment as its SettingsAdapter.OnSettingClickListener together
        // with the chosen array.
        binding.settings = CallBarringPresenter(activity, this, arrId)
        return binding.root
    }

    override fun logNoRefreshableBindings() {
        // On refresh the array is chosen by the same per-status-code mapping used in
        // onCreateView.
        subscription = App.getSubscription()
        // The safe calls make a refresh do nothing when no presenter or adapter is bound yet.
        binding.settings?.adapter?.loadItems(menuArrayId(), true)
    }

    /**
     * For example, status 50028 shares the 50003 array, and any unlisted code falls back to the
     * bro postpaid array.
     */
    private fun menuArrayId() = when (subscription.statusCode) {
        50000 -> R.array.arr_acct_services_prepaid
        50001 -> R.array.arr_acct_services_postpaid
        50002 -> R.array.arr_acct_services_tnt
        50003, 50028 -> R.array.arr_acct_services_bro_postpaid_su
        50004 -> R.array.arr_acct_services_corporate
        50005 -> R.array.arr_acct_services_bro_prepaid
        50014 -> R.array.arr_acct_services_postpaid_su
        50027 -> R.array.arr_acct_services_infinity
        else -> R.array.arr_acct_services_bro_postpaid
    }

    override fun onToggle(buttonView: CompoundButton, position: Int, isChecked: Boolean) {
    }

    /**
     * Dispatch uses the index alone, whichever array is shown, so the order of entries in each
     * array decides which action a row triggers. Indices outside 0 to 14 do nothing.
     */
    override fun onToolSelected(index: Int) {
        when (index) {
            (0) -> {
                App.openUrlResource(R.string.url_pay_bill)
                AnalyticsEvents.sendEvent("Account services", "Pay bill")
            }
            (1) -> if (App.getSubscription().accountInfo != null) {
                showProgress(null, getString(R.string.lbl_generic_wait))
                // The wait indicator is shown before the request, and onSuccess hides it before it
                // picks the next screen.
                SmartApiRequests.checkEstatementEnrollment(subscription.displayName, object : ListenerAdapter<Boolean>(this) {
                    override fun onSuccess(enrolled: Boolean?, data: Date) {
                        hideProgress()

                        // The !! throws if the success callback delivers a null result.
                        if (enrolled!!) {
                            openActivity(
                                    EStatementListActivity::class.java, false)
                            AnalyticsEvents.sendEvent("Account services", "View list of eStatements")
                        } else {
                            showNotEnrolledPrompt()
                        }
                    }
                })
            }
            (2) -> if (App.getSubscription().accountInfo != null)
                openActivity(BillingAddressActivity::class.java, false)
            (3) -> if (App.getSubscription().accountInfo != null)
                openActivity(IncreseCreditLimitActivity::class.java, false)
            (4) -> {
                val subInfo = App.getSubscription().accountInfo
                if (subInfo != null) {
                    // The comparison is exact and case-sensitive. Any other status, including
                    // null, opens enrollment with the "em" extra set to true.
                    if (subInfo.adaStatus == "Enrolled") {
                        openActivity(ADAInfoActivity::class.java, false)
                    } else {
                        startActivity(Intent(activity, ADAEnrollActivity::class.java).putExtra("em", true))
                    }
                }
            }
            (5) -> openActivity(RetrievePUKActivity::class.java, false)
            (6) -> openActivity(ToggleRoamingActivity::class.java, false)
            (7) -> openActivity(CTCStatusActivity::class.java, false)
            (8) -> openActivity(ToggleLoadProtectActivity::class.java, false)
            (9) -> {
                AnalyticsEvents.sendEvent("ePINs", "View catalog")
                openActivity(EPinsActivity::class.java, false)
            }

            //deactivation of barring all
            (10) -> {
                //confirm
                val confirmation = AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                confirmation.setMessage(R.string.alert_msg_deac_barring_confirm)
                confirmation.setPositiveButton(R.string.btn_proceed, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // Proceeding needs two steps: the confirmation button, then fingerprint
                        // authorization. Only onAuthorized reaches showNoOtpDialog. Cancelling
                        // either step ends the flow here.
                        FingerprintAuthDialog
                                .newInstance()
                                .setListener(object : FingerprintAuthDialog.FingerprintAuthListenerAdapter() {
                                    override fun onAuthorized() {
                                        binding.settings?.showNoOtpDialog()
                                    }
                                })
                                .showDialog(childFragmentManager)
                    }
                })
                confirmation.setNegativeButton(android.R.string.cancel, null)
                // With setCancelable(false), the back button and touches outside the dialog do not
                // dismiss it, so the user must choose Proceed or Cancel.
                confirmation.setCancelable(false).show()
            }
            (11) -> {
                openActivity(PasaMBActivity::class.java, false)
            }
            (12) -> {
                openActivity(PasaLoadActivity::class.java, false)
            }
            (13) -> {
                openActivity(HermosaAvailCTCActivity::class.java, false)
            }
            (14) -> {
                openActivity(GiftPromoRecipientActivity::class.java, false)
            }
            else -> {
            }
        }
    }

    /**
     * Enroll now and More info both lead to enrollEstatements, More info by way of
     * showWhyEnrollPrompt. Later closes the dialog with no action.
     */
    private fun showNotEnrolledPrompt() {
        val dialog = AlertDialog.Builder(
                activity,
                R.style.AlertDialogStyle)
        dialog.setMessage(R.string.alert_msg_ests_not_enrolled)
        dialog.setPositiveButton(R.string.btn_enroll_now, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                enrollEstatements()
            }
        })
        dialog.setNegativeButton(R.string.lbl_later, null)
        dialog.setNeutralButton(R.string.btn_more_info, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                showWhyEnrollPrompt()
            }
        })
        dialog.setCancelable(false).show()
    }

    /**
     * Shows the same enroll and later choices as the first prompt, plus an explanation, and has no
     * further neutral button.
     */
    private fun showWhyEnrollPrompt() {
        val dialog = AlertDialog.Builder(activity, R.style.AlertDialogStyle)
        dialog.setTitle(R.string.alert_title_why_ests)
        dialog.setMessage(R.string.alert_msg_why_ests)
        dialog.setPositiveButton(R.string.btn_enroll_now, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                enrollEstatements()
            }
        })
        dialog.setNegativeButton(R.string.lbl_later, null)
        dialog.setCancelable(false).show()
    }

    private fun enrollEstatements() {
        // TextUtils.isEmpty is true for both null and an empty string. In either case the user
        // sees the message that an email is required and no request is sent.
        if (TextUtils.isEmpty(App.getSubscriptionStatus().subTypeName)) {
            val dialog = AlertDialog.Builder(activity, R.style.AlertDialogStyle)
            dialog.setMessage(R.string.alert_msg_enroll_email_required)
            dialog.setPositiveButton(android.R.string.ok, null)
            dialog.setCancelable(false).show()
        } else if (App.getSubscription().accountInfo != null) {
            showProgress(null, getString(R.string.lbl_generic_wait))
            // The status label and note are joined with one space into a single argument. The
            // final flag is true only when offerCode equals "Infinity" exactly.
            SmartApiRequests.sendEmailConfirmation(
                    subscription.displayName,
                    subscription.offerCode,
                    subscription.statusCode,
                    App.getSubscriptionStatus().label + " " + App.getSubscriptionStatus().note,
                    App.getSubscriptionStatus().subTypeName,
                    subscription.offerCode == "Infinity",
                    object : ListenerAdapter<Boolean>(this) {
                        // The boolean result is not checked, so any successful response opens the
                        // eStatement list and logs the enroll event.
                        override fun onSuccess(b: Boolean?, data: Date) {
                            hideProgress()
                            openActivity(EStatementListActivity::class.java, false)
                            AnalyticsEvents.sendEvent("Account services", "Enroll to eStatements")
                        }
                    })
        }
    }

    companion object {
        /**
         * The simple class name, "AccountServicesFragment".
         */
        val TAG = AccountServicesFragment::class.java.simpleName
    }
}
