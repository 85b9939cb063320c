/*
 * Runs a three-step choose-your-own-promo flow: step 1 picks a budget, step 2 picks a validity
 * offered for that budget, and step 3 shows the matching allocation. Options come from the App's
 * CYOP list, deduplicated and passed to CyopAdapter through submitItems. The adapter reports taps
 * back through setAmount, which stores the value for the current step. Buttons A and B move the
 * step back and forward and tell the view to show it. Button C confirms through an alert and a
 * fingerprint dialog before submitCyop sends the request and reports its result.
 */
package ph.com.calmebex.mysmart.view.packages

import android.content.Context
import android.databinding.ObservableField
import android.support.v7.app.AlertDialog
import android.view.View
import java.util.ArrayList
import java.util.Date
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.mysmart.view.dialogs.FingerprintAuthDialog
import ph.com.calmebex.smartapi.ApiCallback
import ph.com.calmebex.smartapi.account.SmartApiRequests
import ph.com.calmebex.smartapi.models.model.CYOP
import smart.services.android.widget.R

class CyopPresenter(context: Context, contract: CyopView) : OtpPresenter<CyopView>(context, contract), CyopAdapter.Callback {
    val budgetAmt: ObservableField<Long> = ObservableField()
    val validityAmount: ObservableField<Long> = ObservableField()
    val promoObservable: ObservableField<Long> = ObservableField()
    /**
     * Current flow step, from 1 to 3; setAmount, onCountChanged and the button handlers all branch
     * on it.
     */
    private var step = 1
    val adapter = CyopAdapter(this)
    private var budgetIds: ArrayList<Long> = ArrayList()
    private var validityIds: ArrayList<Long> = ArrayList()
    /**
     * Read once in init; every budget, validity and allocation option is derived from it.
     */
    private val cyopList: List<CYOP>

    init {
        cyopList = App.getCyopList()
        // Each budget amount is listed once
        cyopList.asSequence()
                .filterNot { budgetIds.contains(it.budget.toLong()) }
                .forEach { budgetIds.add(it.budget.toLong()) }
        // This works only because adapter and budgetIds are declared above, since property
        // initializers and init blocks run in declaration order.
        onCountChanged(step)
    }

    /**
     * Read by the adapter to mark the active row; it is 0 until a budget is set.
     */
    override val budget: Long get() = budgetAmt.get()?: 0L

    override val validity: Long get() = validityAmount.get()?: 0L

    fun onButtonClick(view: View) {
        when (view.id) {
            R.id.buttonPlanA -> {
                if (step == 2) {
                    step = 1
                    // Clears the validity when going back to budgets, because the validities
                    // offered depend on the budget picked.
                    validityAmount.set(0L)
                    contract.showStep(step)
                    onCountChanged(step)
                } else if (step == 3) {
                    step = 2
                    contract.showStep(step)
                    // Rebuilds the validities for the budget that is still selected; the validity
                    // is kept, so it stays highlighted.
                    onCountChanged(step)
                }
            }
            R.id.buttonPlanB -> {
                if (step == 1) {
                    step = 2
                    contract.showStep(step)
                    onCountChanged(step)
                } else if (step == 2) {
                    step = 3
                    contract.showStep(step)
                    // Takes the allocation of each entry matching both choices, so the last match
                    // wins; if nothing matches, promoObservable keeps its earlier value.
                    cyopList.forEach {
                        if(it.budget.toLong() == budgetAmt.get() && it.validity.toLong() == validityAmount.get()){
                            promoObservable.set(it.allocation.toLong())
                        }
                    }
                }
            }
            R.id.buttonPlanC -> {
                // Singular day wording for a validity of 1, plural otherwise, used inside the
                // confirmation message.
                val breakdown = if(validityAmount.get() == 1L) context.getString(R.string.lbl_validity_day, validityAmount.get()) else context.getString(R.string.lbl_validity_days, validityAmount.get())
                AlertDialog.Builder(context, R.style.AlertDialogStyle)
                        .setMessage(context.getString(R.string.alert_msg_avail_cyop, budgetAmt.get(), breakdown, promoObservable.get()))
                        .setPositiveButton(R.string.btn_proceed) { _, _ ->
                            FingerprintAuthDialog.newInstance()
                                    .setListener(object : FingerprintAuthDialog.FingerprintAuthListenerAdapter() {
                                        override fun onAuthorized() {
                                           // Only a successful fingerprint authorization submits;
                                           // Cancel on the alert just dismisses it.
                                           submitCyop()
                                        }
                                    })
                                    .showDialog(contract.provideFragmentManager())
                        }
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
            }
        }
    }

    /**
     * Step 3 or any other value leaves the adapter's items as they are.
     */
    private fun onCountChanged(step: Int) {
        when (step) {
            1 -> adapter.submitItems(budgetIds, step)
            2 -> {
                // Distinct validity options for the selected budget
                validityIds = ArrayList()
                cyopList
                        .asSequence()
                        .filter { budgetAmt.get() == it.budget.toLong() && !validityIds.contains(it.validity.toLong()) }
                        .forEach { validityIds.add(it.validity.toLong()) }
                adapter.submitItems(validityIds, step)
            }
        }
    }

    private fun submitCyop() {
        val subscription = App.getSubscription()
        val wait = context.getString(R.string.lbl_generic_wait)
        // The progress indicator stays up until one of the two callbacks hides it.
        showProgress(null, wait)
        SmartApiRequests.requestLoan(subscription.displayName, budgetAmt.get()!!.toInt(), validityAmount.get()!!.toInt(),
                object : ApiCallback<String> {
                    override fun onSuccess(responseObject: String, date: Date) {
                        hideProgress()
                        AlertDialog.Builder(context, R.style.AlertDialogStyle)
                                .setMessage(context.getString(R.string.alert_msg_cyop_avail_success, responseObject))
                                .setPositiveButton(android.R.string.ok) { _, _ -> contract.navigateBack() }
                                .show()
                    }

                    override fun onError(errorCode: Int, errorDescription: String) {
                        hideProgress()
                        App.showMessage(errorDescription)
                    }
                })
    }

    override fun setAmount(amount: Long) {
        // A tap at step 3 stores nothing but still triggers the refresh below.
        if (step == 1) budgetAmt.set(amount)
        else if (step == 2) validityAmount.set(amount)

        // Asks the view to refresh the list for the current step so the highlight follows the new
        // value.
        contract.refreshAdapter(step)
    }
}
