/*
 * Shows a searchable list of giftable offers passed in by the launching screen, and sends the
 * chosen one to the number held in the view model's message field. A row tap goes through
 * onOfferClick to a confirmation dialog and then to onPromoSelected, which picks one of two server
 * paths by the current subscription's status code. For the listed codes a fingerprint dialog must
 * authorize first, and then transferPromo submits the offer's product code. Otherwise
 * purchasePromo sends the offer id, sometimes after fetching the subscription again to get a sub
 * type. The successful outcomes end in showSuccessAndExit, which returns to MainActivity.
 */
package ph.com.calmebex.mysmart.view.packages

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.view.Menu
import com.common.net.NetworkUtil
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.binding.ActivityGiftPromoCatalogBinding
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.mysmart.view.dialogs.CritTransactionDialog
import ph.com.calmebex.mysmart.view.dialogs.FingerprintAuthDialog
import ph.com.calmebex.mysmart.view.overview.MainActivity
import ph.com.calmebex.smartapi.ApiCallback
import ph.com.calmebex.smartapi.account.ApiBase
import ph.com.calmebex.smartapi.account.SmartApiRequests
import ph.com.calmebex.smartapi.models.model.PasaOffer
import ph.com.calmebex.smartapi.models.model.ResponseInfo
import ph.com.calmebex.smartapi.models.model.ServiceRequest
import ph.com.calmebex.smartapi.models.model.Subscription
import smart.services.android.widget.R
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import java.util.Date

class GiftPromoCatalogActivity : BaseActivity(), GiftablePromosAdapter.OfferCallback, PackageContract {
    lateinit var binding: ActivityGiftPromoCatalogBinding
    /**
     * Built at construction with this activity as its OfferCallback. The same instance is attached
     * to the RecyclerView and filtered by the search box.
     */
    val adapter = GiftablePromosAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gift_promo_catalog)
        binding.viewModel = PackageViewModel(this, this)
        val title = getString(if (App.getSubscription().hasSpecialStatus()) R.string.title_gift_a_promo else R.string.title_gift_an_addon)
        initToolbar(binding, title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The recipient number arrives in the "MIN" extra and is kept in viewModel.message.
        // showConfirmDialog and onPromoSelected read it back from there with !!, so they depend on
        // onCreate having set the view model.
        binding.viewModel?.message?.set(intent.getStringExtra("MIN"))
        binding.subtitle.text = getString(if (App.getSubscription().hasSpecialStatus()) R.string.lbl_select_promo_to_send else R.string.lbl_select_addon_to_send)
        binding.giftablePromos.layoutManager = LinearLayoutManager(baseContext)
        binding.giftablePromos.adapter = adapter
        // The "GIFTABLE_PROMOS" extra is required, and the !! throws if it is absent.
        // GiftPromoRecipientActivity fills it with the offers fetched for the recipient.
        adapter.setItems(intent.getParcelableArrayListExtra<PasaOffer>("GIFTABLE_PROMOS")!!)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        (menu.findItem(R.id.action_search).actionView as SearchView?)?.run {
            queryHint = getString(if (App.getSubscription().hasSpecialStatus()) R.string.hint_search_promos else R.string.hint_search_addons)
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    if( binding.viewModel!=null){
                        adapter.filter.filter(query)
                    }
                    // flag is set to true when the adapter still holds items after filtering and
                    // to false when it is empty, for the bound layout to read.
                    if(adapter.itemCount == 0)binding.viewModel?.flag?.set(false) else binding.viewModel?.flag?.set(true)
                    showLoading()
                    return true
                }
                override fun onQueryTextChange(newText: String): Boolean {
                    if( binding.viewModel!=null){
                        adapter.filter.filter(newText)
                    }
                    if(adapter.itemCount == 0)binding.viewModel?.flag?.set(false) else binding.viewModel?.flag?.set(true)
                    // Returning false leaves the SearchView free to run its default handling of
                    // text changes.
                    return false
                }
            })
        }

        return true
    }

    fun showConfirmDialog(promo: PasaOffer) {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.alert_msg_confirm_gift_promo, promo.name, binding.viewModel!!.message.get()))
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.btn_proceed) { _, _ -> onPromoSelected(promo) }
            .create().show()
    }

    fun onPromoSelected(promo: PasaOffer) {
        val subscription = App.getSubscription()
        val min = binding.viewModel!!.message.get()
        // Stays empty unless the subscription lookup below returns a matching subscription.
        var subType = ""
        // These subscription types are authorized through a dialog and transfer the promo instead of buying it
        if (subscription.statusCode == 50005 || subscription.statusCode == 50006 || subscription.statusCode == 50011
                || subscription.statusCode == 50008 || subscription.statusCode == 50028) {
            // Progress is shown only after authorization, so a dismissed fingerprint dialog leaves
            // no spinner behind.
            FingerprintAuthDialog.newInstance()
                    .setListener(object : FingerprintAuthDialog.FingerprintAuthListenerAdapter() {
                        override fun onAuthorized() {
                            showProgress(null, getString(R.string.lbl_generic_wait))
                            transferPromo(subscription, min, promo)
                        }
                    })
                    .showDialog(supportFragmentManager)
        } else {
            showProgress(null, getString(R.string.lbl_generic_wait))
            // Only when getConnectionType returns 0 is the subscription fetched again before
            // purchasing. Every other value purchases at once with an empty subType.
            if (NetworkUtil.getConnectionType(this) == 0) {
                ApiBase.getSubscription(object : ApiCallback<Subscription> {
                    override fun onSuccess(sub: Subscription, timestamp: Date) {
                        // The fetched subType is used only if the fetched displayName equals the
                        // cached one. For example, equal names pass sub.subType, and different
                        // names pass "".
                        subType = if (subscription?.displayName == sub.displayName) sub.subType else ""
                        purchasePromo(subscription, min, promo, subType)
                    }

                    // A failed lookup does not stop the gift; the purchase goes ahead with an
                    // empty subType.
                    override fun onError(errorCode: Int, message: String) {
                        subType = ""
                        purchasePromo(subscription, min, promo, subType)
                    }
                })
            } else {
                purchasePromo(subscription, min, promo, subType)
            }
        }
    }

    /**
     * Sends the source displayName, the destination number and the offer's product code. On error
     * the server message is shown and the screen stays open for another try.
     */
    private fun transferPromo(src: Subscription, dest: String, promo: PasaOffer) {
        SmartApiRequests.submitPasaBuckets(src.displayName, dest, promo.productCode, object : ApiCallback<ServiceRequest> {

            override fun onSuccess(response: ServiceRequest, timestamp: Date) {
                hideProgress()
                AnalyticsEvents.sendEvent("Account services", "Transfer promo", promo.name)
                showSuccessAndExit(promo, dest)

            }
            override fun onError(errorCode: Int, message: String) {
                hideProgress()
                App.showMessage(message)
            }
        })
    }

    /**
     * Sends the offer id rather than the product code. Response codes "30005" and "30008" open a
     * further confirmation dialog, "30006" exits at once, and any other code only hides the
     * progress that was already hidden.
     */
    private fun purchasePromo(src: Subscription, dest: String, promo: PasaOffer, subType: String) {
        SmartApiRequests.transferPasaLoad(src.displayName, dest, "", promo.offerId, false, subType, object : ListenerAdapter<ResponseInfo>(this) {
            override fun onSuccess(response: ResponseInfo, timestamp: Date) {
                hideProgress()
                if (response.responseCode == "30005" || response.responseCode == "30008") {
                    // The dialog is always opened with code 30001 and the "PasaBuckets" label,
                    // whichever of the two response codes arrived.
                    CritTransactionDialog.newInstance(src.displayName, dest, 30001, null, promo.offerId, "PasaBuckets")
                            .setListener(object : CritTransactionDialog.CritTransactionListenerAdapter() {
                                // Only a successful result shows its message, in a dialog that
                                // must be dismissed with OK. A failure just hides progress.
                                override fun onResult(success: Boolean, message: String) {
                                    hideProgress()
                                    if (success) {
                                        AlertDialog.Builder(this@GiftPromoCatalogActivity)
                                                .setMessage(message)
                                                .setPositiveButton(android.R.string.ok, null)
                                                .setCancelable(false)
                                                .show()
                                    }
                                }

                                // The transfer went through: the transfer event is sent and the
                                // screen exits to MainActivity.
                                override fun onCompleted() {
                                    hideProgress()
                                    AnalyticsEvents.sendEvent("Account services", "Transfer promo", promo.name)
                                    showSuccessAndExit(promo, dest)
                                }
                            })
                            .showDialog(supportFragmentManager)
                } else if (response.responseCode == "30006") {
                    showSuccessAndExit(promo, dest)
                }
            }

            override fun onError(errorCode: Int, message: String) {
                hideProgress()
                // Error 30007 shows the server message in a non-cancelable dialog. All other
                // errors fall through to ListenerAdapter's own handling.
                if(errorCode==30007) {
                    hideProgress()
                    AlertDialog.Builder(this@GiftPromoCatalogActivity)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, null)
                            .setCancelable(false)
                            .show()
                } else super.onError(errorCode, message)
            }
        })
    }

    /**
     * The code argument is ignored; every tap asks for confirmation before any request is sent.
     */
    override fun onOfferClick(code: Int, promo: PasaOffer) = showConfirmDialog(promo)

    override fun onItemSelected(position: Int) {

    }

    companion object

    /**
     * Shows a toast naming the offer and recipient, then finishes. FLAG_ACTIVITY_CLEAR_TOP brings
     * an existing MainActivity forward and clears the activities above it in the task.
     */
    fun showSuccessAndExit(promo: PasaOffer, dest: String) {
        App.showMessage(getString(R.string.toast_transfer_load_success, promo.name, dest))
        finish()
        startActivity(Intent(this, MainActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP })

    }
}
