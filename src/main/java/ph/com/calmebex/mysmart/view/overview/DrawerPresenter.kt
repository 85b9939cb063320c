/*
 * Drives the main navigation drawer. It mirrors the cached subscription and account into
 * observable fields, enables drawer items only when a subscription exists, and swaps the content
 * fragment through the DrawerContract host when an item is chosen. currentFragment and
 * packagesFragment record what is on screen, so refresh can decide whether to reset the packages
 * filters or call logNoRefreshableBindings. It also receives FeedFetcher results and turns the
 * newest activity or notification date into the drawer's notification dot. It uploads a resized
 * profile photo whose URL is shared through the companion's stringObservable, and the constructor
 * itself performs the first refresh and opens the default item.
 */
package ph.com.calmebex.mysmart.view.overview

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.databinding.ObservableField
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.support.design.widget.NavigationView
import android.support.v7.app.AlertDialog
import android.view.MenuItem
import android.view.View
import com.core.log.Logger
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.PlanTypes
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.etc.FeedFetcher
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.view.BaseFragment
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.mysmart.view.acctservices.AccountServicesFragment
import ph.com.calmebex.mysmart.view.inbox.InboxFragment
import ph.com.calmebex.mysmart.view.inbox.NotificationAdapter
import ph.com.calmebex.mysmart.view.mytools.MyToolsFragment
import ph.com.calmebex.mysmart.view.overview.enroll.EnrollFragment
import ph.com.calmebex.mysmart.view.packages.PromosFragment
import ph.com.calmebex.mysmart.view.perks.PerksFragment
import ph.com.calmebex.mysmart.view.settings.SettingsFragment
import ph.com.calmebex.mysmart.view.usage.UsageStatisticsFragment
import ph.com.calmebex.smartapi.account.AccountApi2
import ph.com.calmebex.smartapi.models.model.Notification
import ph.com.calmebex.smartapi.models.model.PromoDetail
import ph.com.calmebex.smartapi.models.model.Subscription
import ph.com.calmebex.smartapi.models.model.UserAccount
import smart.services.android.widget.R
import java.util.Date

@SuppressLint("StaticFieldLeak")
class DrawerPresenter
constructor(context: Context, contract: DrawerContract):
OtpPresenter<DrawerContract>(context, contract),
    FeedFetcher.FeedFetchListener, NavigationView.OnNavigationItemSelectedListener,
    NotificationAdapter.OnSpecialOffersListener {
    // Exposed under the getter name getSubscription and filled by refresh from
    // App.getSubscription(); throughout this class a null value means the user has no subscription
    // and is sent to enrollment.
    @get:JvmName("getSubscription")
    val subscriptionObservable = ObservableField<Subscription>()
    // Exposed under the getter name getUserAccount; on a cached refresh its typeName is copied
    // into stringObservable.
    @get:JvmName("getUserAccount")
    val accountObservable = ObservableField<UserAccount>()
    // The host's default item, captured once in init and opened there as the first screen.
    val homeMenuItem: MenuItem
    // Fragment last added through the host; refresh compares it with packagesFragment by identity.
    private var currentFragment: BaseFragment? = null
    private var packagesFragment: PromosFragment? = null
    // Last item whose selection was handled, used to skip reselection and to tell whether the
    // inbox is showing; the first navigation in init sets it.
    var selectedItem: MenuItem? = null
        private set

    // Order matters: refresh runs with fromCache = true, so it only touches observables and item
    // enabling, then the default item is checked and handled; because selectedItem is still null,
    // the reselection guard lets it through.
    init {
        refresh(true, false)
        homeMenuItem = data.defaultMenuItem
        homeMenuItem.isChecked = true
        onNavigationItemSelected(homeMenuItem)
    }

    // With fromCache = true this only republishes App's cached data. With false it also closes the
    // drawer and updates the screen: with no subscription an EnrollFragment is added; on the
    // packages screen the filters are reset unless keepFragment is set; on any other screen
    // logNoRefreshableBindings is called on the current fragment.
    fun refresh(fromCache: Boolean, keepFragment: Boolean) {
        subscriptionObservable.set(App.getSubscription())
        accountObservable.set(App.getSubscriptionStatus())
        setNavItemsEnabled()
        if (fromCache) {
            stringObservable.set(accountObservable.get().typeName)
        } else {
            data.closeDrawer()
            if (subscriptionObservable.get() == null) {
                currentFragment = EnrollFragment().apply {
                    data.addFragment(this, EnrollFragment.TAG)
                }
            } else {
                // Identity check that is true when the last fragment shown came from showPackages.
                if (currentFragment == packagesFragment) {
                    if (!keepFragment) {
                        currentFragment!!.logNoRefreshableBindings()
                        packagesFragment?.binding?.let {
                            it.`package`?.filterDialog?.selectAll()
                        }
                        packagesFragment?.binding?.let {
                            it.`package`?.adapter?.setCategoryFilter(127)
                        }
                    }
                } else {
                    currentFragment!!.logNoRefreshableBindings()
                }
            }
        }
    }

    // Enables or disables the six subscription-dependent items together; overview, settings and
    // logout are not listed, so they stay usable without a subscription, and a missing menu or
    // item is skipped.
    private fun setNavItemsEnabled() {
        for (i in intArrayOf(R.id.nav_addons, R.id.nav_rewards, R.id.nav_acct_svcs,
                R.id.nav_inbox, R.id.nav_my_tools, R.id.nav_data_usage)) {
            data.menu?.apply {
                findItem(i)?.apply {
                    isEnabled = subscriptionObservable.get() != null
                }
            }
        }
    }

    // A brand counts as supported only if PlanTypes.PLAN_TYPES contains the exact string.
    private fun isSupportedBrand(brand: String): Boolean {
        return PlanTypes.PLAN_TYPES.contains(brand)
    }

    // Adds a new PromosFragment for the host's account number, or an empty string when there is
    // none, and records it as both packagesFragment and currentFragment so refresh recognises the
    // packages screen.
    fun showPackages(): PromosFragment {
        AnalyticsEvents.sendEvent("Packages", "View packages")
        PromosFragment()
                .newInstance(data.accountNumber ?: "", false).apply {
            data.addFragment(this, PromosFragment.getTag())
            data.setTitle(context2.getString(R.string.title_addons))
            packagesFragment = this
            currentFragment = this
        }
        return packagesFragment!!
    }

    // A special-offer tap from the notification list opens packages, checks the add-ons item by
    // hand because the drawer did not select it, and then picks filter 0.
    override fun onViewSpecialOffers() {
        val promosFragment = showPackages()

        data.menu!!.findItem(R.id.nav_addons).isChecked = true
        // The filter call is posted to the navigation view so it runs on a later UI-thread pass
        // rather than straight after addFragment.
        data.navigationView!!.post {
            promosFragment.binding.`package`!!.onFilterSelected(0)
        }
    }

    // Returns item.isCheckable when the item was handled, so only checkable items get highlighted.
    // It returns false when the same non-inbox item is picked again, when add-ons is blocked for
    // an unsupported offer code, and when rewards is blocked for the Infinity category; on those
    // early returns selectedItem keeps its old value. The drawer is closed in every case.
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        val success: Boolean
        data.closeDrawer()
        // The inbox item may be reselected to refresh it
        if (selectedItem !== item || id == R.id.nav_inbox) {
            when (id) {
                R.id.nav_overview -> {
                    // Without a subscription the overview slot shows enrollment instead.
                    currentFragment = if (subscriptionObservable.get() == null) {
                        EnrollFragment().apply {
                            data.addFragment(this, EnrollFragment.TAG)
                        }
                    } else {
                        AnalyticsEvents.sendEvent("Account details", "View account overview")
                        OverviewFragment.newInstance(false).apply {
                            data.addFragment(this, OverviewFragment.TAG)
                        }
                    }
                    if (!item.isChecked) item.isChecked = true
                    data.setTitle(context2.getString(R.string.title_overview))
                }
                R.id.nav_addons -> {
                    // Example: an offerCode not in PLAN_TYPES shows the coming-soon toast naming
                    // the category and returns false, leaving the current screen in place.
                    if (isSupportedBrand(subscriptionObservable.get().offerCode)) {
                        packagesFragment = showPackages()
                        if (!item.isChecked) item.isChecked = true
                    } else {
                        App.showMessage(context2.getString(R.string.toast_coming_soon,
                                subscriptionObservable.get().category))
                        return false
                    }
                }
                R.id.nav_my_tools -> {
                    MyToolsFragment().apply {
                        data.addFragment(this, MyToolsFragment.getTag())
                        data.setTitle(getStringRes(R.string.title_my_tools))
                        currentFragment = this
                    }
                }
                R.id.nav_data_usage -> {
                    UsageStatisticsFragment().apply {
                        data.addFragment(this, "UsageStatisticsFragment")
                        data.setTitle(getStringRes(R.string.title_usage_statistics))
                        currentFragment = this
                    }
                }
                R.id.nav_rewards -> {
                    // Infinity subscribers get a dialog offering the download page instead of the
                    // rewards catalog, and the item is not selected.
                    if (subscriptionObservable.get().category == "Infinity") {
                        AlertDialog.Builder(context2, R.style.AlertDialogStyle)
                                .setMessage(R.string.alert_block_infinity)
                                .setPositiveButton(R.string.btn_dl_now, object: DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                        data.openDownloadPage()
                                    }
                                })
                                .setNegativeButton(R.string.lbl_later, null)
                                .setCancelable(false)
                                .show()
                        return false
                    } else {
                        AnalyticsEvents.sendEvent("Rewards", "View rewards catalog")
                        PerksFragment().apply {
                            data.addFragment(this, PerksFragment.tag)
                            data.setTitle(context2.getString(R.string.title_rewards))
                            currentFragment = this
                        }
                        if (!item.isChecked) item.isChecked = true
                    }
                }
                R.id.nav_inbox -> {
                    // Picking the inbox again while it is showing opens the no-OTP dialog instead
                    // of adding a new fragment; otherwise the dot is cleared before the inbox
                    // opens.
                    if (currentFragment is InboxFragment) {
                        (currentFragment as InboxFragment).showNoOtpDialog()
                    } else {
                        data.setNotificationDot(false)
                        AnalyticsEvents.sendEvent("Notification inbox", "View activities")
                        InboxFragment().newInstance(false).apply {
                            data.addFragment(this, InboxFragment.tag)
                            data.setTitle(context2.getString(R.string.title_inbox))
                            currentFragment = this
                        }
                    }
                }
                R.id.nav_acct_svcs -> {
                    AnalyticsEvents.sendEvent("Account services", "View account services menu")
                    AccountServicesFragment().apply {
                        data.addFragment(this, AccountServicesFragment.TAG)
                        data.setTitle(context2.getString(R.string.title_services))
                        currentFragment = this
                    }
                }
                R.id.nav_settings -> {
                    SettingsFragment().apply {
                        data.addFragment(this, SettingsFragment.TAG)
                        data.setTitle(context2.getString(R.string.title_settings))
                        currentFragment = this
                    }
                }
                // Logout only asks for confirmation here; MainActivity.logout runs from the
                // positive button, which requires context2 to be a MainActivity.
                R.id.nav_logout -> {
                    AlertDialog.Builder(context2, R.style.AlertDialogStyle)
                            .setMessage(R.string.alert_msg_logout)
                            .setPositiveButton(R.string.title_logout, object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    AnalyticsEvents.sendEvent("Account", "Log out")
                                    (context2 as MainActivity).logout(true)
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null)
                            .setCancelable(false)
                            .show()
                }
            }
            // Logout is excluded, so a cancelled dialog leaves the previous screen's item as the
            // selected one.
            selectedItem = (if (item.itemId == R.id.nav_logout) selectedItem else item)
            success = item.isCheckable
        } else {
            success = false
        }
        return success
    }

    // A profile-picture tap opens the picker; the account header opens the selector only when a
    // subscription exists and otherwise just closes the drawer.
    fun onClick2(v: View) {
        when (v.id) {
            R.id.ivProfilePic -> {
                data.showProfilePicker()
            }
            R.id.rlAcctSelect -> {
                if (subscriptionObservable.get() == null) {
                    data.closeDrawer()
                } else {
                    data.showAccountSelector()
                }
            }
        }
    }

    // Decodes the image at imageUri, scales it to a fixed 140 by 140 pixels regardless of its
    // aspect ratio, rotates it by rotation degrees only when that value is positive, and then
    // uploads it.
    fun uploadProfilePhoto(imageUri: Uri, rotation: Int) {
        try {
            val size = 140
            val availableBitmap = context2.contentResolver.openInputStream(imageUri).use { BitmapFactory.decodeStream(it) }
            var selectedBitmap = Bitmap.createScaledBitmap(availableBitmap,
                    size, size, true)

            if (rotation > 0) {
                val matrix = Matrix()
                matrix.postRotate(rotation.toFloat())
                selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0,
                        size, size, matrix, true)
            }

            AccountApi2.uploadImage(selectedBitmap, object: ListenerAdapter<String>(this) {
                // The returned URL is published to stringObservable and stored as the cached
                // status's typeName, which is the field refresh(fromCache = true) reads back.
                override fun onSuccess(pictureUrl: String, timestamp: Date) {
                    stringObservable.set(pictureUrl)
                    App.getSubscriptionStatus().typeName = pictureUrl
                    App.setSubscriptionStatus(App.getSubscriptionStatus())
                    AnalyticsEvents.sendEvent("Profile", "Update profile photo")
                }
            })
        } catch (e: Exception) {
            Logger.e("BitmapError", e.message)
            App.showMessage(R.string.toast_photo_proc_failed)
        }
    }

    // Ignored while the inbox is selected or when the list is null or empty. The first item's
    // validUntil is compared with the stored next prompt date. If the stored date is one day later
    // than validUntil, the dot is hidden. If no date is stored, or the stored date is one day
    // earlier, the dot is shown and the stored date advances to validUntil.
    override fun onActivitiesFetched(id: Int, activities: MutableList<PromoDetail>?) {
        if (selectedItem!!.itemId != R.id.nav_inbox &&
                activities != null && !activities.isEmpty()) {
            val date: Date = activities!![0].validUntil
            if (App.getNextPromptDate() != null && !App.getNextPromptDate().before(date)) {
                data.setNotificationDot(false)
                Logger.d("Activities", "Got old activities, hiding dot")
            } else {
                data.setNotificationDot(true)
                App.setNextPromptDate(date)
                Logger.d("Activities", "Got new activities, showing dot")
            }
        }
    }

    // Gated the same way as onActivitiesFetched. A first notificationDate newer than the stored
    // prompt date, or no stored date at all, shows the dot and stores that date. Otherwise the dot
    // is shown only if some notification's first detail has a proposalId missing from the list
    // saved under the subscription's displayName. In both cases every proposalId is then appended
    // to that list and saved back.
    override fun onNotificationsFetched(id: Int, notifications: MutableList<Notification>?) {
        if (selectedItem!!.itemId != R.id.nav_inbox &&
                notifications != null && !notifications.isEmpty()) {
            val date: Date = notifications!![0].notificationDate
            var unseen = true
            // Falls back to an empty list when nothing is stored or the stored object is not an
            // ArrayList.
            val shownExpIds = InternalStorage.loadObject(context2, App.getSubscription().displayName) as? ArrayList<String> ?: arrayListOf()
            if (App.getNextPromptDate() == null || App.getNextPromptDate().before(date)) {
                data.setNotificationDot(true)
                App.setNextPromptDate(date)
                Logger.d("Notifications", "Got new notifications, showing dot")
            } else {
                // unseen becomes false as soon as one proposalId is found that was not recorded
                // before, and the dot follows !unseen.
                for (i in notifications.indices) {
                    if (!shownExpIds.contains((notifications[i].details[0] as Notification.NotificationDetail).proposalId)) {
                        unseen = false
                        break
                    }
                }
                if (!unseen) {
                    data.setNotificationDot(true)
                    Logger.d("Notifications", "Got new notifications, showing dot")
                } else {
                    data.setNotificationDot(false)
                    Logger.d("Notifications", "Got old notifications, hiding dot")
                }
            }
            for (i in notifications.indices) {
                Logger.v("notifs expId", (notifications[i].details[0] as Notification.NotificationDetail).proposalId)
                shownExpIds.add((notifications[i].details[0] as Notification.NotificationDetail).proposalId)
            }
            InternalStorage.saveObject(context2, App.getSubscription().displayName, shownExpIds)
        }
    }

    // Only code -1 reaches onError2, and only while the inbox is not selected; other codes are
    // dropped.
    override fun onFetchError(id: Int, code: Int, message: String?) {
        if (selectedItem!!.itemId != R.id.nav_inbox &&
                code == -1) {
            onError2()
        }
    }

    // A single field shared by every instance and reachable from Java as
    // getStringObservableFromCompanion; it holds the account typeName or the uploaded picture URL.
    companion object {
        @SuppressLint("StaticFieldLeak")
        @JvmStatic
        @get:JvmName("getStringObservableFromCompanion")
        val stringObservable = ObservableField<String>()
    }
}
