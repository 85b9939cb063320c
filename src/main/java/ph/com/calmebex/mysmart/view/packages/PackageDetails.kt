/*
 * Shows the promo list for the packages screen. It loads promos for a subscription, hands them to
 * PromoAdapter and exposes lastUpdated, emptyMessage and brandTypeId as observable fields. A load
 * starts from onRefresh or loadPromos. When the screen came from a push that carries a number,
 * that number's subscription is fetched first; otherwise the app's current subscription is used,
 * and on that path only offer codes in PlanTypes.PLAN_TYPES get promos. Filter dialog choices
 * become a category bit mask that is applied together with the stored query. Tapping a promo
 * leads, after fingerprint authorization, to a service request or a click event, or offline to an
 * SMS path; failed attempts are counted in a map that all instances share and that each refresh
 * clears.
 */
package ph.com.calmebex.mysmart.view.packages

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.databinding.ObservableField
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.core.log.Logger
import com.common.net.NetworkUtil
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.PlanTypes
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.binding.DialogNboBinding
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.mysmart.view.adapter.FilterAdapter
import ph.com.calmebex.mysmart.view.dialogs.FingerprintAuthDialog
import ph.com.calmebex.smartapi.ApiCallback
import ph.com.calmebex.smartapi.account.AccountApi2
import ph.com.calmebex.smartapi.account.EventApi
import ph.com.calmebex.smartapi.account.SmartApiRequests
import ph.com.calmebex.smartapi.lookup.AppUtils
import ph.com.calmebex.smartapi.models.model.CYOP
import ph.com.calmebex.smartapi.models.model.Promo
import ph.com.calmebex.smartapi.models.model.ServiceRequest
import ph.com.calmebex.smartapi.models.model.Subscription
import smart.services.android.widget.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Implements the refresh, filter and promo click listener interfaces, so the swipe layout,
 * FilterAdapter and PromoAdapter all call back into this one object.
 */
internal class PackageDetails(context: Context, contract: PromosView) : OtpPresenter<PromosView>(context, contract),
        SwipeRefreshLayout.OnRefreshListener, FilterAdapter.FilterListener, PromoAdapter.PromoClickListener {

    /**
     * Receives this as its click listener, so taps on its rows arrive in onPromoClick.
     */
    val adapter = PromoAdapter(this)
    /**
     * Shows "-" until a load succeeds and again after a failed load with an empty list; otherwise
     * it holds the server timestamp formatted with dateFormat.
     */
    val lastUpdated = ObservableField<String>("-")
    val emptyMessage = ObservableField<String>()
    /**
     * Built from the promo filter string array; its items' selection state is read back in
     * onCountChanged2.
     */
    val filterDialog = FilterAdapter(context, this, R.array.arr_promo_filters)

    /**
     * Account used for promo requests and availment. It is set during loadPromos and read with !!
     * in onClick4 and availPromo, so those need a load to have run first.
     */
    private var subscription: Subscription? = null
    /**
     * Holds the subscription's statusCode, which AppUtils.productGroupName turns into the product
     * group sent with getPromos.
     */
    val brandTypeId: ObservableField<Int> = ObservableField()
    /**
     * Becomes true after the first filter application, so the analytics event in onCountChanged2
     * is sent once per instance.
     */
    private var filtersApplied = false
    private var query: String = ""

    /**
     * Only stores the text; it takes effect the next time onCountChanged2 applies the filter.
     */
    fun setQuery(query: String) {
        this.query = query
    }

    /**
     * Routes clicks by view id; ids not listed are ignored.
     */
    fun onClick4(v: View) {
        when (v.id) {
            R.id.cvPromoBottom -> data.openRecipientScreen()
            // Retries only when the list is empty, and clears the message first so old error text
            // does not stay on screen.
            R.id.tvViewMore -> if (!adapter.hasPromos()) {
                emptyMessage.set(null)
                onRefresh()
            }
            R.id.cvPromoTop -> {
                showProgress(null, context.getString(R.string.lbl_generic_wait))
                // Fetches CYOP packages for the subscription field's account and stores them
                // through App.setCyopList before starting CYOPActivity; the progress dialog is
                // hidden on both outcomes.
                SmartApiRequests.getCyopPackages(subscription!!.displayName, subscription!!.offerCode, "", object : ApiCallback<List<CYOP>> {
                    override fun onSuccess(packages: List<CYOP>, date: Date?) {
                        hideProgress()
                        App.setCyopList(packages)
                        context.startActivity(Intent(context, CYOPActivity::class.java))
                    }

                    override fun onError(code: Int, message: String?) {
                        hideProgress()
                        App.showMessage(message)
                    }
                })
            }
        }
    }

    /**
     * Marks the chosen position in the filter dialog and sets the adapter's category mask to 1,
     * which has only bit 0 set.
     */
    fun onFilterSelected(position: Int) {
        filterDialog.select(position)
        adapter.setCategoryFilter(1)
    }

    /**
     * Called with the adapter's visible count: zero shows the empty-promos text, and any other
     * count clears the message.
     */
    override fun onCountChanged(size: Int) {
        emptyMessage.set(if (size > 0) null else context.getString(R.string.err_empty_promos))
    }

    override fun onCountChanged2(size: Int) {
        if (!filtersApplied) AnalyticsEvents.sendEvent("Packages", "Filter packages by category")
        var step = 0
        var mask = 0
        // each selected category toggles its bit in the filter mask
        filterDialog.items.forEach {
            // Example: with three items where the first and third are selected, bits 0 and 2 are
            // set, so mask is 5. Each bit starts at zero and is touched once, so xor acts as a
            // plain or here.
            mask = if (it.isSelected) mask xor (1 shl step) else mask
            ++step
        }
        adapter.setCategoryFilter(mask)
        adapter.filter.filter(query)
        filtersApplied = true
    }

    /**
     * Clearing availmentCounts resets the retry count of every promo in all instances, because the
     * map lives in the companion object; then it forces a server reload.
     */
    override fun onRefresh() {
        availmentCounts.clear()
        loadPromos(true)
    }

    /**
     * refresh is passed straight to getPromos. The push branch is taken only when isFromPush is
     * set and minFromPush is non-empty; it loads that number's subscription and returns, and all
     * other cases fall through to the code below.
     */
    fun loadPromos(refresh: Boolean) {
        data.setRefreshing(true)
        if (data.isFromPush) {
            data.minFromPush?.let {
                if (it.isNotEmpty()) {
                    // The promo request is nested in this success callback so that it uses the
                    // fetched subscription and its statusCode.
                    AccountApi2.getSubscriptionDetail(it, object : ApiCallback<Subscription> {
                        override fun onSuccess(subs: Subscription, date: Date?) {
                            subscription = subs
                            subscription?.let {
                                brandTypeId.set(it.statusCode)
                                SmartApiRequests.getPromos(refresh, it.displayName, AppUtils.productGroupName(brandTypeId.get()),
                                        object : ApiCallback<List<Promo>> {
                                            override fun onSuccess(result: List<Promo>, timestamp: Date) {
                                                data.setRefreshing(false)
                                                lastUpdated.set(dateFormat.format(timestamp))
                                                adapter.setItems(result)
                                                if (result.isEmpty()) emptyMessage.set(getStringRes(R.string.err_empty_returned_promo))
                                                else emptyMessage.set(null)
                                            }

                                            // Unlike the other promo error handlers, this one
                                            // shows the retry text even when promos are already
                                            // listed.
                                            override fun onError(code: Int, message: String) {
                                                data.setRefreshing(false)
                                                when (code) {
                                                    -1 -> onError2()
                                                    else -> {
                                                        lastUpdated.set("-")
                                                        emptyMessage.set(context.getString(R.string.tap_to_retry, message))
                                                    }
                                                }
                                            }
                                        })
                            }
                        }

                        override fun onError(code: Int, message: String?) {
                            data.setRefreshing(false)
                            when (code) {
                                -1 -> onError2()
                                else -> {
                                    // With promos on screen the error is only shown as a message
                                    // and the list stays; with none, the retry text takes its
                                    // place.
                                    if (adapter.hasPromos()) App.showMessage(message)
                                    else {
                                        lastUpdated.set("-")
                                        emptyMessage.set(context.getString(R.string.tap_to_retry, message))
                                    }
                                }
                            }
                        }
                    })
                    // Returning skips the fallback below, so this path never reads
                    // App.getSubscription.
                    return
                }
            }
        }
        // From here on, subscription must be non-null. For a push without a number, it reuses the
        // one set by an earlier load, or the current subscription when none was set.
        if (!data.isFromPush || subscription == null) subscription = App.getSubscription()

        // Offer codes outside PlanTypes.PLAN_TYPES get no promo request: the list is emptied and a
        // coming-soon message names the subscription's category.
        if (subscription!!.offerCode !in PlanTypes.PLAN_TYPES) {
            data.setRefreshing(false)
            App.showMessage(context.getString(R.string.toast_coming_soon, subscription!!.category))
            adapter.setItems(ArrayList())
            adapter.notifyDataSetChanged()
        } else {
            subscription?.let {
                brandTypeId.set(it.statusCode)
                // Same request as in the push branch, with the subscription resolved above.
                SmartApiRequests.getPromos(refresh, it.displayName, AppUtils.productGroupName(brandTypeId.get()),
                        object : ApiCallback<List<Promo>> {
                            override fun onSuccess(result: List<Promo>, timestamp: Date) {
                                data.setRefreshing(false)
                                lastUpdated.set(dateFormat.format(timestamp))
                                adapter.setItems(result)
                                if (result.isEmpty()) emptyMessage.set(getStringRes(R.string.err_empty_returned_promo))
                                else emptyMessage.set(null)
                            }

                            override fun onError(code: Int, message: String) {
                                data.setRefreshing(false)
                                when (code) {
                                    -1 -> onError2()
                                    else -> {
                                        if (adapter.hasPromos()) App.showMessage(message)
                                        else {
                                            lastUpdated.set("-")
                                            emptyMessage.set(context.getString(R.string.tap_to_retry, message))
                                        }
                                    }
                                }
                            }
                        })
            }
        }
    }

    /**
     * 50005 is also in the group list, so this returns the same result as isBrandGroupMember
     * alone.
     */
    fun isSupportedBrand() = isPrimaryBrand() || isBrandGroupMember()

    /**
     * Both brand checks read App.getSubscription(), not the subscription field, so they can differ
     * from the account used by a push load.
     */
    fun isPrimaryBrand() = App.getSubscription().statusCode == 50005

    fun isBrandGroupMember() = when (App.getSubscription().statusCode) {
        50000, 50001, 50005, 50006 -> true
        else -> false
    }

    /**
     * Online, an active promo opens a detail dialog and an inactive one opens a confirmation, and
     * both are gated by fingerprint authorization. Offline, only promos whose promoStatus is not
     * 32 and that have both an access code and a keyword can use the SMS route.
     */
    override fun onPromoClick(pos: Int, promo: Promo) {
        if (NetworkUtil.isOnline(context)) {
            if (promo.isActive) {
                val expId = promo.expId
                val proposalId = promo.proposalId
                // A click event is sent as soon as the dialog opens, provided at least one of
                // expId or proposalId is non-empty.
                if (!(expId.isNullOrEmpty() && proposalId.isNullOrEmpty()))
                    sendAvailmentSilently(expId, proposalId)

                val inflater = LayoutInflater.from(context)
                // Inflated with a null parent, so the layout is attached only through setView
                // below.
                val itemBinding = DataBindingUtil.inflate<DialogNboBinding>(inflater, R.layout.dialog_nbo, null, false)
                itemBinding.tvHeader.text = promo.shortDescription
                itemBinding.tvSpiel.text = promo.fullDescription
                itemBinding.btnAction.text = getStringRes(R.string.lbl_subscribe)
                itemBinding.btnOk.visibility = View.GONE
                itemBinding.llButtons.visibility = View.VISIBLE

                // Not cancelable, so the dialog closes only through the subscribe flow or the
                // dismiss button.
                val dialog = AlertDialog.Builder(context)
                        .setView(itemBinding.root)
                        .setCancelable(false)
                        .create()

                // Subscribe requires fingerprint authorization; once authorized it records the
                // availment through availOffline and closes the dialog.
                itemBinding.btnAction.setOnClickListener {
                    FingerprintAuthDialog.newInstance()
                            .setListener(object : FingerprintAuthDialog.FingerprintAuthListenerAdapter() {
                                override fun onAuthorized() {
                                    availOffline(promo)
                                    dialog.dismiss()
                                }
                            })
                            .showDialog(data.getChildFragmentManager())
                }
                // Dismissing sends a second click event through sendAvailment, with the env flag
                // true, under the same id check.
                itemBinding.btnDismiss.setOnClickListener {
                    dialog.dismiss()
                    val expId = promo.expId
                    val proposalId = promo.proposalId
                    if (!(expId.isNullOrEmpty() && proposalId.isNullOrEmpty())) sendAvailment(expId, proposalId)
                }

                dialog.show()
            } else {
                // For an inactive promo, OK starts fingerprint authorization, and only
                // onAuthorized calls availPromo.
                AlertDialog.Builder(context, R.style.AlertDialogStyle)
                        .setMessage(context.getString(R.string.alert_msg_avail_promo, promo.displayName))
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            FingerprintAuthDialog.newInstance()
                                    .setListener(object : FingerprintAuthDialog.FingerprintAuthListenerAdapter() {
                                        override fun onAuthorized() {
                                            availPromo(promo)
                                        }
                                    })
                                    .showDialog(data.getChildFragmentManager())
                        }
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
            }
        } else if (promo.promoStatus != 32 && !TextUtils.isEmpty(promo.accessCode) && !TextUtils.isEmpty(promo.keyword)) {
            // Offers the SMS path, which asks once more in confirmAvailment before
            // data.sendPromoSms is called.
            AlertDialog.Builder(context, R.style.AlertDialogStyle)
                    .setMessage(R.string.alert_msg_offline_avail_promo)
                    .setPositiveButton(R.string.btn_proceed) { _, _ -> confirmAvailment(promo) }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
        } else
            AlertDialog.Builder(context, R.style.AlertDialogStyle)
                    .setMessage(R.string.alert_offline_availment_unavailable)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
    }

    /**
     * A second confirmation that cannot be cancelled, so an SMS is sent only after an explicit
     * Proceed.
     */
    private fun confirmAvailment(promo: Promo) {
        AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle(R.string.alert_title_offline_avail_confirm)
                .setMessage(R.string.alert_msg_offline_avail_confirm)
                .setPositiveButton(R.string.btn_proceed) { _, _ ->
                    data.sendPromoSms(promo)
                }
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(false)
                .show()
    }

    /**
     * Reads the promo's retry count before the request, using 1 when none is stored, and submits a
     * service request for the subscription field's account.
     */
    private fun availPromo(promo: Promo) {
        showProgress(null, context.getString(R.string.lbl_generic_wait))
        val availmentCount = availmentCounts[promo] ?: 1
        SmartApiRequests.submitPromoRequest(subscription!!.displayName, subscription!!.offerCode, promo.promoId, object : ListenerAdapter<ServiceRequest>(this) {
            override fun onSuccess(result: ServiceRequest, timestamp: Date) {
                Logger.log(tag, "onSuccess() refreshing promos...")
                // Reloads the list before hiding progress and showing the success dialog and
                // analytics event.
                onRefresh()
                hideProgress()
                AlertDialog.Builder(context, R.style.AlertDialogStyle)
                        .setMessage(context.getString(R.string.alert_msg_avail_success, promo.displayName))
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
                AnalyticsEvents.sendEvent("Packages", "Avail package", promo.displayName)
            }

            // Worked count: the first failure reads 1 and stores 2, the second reads 2 and stores
            // 3, and the third reads 3 and calls onRefresh, which clears the map. Code 80105
            // refreshes at once, and super.onError runs in every case.
            override fun onError(code: Int, message: String) {
                when (code) {
                    80105 -> {
                        Logger.log(tag, "onFail() refreshing promos...")
                        onRefresh()
                    }
                    else -> {
                        if (availmentCount == 3) {
                            Logger.log(tag, "onFail() refreshing promos...")
                            onRefresh()
                        } else {
                            availmentCounts[promo] = availmentCount + 1
                            Logger.log(tag, "onFail() availmentCount = ${availmentCount + 1}")
                        }
                    }
                }
                super.onError(code, message)
            }
        })
    }

    /**
     * Reports the click for the current App subscription with the env flag set to true; the
     * callback ignores the outcome.
     */
    private fun sendAvailment(expId: String, proposalId: String) {
        EventApi.sendClickEventForEnv(App.getSubscription().displayName, expId, proposalId, true, ValidatingVoidCallback())
    }

    /**
     * Sends the event through sendClickEvent; SilentVoidCallback drops both success and error.
     */
    private fun sendAvailmentSilently(expId: String, proposalId: String) {
        EventApi.sendClickEvent(App.getSubscription().displayName, expId, proposalId, SilentVoidCallback())
    }

    /**
     * Records the availment as a click event with the env flag false. Success hides progress,
     * reloads and shows a completion message, and failures use the same retry counting as
     * availPromo.
     */
    private fun availOffline(promo: Promo) {
        showProgress(null, context.getString(R.string.lbl_generic_wait))
        val availmentCount = availmentCounts[promo] ?: 1
        EventApi.sendClickEventForEnv(App.getSubscription().displayName, promo.expId, promo.proposalId, false, object : ListenerAdapter<Void>(this) {
            override fun onSuccess(result: Void?, timestamp: Date?) {
                hideProgress()
                onRefresh()
                App.showMessage(R.string.msg_transaction_complete)
            }

            override fun onError(code: Int, message: String?) {
                hideProgress()
                when (code) {
                    80105 -> {
                        Logger.log(tag, "onFail() refreshing promos...")
                        onRefresh()
                    }
                    else -> {
                        if (availmentCount == 3) {
                            Logger.log(tag, "onFail() refreshing promos...")
                            onRefresh()
                        } else {
                            availmentCounts[promo] = availmentCount + 1
                            Logger.log(tag, "onFail() availmentCount = ${availmentCount + 1}")
                        }
                    }
                }
                super.onError(code, message)
            }
        })
    }

    /**
     * Shared by every instance of the class.
     */
    companion object {
        private var tag = "PromosFragmentVM"
        /**
         * Full month name, two-digit day, four-digit year and 12-hour time with an AM/PM marker,
         * in US English.
         */
        private val dateFormat = SimpleDateFormat("MMMM dd, yyyy hh:mm a", Locale.US)
        /**
         * Keyed by Promo, so counts match according to Promo's own equality; entries accumulate
         * until onRefresh clears them.
         */
        private val availmentCounts = hashMapOf<Promo, Int>()
    }
}
