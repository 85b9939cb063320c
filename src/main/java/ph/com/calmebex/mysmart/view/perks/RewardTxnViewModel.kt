package ph.com.calmebex.mysmart.view.perks

import android.app.DatePickerDialog
import android.content.Context
import android.databinding.ObservableField
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.smartapi.ApiCallback
import ph.com.calmebex.smartapi.account.RewardsApi
import ph.com.calmebex.smartapi.models.model.RewardModels
import smart.services.android.widget.R
import java.util.Calendar
import java.util.Date

/**
 *
 * View model for [RewardTxnHistoryActivity].
 */
class RewardTxnViewModel(context: Context, view: RewardTxnHistoryView): OtpPresenter<RewardTxnHistoryView>(context, view),
  SwipeRefreshLayout.OnRefreshListener {
  private var retryEnabled: Boolean = false

  val errorMessage = ObservableField<String>()
  val fromDate = ObservableField<Date>()
  val toDate = ObservableField<Date>()
  // item layout and its binding variable id
  val adapter = com.bindingkit.common.lists.ItemListAdapter<RewardModels.PointsActivity>(R.layout.item_reward_txn_history, 24)

  init {
    setData(view)
    // The default range is the last seven days up to now, e.g. a toDate of day 15 gives a fromDate
    // of day 8 at the same time of day.
    val c = Calendar.getInstance()
    toDate.set(c.getTime())
    c.add(Calendar.WEEK_OF_YEAR, -1)
    fromDate.set(c.getTime())
  }

  /**
   * Shows the dialog for picking the date of the first transaction to be fetched.

   * @param v the view clicked when the from date option was selected
   */
  fun onFromDateClick(v: View) {
    // The picked date is written into this calendar, so the time of day from the old fromDate is
    // kept and only the date changes.
    val b = Calendar.getInstance()
    b.setTime(fromDate.get())
    val dialog = DatePickerDialog(context, DatePickerDialog.OnDateSetListener { picker, year, month, day ->
      b.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth())
      fromDate.set(b.getTime())
      onRefresh()
    }, b.get(Calendar.YEAR), b.get(Calendar.MONTH), b.get(Calendar.DAY_OF_MONTH))
    // The from date cannot be later than now; it is not bounded by toDate.
    dialog.getDatePicker().maxDate = Date().time
    dialog.show()
  }

  /**
   * Shows the dialog for picking the date of the last transaction to be fetched.

   * @param v the view clicked when the to date option was selected
   */
  fun onToDateClick(v: View) {
    val b = Calendar.getInstance()
    b.setTime(toDate.get())
    val dialog = DatePickerDialog(context, DatePickerDialog.OnDateSetListener { picker, year, month, day ->
      b.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth())
      toDate.set(b.getTime())
      onRefresh()
    }, b.get(Calendar.YEAR), b.get(Calendar.MONTH), b.get(Calendar.DAY_OF_MONTH))
    // The to date can range from one year before the current toDate up to now; e.g. a toDate of
    // day D allows D minus one year up to today.
    val c = Calendar.getInstance()
    c.setTime(toDate.get())
    c.add(Calendar.YEAR, -1)
    dialog.getDatePicker().minDate = c.getTime().time
    dialog.getDatePicker().maxDate = Date().time
    dialog.show()
  }

  /**
   * Retries the fetching of the transaction history if the previous try was unsuccessful.

   * @param v the view clicked when the retry option was selected
   */
  fun onRetryClick(v: View) {
      // Retry only applies when the list is empty and a non-connection error has shown the
      // tap-to-retry message.
      if (adapter.getAdapter().getItemCount() <= 0 && retryEnabled){
          errorMessage.set(null)
          onRefresh()
      }
  }

  /**
   * Fetches the transaction history for the selected date range.
   */
  override fun onRefresh() {
    // With no subscription nothing is fetched and the refresh spinner is left unchanged.
    val subscription = data.subscription
    if (subscription != null) {
      errorMessage.set(null)
      data.setRefreshing(true)
      RewardsApi.getRewardsHistory(subscription.displayName, fromDate.get(), toDate.get(),
        object : ApiCallback<List<RewardModels.PointsActivity>> {
          override fun onSuccess(histories: List<RewardModels.PointsActivity>, timestamp: Date) {
            data.setRefreshing(false)
            adapter.setItems(histories)
            // An empty result shows the empty-history message in place of the list.
            errorMessage.set(if (histories.isEmpty()) context.getString(R.string.err_empty_txn_history) else null)
          }

          override fun onError(code: Int, message: String) {
            data.setRefreshing(false)
            when (code) {
              -1 -> onError2()
              else -> {
                // When items are already shown, the error is only sent to analytics and the old
                // list stays visible.
                if (adapter.getAdapter().getItemCount() > 0) {
                  App.showMessage(message)
                } else {
                  errorMessage.set(context.getString(R.string.tap_to_retry, message))
                  retryEnabled = true;
                }
              }
            }
          }
        })
    }
  }
}
