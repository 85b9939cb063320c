/*
 * Hosts the notifications list. It binds a NotificationListPresenter, gives it the swipe gesture,
 * and implements NotificationContract so the presenter can set the spinner, place calls and open
 * links. The presenter gets FeedFetcher results only between onStart and onStop. Calls go through
 * PermissionFragment, with the two handlers below as the denied and rationale paths.
 */
package ph.com.calmebex.mysmart.view.inbox

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.binding.NotificationTabBinding
import ph.com.calmebex.mysmart.etc.FeedFetcher
import ph.com.calmebex.mysmart.etc.PermissionFragment
import ph.com.calmebex.mysmart.view.BaseFragment
import smart.services.android.widget.R

class NotificationsTabFragment : BaseFragment(), NotificationContract {
    private lateinit var binding: NotificationTabBinding
    /**
     * Explains why calling is needed; OK only closes the dialog.
     */
    private val onRationale: (List<String>) -> Unit = {
        AlertDialog.Builder(activity as Context, R.style.AlertDialogStyle)
                .setMessage(R.string.perm_calls)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }
    /**
     * Shows the same text as a short message instead of a dialog.
     */
    private val onPermissionDenied: () -> Unit = {
        App.showMessage(R.string.perm_calls)
    }

    override val tab: NotificationsTabFragment
        get() = this

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_notification_tab, container, false)
        binding.viewModel =  NotificationListPresenter(activity as Context, this)
        binding.swipeRefresh.setOnRefreshListener(binding.viewModel)
        // Unlike the activities tab, the first fetch here passes true.
        binding.swipeRefresh.post {
            binding.viewModel?.fetchNotifications(true)
        }

        return binding.root
    }

    override fun onStart() {
        FeedFetcher.getInstance().addOnFetchListener(binding.viewModel)
        super.onStart()
    }

    override fun onStop() {
        FeedFetcher.getInstance().removeOnFetchListener(binding.viewModel)
        super.onStop()
    }

    /**
     * Reloads through the same path as a swipe.
     */
    override fun logNoRefreshableBindings() {
        binding.viewModel?.onRefresh()
    }

    override fun setRefreshing(refreshing: Boolean) {
        binding.swipeRefresh.isRefreshing = refreshing
    }

    /**
     * ACTION_CALL dials straight away and needs CALL_PHONE, so the call starts only after the
     * permission is granted. The value is encoded as the number, e.g. "1234" becomes "tel:1234".
     */
    override fun dialNumber(value: String) {
        // The first lambda places the call through startActivity on this fragment.
        PermissionFragment.with(activity)
                .withPermissions(android.Manifest.permission.CALL_PHONE)
                .start({
                    this.startActivity(Intent(Intent.ACTION_CALL, Uri.fromParts("tel", value, null)))
                }, onPermissionDenied, onRationale)
    }

    override fun openFile(url: String) {
        // The browsable category limits the targets to activities that accept browsable intents.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.data = Uri.parse(url)

        val pending: Intent
        // A chooser lets the user pick the app each time. Assigning flags replaces any flags
        // already on the chooser intent.
        pending = Intent.createChooser(intent, "Open File")
        pending.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(pending)
    }

    companion object Factory {
        @JvmName("create")
        fun create() = NotificationsTabFragment()
    }
}
