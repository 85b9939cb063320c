package ph.com.calmebex.mysmart.view

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.databinding.ViewDataBinding
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.etc.callbacks.ResponseListener
import ph.com.calmebex.mysmart.view.overview.MainActivity
import ph.com.calmebex.smartapi.models.model.Subscription
import smart.services.android.widget.R

/**
 * Base of every screen: the action bar title, a blocking progress dialog, screen changes, and the
 * error paths of ListenerAdapter (ResponseListener).
 */
abstract class BaseActivity : AppCompatActivity(), ResponseListener {

    private var progressDialog: ProgressDialog? = null

    /** The Toolbar of the layout given to initToolbar, if it has one. */
    var toolbar: Toolbar? = null
        private set

    /**
     * The subscription the screen works on: the one a push notification hands on in "xsubs",
     * else the active one.
     */
    open val subscription
        get() = intent?.getParcelableExtra<Subscription>(subscriptionExtra) ?: App.getSubscription()

    /** The same subscription as [subscription]. */
    open fun getSubscription2() = subscription

    /** The same subscription as [subscription]. */
    open fun getExtraSubscription() = subscription

    /**
     * Shows [title] in the action bar. A Toolbar in the layout becomes the action bar when the
     * theme supplies none.
     */
    @JvmOverloads
    fun initToolbar(binding: ViewDataBinding, title: String? = null) {
        toolbar = findToolbar(binding.root)
        if (toolbar != null && supportActionBar == null) {
            setSupportActionBar(toolbar)
        }
        if (title != null) {
            setTitle(title)
            supportActionBar?.title = title
        }
    }

    /** The same as [initToolbar]. */
    fun initToolbarWithTitle(binding: ViewDataBinding, title: String?) = initToolbar(binding, title)

    private fun findToolbar(view: View): Toolbar? {
        if (view is Toolbar) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findToolbar(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    /** The up arrow that screens turn on goes back. */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun showProgress(title: String?, message: String?) {
        hideProgress()
        progressDialog = ProgressDialog(this).apply {
            setTitle(title)
            setMessage(message)
            setCancelable(false)
            show()
        }
    }

    fun hideProgress() {
        progressDialog?.let { if (it.isShowing) it.dismiss() }
        progressDialog = null
    }

    /** Opens [clazz]; [finishCurrent] closes this screen. */
    fun navigate(clazz: Class<*>, finishCurrent: Boolean) {
        startActivity(Intent(this, clazz))
        if (finishCurrent) finish()
    }

    /** The same as [navigate]. */
    fun openActivity(clazz: Class<*>, finishCurrent: Boolean) = navigate(clazz, finishCurrent)

    fun hideKeyboard() {
        val view = currentFocus ?: window.decorView
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** The same as [hideKeyboard]: called once a search is submitted or a field lets go of focus. */
    open fun showLoading() = hideKeyboard()

    override fun onDestroy() {
        hideProgress()
        super.onDestroy()
    }

    /** A failed request with the server's message. */
    override fun onData(response: String?) {
        hideProgress()
        if (response != null) App.showMessage(response)
    }

    /** No or expired session: MainActivity logs out. */
    override fun onError2() {
        hideProgress()
        startActivity(Intent(this, MainActivity::class.java)
                .setAction(MainActivity.sessionExpiredAction)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    override fun onTimeout() {
        hideProgress()
        App.showMessage(getString(R.string.toast_could_not_connect_to_server))
    }

    companion object {
        const val subscriptionExtra = "xsubs"
    }
}
