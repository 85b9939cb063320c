/*
 * Builds the signed-in home screen and hands it to a DrawerPresenter, which picks and shows
 * sections through the DrawerContract members here. It also starts the feed fetches whose results
 * the presenter turns into the inbox dot. The drawer item to open comes from the "X-screen" extra,
 * both at launch and on later intents. A profile photo goes through two activity results, pick and
 * then crop, before the presenter uploads it. Logging out clears app, push, feed and retry state,
 * then replaces this screen with the login splash.
 */
package ph.com.calmebex.mysmart.view.overview

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v7.app.ActionBarDrawerToggle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.facebook.login.LoginManager
import com.onesignal.OneSignal
import java.io.File
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.Preferences
import ph.com.calmebex.mysmart.binding.ActivityMainBinding
import ph.com.calmebex.mysmart.binding.DrawerHeaderBinding
import ph.com.calmebex.mysmart.etc.FeedFetcher
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.mysmart.view.accountlist.AccountsListActivity
import ph.com.calmebex.mysmart.view.login.LoginSplashActivity
import ph.com.calmebex.smartapi.ApiResponseHandler
import ph.com.calmebex.smartapi.RequestQueue
import ph.com.calmebex.smartapi.account.AccountApi2
import ph.com.calmebex.smartapi.lookup.AppUtils
import com.soundcloud.android.crop.Crop
import smart.services.android.widget.R

/**
 * The app's home: a drawer of sections (DrawerPresenter) over a fragment container. Push
 * notifications open it with "X-screen" set to a drawer item id; a session expiry restarts it with
 * [sessionExpiredAction], which logs out.
 */
class MainActivity : BaseActivity(), DrawerContract {

    private lateinit var binding: ActivityMainBinding
    private lateinit var presenter: DrawerPresenter
    private lateinit var drawerToggle: ActionBarDrawerToggle
    /**
     * Orientation of the picked photo. It is kept between the pick result and the crop result so
     * the upload can use it, and is 0 until a photo is picked.
     */
    private var photoOrientation = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A session-expired start never builds the UI: logout(false) finishes this screen, so
        // binding and presenter stay uninitialised on this path.
        if (sessionExpiredAction == intent.action) {
            App.showMessage(R.string.alert_msg_session_expired)
            logout(false)
            return
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        initToolbar(binding, getString(R.string.title_overview))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        drawerToggle = ActionBarDrawerToggle(this, binding.drawerLayout, R.string.lbl_open_drawer, R.string.lbl_close_drawer)
        binding.drawerLayout.addDrawerListener(drawerToggle)
        // Matches the toggle's icon to the drawer's current open or closed state.
        drawerToggle.syncState()
        binding.navigationView.inflateMenu(R.menu.menu_drawer)
        val header = DataBindingUtil.inflate<DrawerHeaderBinding>(layoutInflater, R.layout.drawer_header, binding.navigationView, false)
        binding.navigationView.addHeaderView(header.root)

        // Selects the default (or pushed) item, so the menu and header must exist first.
        presenter = DrawerPresenter(this, this)
        binding.presenter = presenter
        header.overview = presenter
        binding.navigationView.setNavigationItemSelectedListener(presenter)

        // Activities and notifications feed the inbox dot.
        FeedFetcher.getInstance().addOnFetchListener(presenter)
        // The listener is added before both fetches so that their results reach the presenter.
        FeedFetcher.getInstance().fetch(0, false)
        FeedFetcher.getInstance().fetch(1, false)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent without the extra leaves the shown section as it is, and selectNavItem ignores
        // an id that is not in the menu.
        if (intent.hasExtra(screenExtra)) selectNavItem(intent.getIntExtra(screenExtra, R.id.nav_overview))
    }

    // The home button opens the drawer.
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)

    override fun onDestroy() {
        // This guard is needed because the session-expired path in onCreate returns before
        // presenter is set.
        if (::presenter.isInitialized) FeedFetcher.getInstance().removeOnFetchListener(presenter)
        super.onDestroy()
    }

    /**
     * The drawer's presenter, which also opens the special offers from the inbox.
     */
    fun navigateBack(): DrawerPresenter = presenter

    /**
     * Opens a drawer section as if its item were tapped.
     */
    fun selectNavItem(id: Int) {
        // Goes through the presenter's own listener method, and marks the item checked only when
        // the presenter accepts it.
        binding.navigationView.menu.findItem(id)?.let {
            if (presenter.onNavigationItemSelected(it)) binding.navigationView.setCheckedItem(id)
        }
    }

    /**
     * Ends the session and opens the login splash. revokeSession false is for a session the server
     * has already ended: only the local one is dropped.
     */
    fun logout(revokeSession: Boolean) {
        if (revokeSession) {
            // Local state is cleared only from this callback, after the server call completes.
            AccountApi2.logout(object : AccountApi2.LogoutCallback {
                override fun onComplete() {
                    clearSession()
                }
            })
        } else {
            // No server call is made on this path, so pending requests and the held auth session
            // are dropped before the shared clearing.
            RequestQueue.clear()
            (application as App).authSession = null
            clearSession()
        }
    }

    private fun clearSession() {
        if (Preferences.isFacebookLogin()) LoginManager.getInstance().logOut()
        App.setSubscription(null)
        App.setSubscriptionStatus(null)
        Preferences.setLoggedIn(false)
        App.setSnoozed(false)
        OneSignal.setSubscription(false)
        FeedFetcher.resetOnLogout()
        ApiResponseHandler.resetRetryState()
        // The splash is started and this screen finished, so Back does not return to the signed-in
        // home.
        startActivity(Intent(this, LoginSplashActivity::class.java))
        finish()
    }

    override val navigationView: NavigationView?
        get() = binding.navigationView

    override val menu: Menu?
        get() = binding.navigationView.menu

    override val accountNumber: String?
        get() = App.getSubscription()?.displayName

    override val defaultMenuItem: MenuItem
        get() = binding.navigationView.menu.findItem(intent.getIntExtra(screenExtra, R.id.nav_overview))

    override fun addFragment(fragment: Fragment, tag: String?) {
        // Replace rather than add keeps a single section fragment in rlContainer at a time.
        supportFragmentManager.beginTransaction()
                .replace(R.id.rlContainer, fragment, tag)
                .commit()
    }

    override fun closeDrawer() {
        binding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    override fun openDownloadPage() {
        App.openUrlResource(R.string.url_download_page)
    }

    override fun setTitle(title: String) {
        supportActionBar?.title = title
    }

    override fun setNotificationDot(hasNotification: Boolean) {
        // Shows the dot as the inbox item's action view, or removes the action view when there is
        // nothing new.
        binding.navigationView.menu.findItem(R.id.nav_inbox)?.apply {
            if (hasNotification) setActionView(R.layout.view_notification_dot) else setActionView(null as View?)
        }
    }

    /**
     * Picks a photo from the gallery; it is cropped to 140x140 and uploaded in onActivityResult.
     */
    override fun showProfilePicker() {
        startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), pickPhotoRequest)
    }

    override fun showAccountSelector() {
        startActivityForResult(Intent(this, AccountsListActivity::class.java), selectAccountRequest)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            pickPhotoRequest -> if (resultCode == Activity.RESULT_OK && data?.data != null) {
                // Orientation is read from the picked original. The crop then writes a square
                // image of at most 140x140 to the cache file.
                photoOrientation = AppUtils.getImageOrientation(this, data!!.data)
                Crop.of(data.data, photoUri())
                        .withMaxSize(140, 140)
                        .asSquare()
                        .start(this)
            }
            Crop.REQUEST_CROP -> if (resultCode == Activity.RESULT_OK) {
                // Uploads the cropped file with the orientation saved at pick time.
                presenter.uploadProfilePhoto(photoUri(), photoOrientation)
            }
            // "sameSelection" means the number shown did not change.
            selectAccountRequest -> if (resultCode == Activity.RESULT_OK && data?.getStringExtra("select") != "sameSelection") {
                // A new selection reloads the drawer's data. A cancel or a "sameSelection" result
                // takes the else branch and only closes the drawer.
                presenter.refresh(false, false)
            } else {
                closeDrawer()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * A fixed path in the cache folder, so each crop overwrites the last one and the crop and the
     * upload both use the same file.
     */
    private fun photoUri(): Uri = Uri.fromFile(File(cacheDir, "profile.jpg"))

    companion object {
        const val sessionExpiredAction = "ph.com.calmebex.mysmart.SESSION_EXPIRED"
        // Holds a drawer menu item id, read by defaultMenuItem and onNewIntent.
        const val screenExtra = "X-screen"
        const val minFromPushExtra = "minFromPush"
        const val fromPushExtra = "fromPush"
        // onActivityResult branches on the request code alone, so these codes must stay distinct
        // from each other and from Crop.REQUEST_CROP.
        private const val pickPhotoRequest = 100
        private const val selectAccountRequest = 101
    }
}
