/*
 * Drives the rewards screen. It fetches points, expiry and redeemable items for the current
 * subscription, turns item categories into filter chips, and takes a tapped reward through
 * confirmation, authentication and redemption. loadData starts up to three requests at once, and a
 * shared counter keeps the view's loading flag on until they have answered. Rewards go to
 * rewardsAdapter and categories to categoryAdapter, and selecting chips narrows the rewards list
 * through onCountChanged2. After a redemption, only points and expiry are fetched again.
 */
package ph.com.calmebex.mysmart.view.perks

import android.app.ProgressDialog
import android.content.Context
import android.databinding.ObservableField
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.util.Log
import android.view.View
import java.text.MessageFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONException
import org.json.JSONObject
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.mysmart.view.adapter.FilterAdapter
import ph.com.calmebex.mysmart.view.dialogs.FingerprintAuthDialog
import ph.com.calmebex.smartapi.ApiCallback
import ph.com.calmebex.smartapi.account.RewardsApi
import ph.com.calmebex.smartapi.models.model.RewardModels.Cashback
import ph.com.calmebex.smartapi.models.model.RewardModels.Product
import ph.com.calmebex.smartapi.models.model.RewardModels.RewardBalance
import ph.com.calmebex.smartapi.models.model.RewardModels.Vouchers
import ph.com.calmebex.smartapi.models.model.Subscription
import smart.services.android.widget.R

class PerksPresenter(context: Context, view: PerksView) : OtpPresenter<PerksView>(context, view),
        SwipeRefreshLayout.OnRefreshListener, FilterAdapter.FilterListener, RewardsAdapter.RewardsAdapterListener {

    /**
     * The adapter reports reward clicks back to this presenter.
     */
    val rewardsAdapter = RewardsAdapter().apply { listener = this@PerksPresenter }
    val categoryAdapter = FilterAdapter(context, this, 0)

    val pointsText = ObservableField<String>()
    val balanceText = ObservableField<String>()
    val dueDateText = ObservableField<String>()
    val subscription = ObservableField<Subscription>()
    val errorText = ObservableField<String>()

    /**
     * Text filter that is applied again whenever the category selection changes.
     */
    private var filterText: String? = ""

    /**
     * Builds one filter item per category, in the set's order, as a JSON description of its title
     * and resource names. For example, "Smart Love" becomes smart_love, which contains love, so it
     * gets bg_filter_smart_love and promo_smart_love. "Food Deals" gets ic_filter_food_deals but
     * the shared bg_filter_perks and promo_perks.
     */
    fun updateCategories(categories: Set<String>) {
        val items = LinkedList<FilterAdapter.FilterItem>()
        for (cat in categories) {
            val cleanCat = cat.replace(" ", "_").toLowerCase()
            var json: JSONObject? = null
            try {
                json = JSONObject()
                with(json) {
                    put("title", cat)
                    put("iconRes", "ic_filter_" + cleanCat)

                    val bgSuffix = if (cleanCat.contains("love")) cleanCat else "perks"
                    put("bgRes", "bg_filter_" + bgSuffix)
                    put("colorRes", "promo_" + bgSuffix)
                }
            } catch (e: JSONException) {
                // When the build fails, an item is still added, built from a null string.
                Log.e("PerksFilters", "Unable to init")
                json = null
            }

            items += FilterAdapter.FilterItem(context, json?.toString())
        }
        categoryAdapter.setItems(items)
    }

    fun onViewClicked(v: View) {
        when (v.id) {
            // A tap on the points area hands the refresh to the view. Retry reloads only when no
            // rewards are on screen, and clears the old error first.
            R.id.rlPoints -> data.refresh()
            R.id.tvRetry ->
                if (!rewardsAdapter.hasRewards()) {
                    errorText.set(null)
                    onRefresh()
                }
        }
    }

    override fun onRefresh() {
        // The subscription is read here because loadData uses it in every request. The texts show
        // placeholders until the replies arrive.
        subscription.set(App.getSubscription())
        pointsText.set("-")
        balanceText.set("-")
        dueDateText.set("-")
        loadData(forceRefresh = true, skipRewards = false)
    }

    fun loadData(forceRefresh: Boolean, skipRewards: Boolean) {
        data.isLoading = true
        // One step each for points, expiry and rewards; a skipped rewards request still counts down once
        val remaining = AtomicInteger(3)

        RewardsApi.getRewardsPoints(forceRefresh, false, subscription.get().displayName,
                object : ApiCallback<Cashback> {
                    override fun onSuccess(rewardPoints: Cashback?, timestamp: Date) {
                        // Each reply counts down from 3. The loading flag stays true at 2 and 1
                        // and turns false on the last reply, whatever order the replies come in.
                        data.isLoading = remaining.decrementAndGet() != 0
                        pointsText.set(if (rewardPoints == null) "-" else rewardPoints.cashbackValue)
                    }

                    override fun onError(code: Int, errorDescription: String) {
                        // Code -1 goes to onError2 without counting down. Any other code counts
                        // down the same way a success does.
                        when (code) {
                            -1 -> onError2()
                            else -> data.isLoading = remaining.decrementAndGet() != 0
                        }
                    }
                })

        RewardsApi.getRewardsExpiry(forceRefresh, subscription.get().displayName,
                object : ApiCallback<RewardBalance> {
                    override fun onSuccess(rewardExpiry: RewardBalance?, timestamp: Date) {
                        data.isLoading = remaining.decrementAndGet() != 0
                        // A null expiry leaves the placeholder texts as they are.
                        if (rewardExpiry != null) {
                            balanceText.set(rewardExpiry.rewardBalance)
                            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                            val sdf2 = SimpleDateFormat("MMMM dd, yyyy", Locale.US)
                            var dueDate: String
                            try {
                                // Reformats yyyy-MM-dd text into the full month name, day and
                                // year. Text that cannot be parsed is shown as received.
                                dueDate = sdf2.format(sdf.parse(rewardExpiry.expiryDate))
                            } catch (e: Exception) {
                                dueDate = rewardExpiry.expiryDate
                                Log.w("dueDate", "unable to parse date, using old value")
                            }

                            dueDateText.set(dueDate)
                        }
                    }

                    override fun onError(code: Int, errorDescription: String) {
                        when (code) {
                            -1 -> onError2()
                            else -> data.isLoading = remaining.decrementAndGet() != 0
                        }
                    }
                })

        if (!skipRewards) {
            RewardsApi.getRedeemableItems(subscription.get().displayName, subscription.get().offerCode, null,
                    object : ApiCallback<List<Product>> {
                        override fun onSuccess(products: List<Product>, timestamp: Date) {
                            data.isLoading = remaining.decrementAndGet() != 0
                            // LinkedHashSet keeps categories in first-seen order and drops
                            // duplicates, so the chips follow the product list.
                            val categories = products.mapTo(LinkedHashSet()) { it.categoryDescription }

                            updateCategories(categories)

                            rewardsAdapter.updateRewards(products, categories)
                            errorText.set(null)
                            data.setEmptyState(true)
                        }

                        override fun onError(code: Int, errorDescription: String) {
                            when (code) {
                                -1 -> onError2()
                                else -> {
                                    data.isLoading = remaining.decrementAndGet() != 0
                                    // When rewards are already listed, the error appears only as a
                                    // toast. Otherwise the list area shows a tap-to-retry message
                                    // that carries the error text.
                                    if (rewardsAdapter.hasRewards())
                                        App.showMessage(errorDescription)
                                    else {
                                        errorText.set(context.getString(R.string.tap_to_retry, errorDescription))
                                        data.setEmptyState(false)
                                    }
                                }
                            }
                        }
                    })
        } else {
            // Skipping the items request still uses up its count, so two replies end loading.
            data.isLoading = remaining.decrementAndGet() != 0
        }
    }

    override fun onRewardClick(position: Int, reward: Product) {
        // Smart Love items show their long description as it is. Other items use the confirm
        // template with their points, and a non-numeric numPoints shows as 0.
        val msg = if (reward.categoryDescription == "Smart Love")
            reward.longDescription
        else
            MessageFormat.format(context.getString(R.string.alert_rewards_redeem_confirm),
                    reward.longDescription, reward.numPoints.toIntOrNull() ?: 0)

        AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle(reward.cleanDescription)
                .setMessage(msg)
                .setPositiveButton(R.string.btn_redeem, { _, _ ->
                    if (!TextUtils.isEmpty(reward.accessCode)) {
                        showOfflineConfirm(reward)
                    } else {
                        FingerprintAuthDialog.newInstance()
                                .setListener(object : FingerprintAuthDialog.FingerprintAuthListenerAdapter() {
                                    override fun onAuthorized() {
                                        // The access code is checked again after authorization to
                                        // choose between redeeming online and the offline confirm.
                                        if (TextUtils.isEmpty(reward.accessCode))
                                            redeemReward(reward)
                                        else
                                            showOfflineConfirm(reward)
                                    }
                                })
                                .showDialog(data.fragment.childFragmentManager)
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(false)
                .show()
    }

    /**
     * The offline path hands the reward to the view instead of calling the redeem API.
     */
    private fun showOfflineConfirm(reward: Product) {
        AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle(R.string.alert_title_offline_avail_confirm)
                .setMessage(R.string.alert_msg_offline_avail_confirm)
                .setPositiveButton(R.string.btn_proceed, { _, _ ->
                    data.onRewardSelected(reward)
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(false)
                .show()
    }

    private fun redeemReward(reward: Product) {
        // This blocking dialog is dismissed on both success and error.
        val dialog = ProgressDialog.show(context, null, context.getString(R.string.lbl_generic_wait))

        // Redeems a single unit of the product, with the second argument passed empty.
        RewardsApi.redeemReward(subscription.get().displayName, "",
                reward.productCode, 1, object : ListenerAdapter<Vouchers>(this) {
            override fun onSuccess(vouchers: Vouchers, timestamp: Date) {
                dialog.dismiss()
                showRedeemSuccess(reward, vouchers)
                // The reload keeps the current rewards list and fetches points and expiry again,
                // skipping the items request.
                loadData(forceRefresh = true, skipRewards = true)
            }

            override fun onError(code: Int, errorDescription: String) {
                dialog.dismiss()
                // After the dialog closes, error handling is left to ListenerAdapter.
                super.onError(code, errorDescription)
            }
        })
    }

    override fun onItemCountChanged(count: Int) {
        // Zero items shows the empty-rewards message and any item clears it. The view's empty
        // state follows the same test.
        errorText.set(if (count > 0) null else context.getString(R.string.err_empty_rewards))
        data.setEmptyState(count > 0)
    }

    private fun showRedeemSuccess(item: Product, vouchers: Vouchers) {
        // Voucher codes are added after the success text, each followed by a newline.
        var msg = context.getString(R.string.alert_rewards_redeem_success, item.description)

        if (vouchers.voucherCodes != null)
            for (code in vouchers.voucherCodes) {
                msg += "$code\n"
            }

        AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(false)
                .show()

        // The event value is the number of voucher codes, or 1 when there are none. For example,
        // three codes send 3, and a null or empty list sends 1.
        AnalyticsEvents.sendEvent("Rewards", "Redeem item", item.description,
                (if (vouchers.voucherCodes == null || vouchers.voucherCodes.isEmpty())
                    1
                else
                    vouchers.voucherCodes.size).toLong())
    }

    /**
     * Rebuilds the category filter from the titles of the selected chips, then runs the text
     * filter again so the list reflects the new selection.
     */
    override fun onCountChanged2(count: Int) {
        val checkedItems1 = ArrayList<FilterAdapter.FilterItem>()

        for (item in categoryAdapter.items) {
            if (item.isSelected) {
                checkedItems1.add(item)
            }
        }

        val filters = checkedItems1.mapTo(HashSet<String>()) { f -> f.title }
        rewardsAdapter.setCategories(filters)
        rewardsAdapter.filter.filter(filterText)
    }
}
