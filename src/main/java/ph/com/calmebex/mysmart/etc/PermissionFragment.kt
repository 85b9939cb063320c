/*
 * Requests runtime permissions for a host activity through a headless fragment. with() sets the
 * host, withPermissions() sets the list, and start() runs the request. Permissions already granted
 * skip the fragment entirely. Otherwise the fragment attaches itself, asks for the missing ones,
 * reports through onGranted or onDenied, and removes itself.
 */
package ph.com.calmebex.mysmart.etc

import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat

/**
 * Asks for runtime permissions on behalf of a screen: a headless fragment added to the activity
 * receives the answer. Permissions already granted call onGranted at once.
 */
class PermissionFragment : Fragment() {

    private var host: FragmentActivity? = null
    private var permissions: Array<out String> = emptyArray()
    private var onGranted: (() -> Unit)? = null
    private var onDenied: (() -> Unit)? = null

    fun withPermissions(vararg permissions: String): PermissionFragment {
        this.permissions = permissions
        return this
    }

    /**
     * onRationale gets the missing permissions the user refused before; the request is made
     * all the same.
     */
    fun start(onGranted: () -> Unit, onDenied: () -> Unit, onRationale: (List<String>) -> Unit) {
        // with() must have been given a non-null activity, or this throws.
        val activity = host!!
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        // Nothing is added or requested when all are granted, and the stored callbacks stay unset.
        if (missing.isEmpty()) {
            onGranted()
            return
        }
        val refused = missing.filter { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        if (refused.isNotEmpty()) onRationale(refused)

        this.onGranted = onGranted
        this.onDenied = onDenied
        // The fragment is attached synchronously because requestPermissions needs an attached
        // fragment.
        activity.supportFragmentManager.beginTransaction().add(this, TAG).commitNow()
        requestPermissions(missing.toTypedArray(), REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        // An empty result, as when the request is interrupted, counts as denied, as does any
        // single refusal.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            onGranted?.invoke()
        } else {
            onDenied?.invoke()
        }
        // State loss is allowed because the result can arrive around a saved state.
        fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }

    companion object {
        private const val TAG = "PermissionFragment"
        private const val REQUEST_CODE = 42

        @JvmStatic
        fun with(activity: FragmentActivity?): PermissionFragment = PermissionFragment().apply { host = activity }
    }
}
