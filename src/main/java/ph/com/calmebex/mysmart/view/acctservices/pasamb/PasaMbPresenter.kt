/*
 * Drives a screen that sends part of a data package to another number. On creation it either uses
 * a package handed in by the screen or fetches shareable packages for the current subscription,
 * keeping only those whose volume is at least minAmount. Picking a package sets the largest
 * allowed amount. The seek bar and the amount field keep dataAmount and the screen's progress in
 * step, and syncEnabled holds off the text side during drags. Tapping transfer validates the
 * package, destination and amount, asks for confirmation, then sends either after fingerprint
 * authorization via sharePromo or directly via transferLoad, depending on subscription status.
 * After success the form is reset and packages are fetched again.
 */
package ph.com.calmebex.mysmart.view.acctservices.pasamb

import android.content.Context
import android.content.DialogInterface
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ObservableInt
import android.net.ConnectivityManager
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.view.View
import android.widget.SeekBar
import com.core.log.Logger
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.etc.setField
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.mysmart.view.dialogs.CritTransactionDialog
import ph.com.calmebex.mysmart.view.dialogs.FingerprintAuthDialog
import ph.com.calmebex.smartapi.ApiCallback
import ph.com.calmebex.smartapi.account.ApiBase
import ph.com.calmebex.smartapi.account.SmartApiRequests
import ph.com.calmebex.smartapi.lookup.AppUtils
import ph.com.calmebex.smartapi.lookup.isValidPhone
import ph.com.calmebex.smartapi.models.model.AddOn
import ph.com.calmebex.smartapi.models.model.Inclusion
import ph.com.calmebex.smartapi.models.model.Package
import ph.com.calmebex.smartapi.models.model.ResponseInfo
import ph.com.calmebex.smartapi.models.model.Subscription
import smart.services.android.widget.R
import java.util.Date
import java.util.LinkedList

/**
 * Relies on the base presenter for context, data, getStringRes and the progress dialog calls used
 * throughout, and serves as the amount field's focus listener and the seek bar's listener.
 */
class PasaMbPresenter(context: Context, data: PasaMbContract) : OtpPresenter<PasaMbContract>(context, data), View.OnFocusChangeListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Choices offered by showMenu: either the single preselected package or the filtered result of
     * fetchAddOns; null until one of them has run.
     */
    private var packages: MutableList<Package>? = null
    /**
     * Source line, re-read from the screen on every loadPackages call; needed to fetch packages,
     * to reject sending to itself, and for the transfer.
     */
    private var subscription: Subscription? = null

    /**
     * False while the user drags the seek bar, so onAmountChanged does not push progress back to
     * the screen mid-drag.
     */
    private var syncEnabled = true
    /**
     * Cleared once applyPackage receives no package, after which onCancelClick no longer reloads.
     */
    private var refreshOnFocus = true
    /**
     * Lower bound for any transfer; seek bar progress 0 maps to this amount.
     */
    val minAmount = 50
    /**
     * Cap on the allowed amount when a package holds more than this.
     */
    private val maxAmount = 2000

    /**
     * Per-package count of shares made through the authorized path; a missing entry counts as 1.
     */
    val availmentCounts = HashMap<Package, Int>()
    val selectedPkg = ObservableField<Package>()
    /**
     * Amount as text, typed or set from the seek bar; parsed as a whole number when validating.
     */
    val dataAmount = ObservableField<String>()
    val destNumber = ObservableField<String>()
    val destError = ObservableField<String>()
    private var statusText = ObservableField<String>()
    val errorText = ObservableField<String?>()

    val loading = ObservableBoolean()
    /**
     * Largest amount allowed for the selected package (its volume, capped at maxAmount);
     * onAmountChanged clamps typed values to it.
     */
    val dataProgress = ObservableInt(minAmount)

    /**
     * Passes force true so a package handed in by the screen is used instead of fetching from the
     * API.
     */
    init {
        loadPackages(true)
    }

    /**
     * Only the constructor passes force; reloads pass false and so fetch from the API whenever a
     * subscription exists. With neither a package nor a subscription, applyPackage(null) shows the
     * no-shareable-data error.
     */
    private fun loadPackages(force: Boolean) {
        errorText.set(null) // clear

        val pkg = if (force) data.getSelectedPackage() else null
        subscription = data.getSubscription2()

        if (pkg != null) {
            // loading also gates onPackageClick: a preselected package leaves it false, so the
            // picker does not open, while a fetch sets it true.
            loading.set(false)
            applyPackage(pkg)

            // Wraps the preselected package as the only entry of the list.
            val pkgs = LinkedList<Package>()
            pkgs.add(pkg)
            packages = pkgs
        } else if (subscription != null) {
            loading.set(true)
            fetchAddOns()
        } else {
            applyPackage(null)
        }
    }

    /**
     * Asks the API for packages shareable from the subscription, then filters them by volume; the
     * progress dialog stays up until either callback runs.
     */
    private fun fetchAddOns() {
        showProgress(null, context.getString(R.string.lbl_generic_wait))
        SmartApiRequests.getShareablePackages(subscription?.displayName, subscription?.offerCode, object : ListenerAdapter<List<Package>>(this) {
            override fun onSuccess(result: List<Package>, requestTime: Date) {
                hideProgress()

                val pkgs = result
                val addOns = LinkedList<Package>()
                // For an AddOn the volume is its first component's value, for an Inclusion its own
                // value; other package types are dropped. Values pass through Float, so "75.9"
                // counts as 75 and "49.9" as 49, below minAmount.
                for (pkg in pkgs) {
                    try {
                        if (pkg is AddOn) {
                            val addOn = pkg
                            val v = addOn.components.firstOrNull()
                            // skip if less than threshold
                            if (v != null && v.value.toFloat().toInt() >= minAmount) {
                                addOns.add(pkg)
                            }
                        } else if (pkg is Inclusion) {
                            if ((pkg.value).toFloat().toInt() >= minAmount) {
                                addOns.add(pkg)
                            }
                        }
                    } catch (nfe: Exception) {
                        // Any failure while reading one package drops only that package, logged at
                        // debug level.
                        Logger.debug(PasaMbPresenter.tag, "Skipping: " + pkg)
                    }

                }

                // An empty result sets the no-shareable-data error, and packages is still replaced
                // with the empty list below.
                if (addOns.isEmpty()) {
                    applyPackage(null)
                }

                // Nothing is selected here; the user picks from this list through onPackageClick.
                packages = addOns
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                hideProgress()
                // On failure packages keeps its previous value; only the error text changes.
                errorText.set(context.getString(R.string.tap_to_retry, errorMsg))
            }
        })
    }

    /**
     * Dialog that cannot be dismissed without OK; pressing OK reloads packages from the API.
     */
    private fun showMessage(message: String) {
        AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { dialog, which -> loadPackages(false) })
                .setCancelable(false)
                .show()
    }

    /**
     * Opens the picker only while loading is true and a list exists.
     */
    fun onPackageClick(pkgView: View) {
        if (loading.get()) {
            val pkgs = packages
            if (pkgs != null) {
                showMenu(pkgs)
            }
        }
    }

    /**
     * Labels come from each package's toString, in list order, so a tapped index maps straight
     * back to the same package in PackagePickListener.
     */
    private fun showMenu(packages: List<Package>) {
        val pkgNames = LinkedList<String>()
        for (p in packages) {
            pkgNames.add(p.toString())
        }

        AlertDialog.Builder(context)
                .setTitle(R.string.lbl_data_wallet)
                .setItems(pkgNames.toTypedArray(), PackagePickListener(packages, this))
                .show()
    }

    fun onCancelClick(view: View) {
        // Reloads packages unless applyPackage has already found nothing to share.
        if (refreshOnFocus) {
            loadPackages(false)
        }
    }

    fun onTransferClick(view: View) {
        // Normalizes the typed number first, so the phone check and the comparison with the source
        // displayName both see that form.
        validateDestination(AppUtils.normalizeMsisdn(destNumber.get()))
    }

    fun onRefreshClick(view: View) {
        // Leaves the screen through the contract.
        data.navigateBack()
    }

    /**
     * Runs every check without stopping at the first failure, so the package toast, the
     * destination error and the amount reset can all appear from one tap; the confirmation dialog
     * shows only with zero errors and a known subscription.
     */
    private fun validateDestination(number: String?) {
        var errCount = 0

        if (selectedPkg.get() == null) {
            App.showMessage(R.string.toast_no_data_pkg_selected)
            errCount++
        }

        var destErr: String? = null
        // Checked in order blank, then format, then same as source, so only the first destination
        // problem is reported.
        if (number == null || number.isBlank()) {
            destErr = getStringRes(R.string.err_smart_no_required)
            errCount++
        } else if (!number.isValidPhone()) {
            destErr = getStringRes(R.string.err_invalid_num)
            errCount++
        } else if (number == subscription?.displayName) {
            destErr = getStringRes(R.string.toast_err_same_dest_as_src)
            errCount++
        }
        // destErr is null when the number passes all three checks.
        setField(destError, destErr)

        // validateAmount also puts minAmount back into a bad amount.
        if (!validateAmount()) errCount++

        val sub = subscription
        if (errCount == 0 && sub != null) {
            // The listener captures the subscription and the normalized number as they are now.
            val listener = TransferConfirmListener(sub, this, number)
            AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.alert_msg_transfer_mb, dataAmount.get(), number))
                    .setPositiveButton(R.string.btn_proceed, listener)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setCancelable(false)
                    .show()
        }
    }

    /**
     * Handles Proceed on the confirmation by sending through one of two paths chosen by
     * subscription status.
     */
    class TransferConfirmListener(private val subscription: Subscription, private val presenter: PasaMbPresenter, private val destNumber: String?) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Defaults to 1 when the package has no entry; read again in onAuthorized because
            // authorization finishes later.
            var availmentCount = presenter.availmentCounts[presenter.selectedPkg.get()] ?: 1

            // these subscription statuses go through the authorization dialog first
            if (subscription.statusCode == 50005
                        || subscription.statusCode == 50006
                        || subscription.statusCode == 50011
                        || subscription.statusCode == 50008
                        || subscription.statusCode == 50028) {

                // Nothing is sent until the fingerprint dialog reports authorization.
                FingerprintAuthDialog.newInstance()
                        .setListener(object : FingerprintAuthDialog.FingerprintAuthListenerAdapter() {
                            override fun onAuthorized() {
                                presenter.showProgress(null, presenter.context.getString(R.string.lbl_generic_wait))
                                availmentCount = presenter.availmentCounts[presenter.selectedPkg.get()] ?: 1
                                SmartApiRequests.sharePromo(subscription.displayName,
                                        destNumber,
                                        presenter.dataAmount.get(),
                                        presenter.selectedPkg.get().promoId,
                                        object : ListenerAdapter<Void>(presenter) {
                                            override fun onSuccess(result: Void?, requestTime: Date) {
                                                presenter.hideProgress()
                                                val finalCount = availmentCount
                                                // Counts below 3 are incremented; at 3 the list is
                                                // reloaded and the count stays. Example: no entry
                                                // reads as 1 and stores 2, the next success stores
                                                // 3, and every success after that reloads.
                                                if (finalCount < 3) {
                                                    presenter.availmentCounts.put(presenter.selectedPkg.get(), finalCount + 1)
                                                    Logger.log(PasaMbPresenter.tag, "onSuccess() availmentCount = " + (finalCount + 1))
                                                } else {
                                                    Logger.log(PasaMbPresenter.tag, "onSuccess() refreshing addons...")
                                                    presenter.loadPackages(false)
                                                }

                                                AnalyticsEvents.sendEvent("Account services", "Transfer data allowance", presenter.dataAmount.get())
                                                val msg = presenter.context.getString(R.string.toast_transfer_mb_success, presenter.dataAmount.get(), destNumber)
                                                // The success dialog's OK reloads packages again, on
                                                // top of the fetchAddOns call below.
                                                presenter.showMessage(msg)

                                                // Clears the form back to its starting state before
                                                // refetching.
                                                presenter.selectedPkg.set(null)
                                                presenter.destNumber.set("")
                                                presenter.dataAmount.set("")
                                                presenter.dataProgress.set(presenter.minAmount)
                                                presenter.fetchAddOns()
                                            }

                                            override fun onError(errorCode: Int, errorMsg: String?) {
                                                // Error 80105, or a count already at 3, clears the
                                                // selection and reloads; otherwise the count is
                                                // bumped, e.g. 2 becomes 3. Either way the base
                                                // error handling runs afterwards.
                                                if (errorCode == 80105 || availmentCount == 3) {
                                                    Logger.log(PasaMbPresenter.tag, "onFail() refreshing addons...")
                                                    presenter.selectedPkg.set(null)
                                                    presenter.hideProgress()
                                                    presenter.loadPackages(false)

                                                } else {
                                                    presenter.availmentCounts.put(presenter.selectedPkg.get(), availmentCount + 1)
                                                    Logger.log(PasaMbPresenter.tag, "onFail() availmentCount = " + (availmentCount + 1))
                                                }

                                                super.onError(errorCode, errorMsg)
                                            }
                                        })
                            }
                        }).showDialog(presenter.data.getSupportFragmentManager())
            } else {
                // Direct path: with a mobile network connected or connecting, the subscription is
                // fetched first to read subType; without one, subType stays empty.
                presenter.showProgress(null, presenter.context.getString(R.string.lbl_generic_wait))
                var subType = ""
                val cm = presenter.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.isConnectedOrConnecting == true) {
                    ApiBase.getSubscription(object : ApiCallback<Subscription> {
                        override fun onSuccess(result: Subscription, requestTime: Date) {
                            // subType is used only if the fetched subscription has the same
                            // displayName as the presenter's; a mismatch or a failed fetch sends
                            // an empty subType.
                            if(presenter.subscription?.displayName.equals(result.displayName)) {
                                subType = result.subType
                            }
                            presenter.transferDataAllowance(subscription, destNumber, subType)
                        }
                        override fun onError(errorCode: Int, errorMsg: String?) {
                            subType = ""
                            presenter.transferDataAllowance(subscription, destNumber, subType)
                        }
                    })
                } else {
                    presenter.transferDataAllowance(subscription, destNumber, subType)
                }
            }
        }
    }

    /**
     * Sends the transfer with the selected package's promoId and the typed amount; what follows
     * depends on the response code.
     */
    private fun transferDataAllowance(subscription: Subscription, destination: String?, subType: String) {
        SmartApiRequests.transferLoad(subscription.displayName, destination, "",
                30002, selectedPkg.get().promoId, dataAmount.get(), null, false,
                subType, object : ListenerAdapter<ResponseInfo>(this) {
            override fun onSuccess(result: ResponseInfo, requestTime: Date) {
                hideProgress()
                // Codes 30005 and 30008 hand off to CritTransactionDialog with the same
                // parameters; 30006 counts as immediate success; any other code only hides the
                // progress dialog.
                when (result.responseCode) {
                    "30005", "30008" -> CritTransactionDialog.newInstance(subscription.displayName, destination, 30002, selectedPkg.get().promoId, dataAmount.get(), null)
                            .setListener(object : CritTransactionDialog.CritTransactionListenerAdapter() {
                                // Reached when the dialog finishes the transfer: report the event,
                                // toast success, reset the form and refetch.
                                override fun onCompleted() {
                                    AnalyticsEvents.sendEvent("Account services", "Transfer data allowance", dataAmount.get())
                                    App.showMessage(context.getString(R.string.toast_transfer_mb_success, dataAmount.get(), destination))
                                    selectedPkg.set(null)
                                    destNumber.set("")
                                    dataAmount.set("")
                                    dataProgress.set(minAmount)
                                    fetchAddOns()
                                }

                                override fun onResult(isSuccess: Boolean, message: String) {
                                    // A successful result only shows its message; a failure whose
                                    // message is "80105" resets and reloads; other failures do
                                    // nothing here.
                                    if (isSuccess) {
                                        AlertDialog.Builder(context)
                                                .setMessage(message)
                                                .setPositiveButton(android.R.string.ok, null)
                                                .setCancelable(false).show()
                                    } else if (message == "80105") {
                                        // service unavailable: reset the form and reload the package list
                                        App.showMessage(getStringRes(R.string.toast_service_unavailable))
                                        selectedPkg.set(null)
                                        destNumber.set("")
                                        dataAmount.set("")
                                        dataProgress.set(minAmount)
                                        loadPackages(false)
                                    }
                                }
                            })
                            .showDialog(data.getSupportFragmentManager())
                    "30006" -> {
                        AnalyticsEvents.sendEvent("Account services", "Transfer data allowance", dataAmount.get())
                        App.showMessage(context.getString(R.string.toast_transfer_mb_success, dataAmount.get(), destination))
                        selectedPkg.set(null)
                        destNumber.set("")
                        dataAmount.set("")
                        dataProgress.set(minAmount)
                        fetchAddOns()
                    }
                }
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                // 30007 shows the server's message in a dialog; 80105 resets the form and reloads;
                // any other code goes to the base handler.
                when (errorCode) {
                    30007 -> {
                        hideProgress()
                        AlertDialog.Builder(context)
                                .setMessage(errorMsg)
                                .setPositiveButton(android.R.string.ok, null)
                                .setCancelable(false).show()
                    }
                    80105 -> {
                        App.showMessage(getStringRes(R.string.toast_service_unavailable))
                        Logger.log(PasaMbPresenter.tag, "onFail() refreshing addons...")
                        selectedPkg.set(null)
                        destNumber.set("")
                        dataAmount.set("")
                        dataProgress.set(minAmount)
                        hideProgress()
                        loadPackages(false)
                    }
                    else -> super.onError(errorCode, errorMsg)
                }
            }
        })
    }

    // validates the entered amount against the minimum, resetting it when invalid
    fun validateAmount(): Boolean {
        // Integer.parseInt also throws NumberFormatException for null or non-numeric text, so
        // every invalid case, e.g. "30", "" or "abc", becomes minAmount with a toast. Only the
        // lower bound is checked here; onAmountChanged enforces the upper one.
        try {
            if (Integer.parseInt(dataAmount.get()) < minAmount) {
                throw NumberFormatException()
            }
        } catch (nfe: NumberFormatException) {
            dataAmount.set(minAmount.toString())
            App.showMessage(R.string.err_pasa_threshold)
            return false
        }

        return true
    }

    /*
     * Apply filters, validation to pkg selection/activating
     */
    private fun applyPackage(pkg: Package?) {
        // Null means nothing to share: sets the error and stops later reloads from onCancelClick.
        if (pkg == null) {
            refreshOnFocus = false
            errorText.set(context.getString(R.string.err_no_shareable_data))
            return
        }

        // Volume is read as in fetchAddOns, but a parse failure here only resets dataProgress and
        // leaves the current selection in place.
        var pkgVolume: Int
        try {
            if (pkg is AddOn) {
                val comp = pkg.components.first()
                pkgVolume = comp.value.toFloat().toInt()
            } else {
                pkgVolume = (pkg as Inclusion).value.toFloat().toInt()
            }
        } catch (nfe: NumberFormatException) {
            dataProgress.set(minAmount)
            return
        }

        // check min
        if (pkgVolume < minAmount) {
            AlertDialog.Builder(context)
                    .setMessage(R.string.toast_data_pkg_below_minimum)
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(false).show()
        } else {
            selectedPkg.set(pkg)

            // check max
            if (pkgVolume > maxAmount) {
                dataProgress.set(maxAmount)
                App.showMessage(R.string.toast_data_pkg_above_max)
            } else {
                dataProgress.set(pkgVolume)
            }
        }
    }

    // SeekBar listeners
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        Logger.log(tag, "onProgressChanged")
        // Progress is an offset from minAmount, e.g. progress 150 gives an amount of 200; this
        // runs for user drags and programmatic changes alike.
        dataAmount.set((minAmount + progress).toString())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // Stops the text listener from feeding progress back while dragging and asks the screen to
        // pause its own seek bar updates.
        syncEnabled = false
        data.pauseSeekBarUpdates()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        syncEnabled = true
    }

    // amount textfield change listener
    fun onAmountChanged(editable: Editable) {
        // Reads dataAmount rather than the passed Editable. With dataProgress 800, typing 900
        // rewrites the text to 800, typing 300 moves progress to 250, and typing 30 leaves
        // progress alone; non-numeric text is ignored.
        if (syncEnabled) {
            Logger.log(tag, "afterTextChanged")
            try {
                data.clearErrors()

                val v = Integer.parseInt(dataAmount.get())
                if (v > dataProgress.get()) {
                    dataAmount.set(dataProgress.get().toString())
                } else if (v >= minAmount) {
                    data.updateProgress(v - minAmount)
                }
            } catch (nfe: NumberFormatException) {
                // nothing to do here.
            }

        }
    }

    // amount textfield focus listener
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            validateAmount() // validate amount only when unfocused
        }
    }

    /**
     * Maps the tapped row index back into the list showMenu labeled, then runs that package
     * through applyPackage's checks.
     */
    class PackagePickListener(private val packages: List<Package>, private val presenter: PasaMbPresenter) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            val selectedPkg = packages[which]
            presenter.applyPackage(selectedPkg)
        }
    }

    companion object {
        /**
         * Log tag shared by the presenter and its listeners.
         */
        val tag = "PasaMB"
    }
}
