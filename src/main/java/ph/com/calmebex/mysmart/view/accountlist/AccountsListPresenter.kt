/*
 * Backs the subscription list screen. It loads subscriptions into AccountsListAdapter, filters
 * them from the search view, registers new numbers, and handles the adapter's row actions: select,
 * set default, rename and remove. Most server calls go through AccountApi2 with a wait dialog
 * shown first and hidden in the success callback. Results reach the screen through the
 * AccountsListView contract: showLoading around refreshes, openRegistration once a key arrives,
 * and selectSubscription when a line is tapped, auto-picked or replaced after removal. The layout
 * binds to numberField, inputError and statusMessage.
 */
package ph.com.calmebex.mysmart.view.accountlist

import android.content.Context
import android.content.DialogInterface
import android.databinding.DataBindingUtil
import android.databinding.ObservableField
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents
import ph.com.calmebex.mysmart.binding.DialogViewEtNormalBinding
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.etc.setObservableValue
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.mysmart.view.OtpPresenter
import ph.com.calmebex.smartapi.ApiCallback
import ph.com.calmebex.smartapi.account.AccountApi2
import ph.com.calmebex.smartapi.models.model.UserAccount
import ph.com.calmebex.smartapi.models.model.Subscription
import ph.com.calmebex.smartapi.lookup.AppUtils
import com.core.log.Logger
import smart.services.android.widget.R
import java.util.Date

class AccountsListPresenter(context: Context, contract: AccountsListView) :
    OtpPresenter<AccountsListView>(context, contract),
    SwipeRefreshLayout.OnRefreshListener,
    SearchView.OnQueryTextListener,
    AccountsListAdapter.Callback {

  /**
   * The adapter reports row taps back to this presenter through its Callback.
   */
  val adapter = AccountsListAdapter(this)
  /**
   * Number typed for registration; the activity clears it after a successful registration.
   */
  val numberField = ObservableField<String>()
  val inputError = ObservableField<String>()
  /**
   * Retry text shown when loading fails with an empty list; set to null on success and on retry.
   */
  val statusMessage = ObservableField<String>()

  /**
   * Validates the typed number after normalizing it. Empty input gives err_smart_no_required,
   * exactly ten digits requests a registration key, and anything else gives err_invalid_num.
   * Example: "9171234567" proceeds, while "12345" is rejected.
   */
  fun onRegisterClick(v: View) {

    val phone = AppUtils.normalizeMsisdn(numberField.get())

        // The empty check comes first, so the regex only ever sees a non-empty string; matches
        // requires the whole string to be digits.
        when {
          phone.isNullOrEmpty() ->
            inputError.setObservableValue(getStringRes(R.string.err_smart_no_required))
          "\\d{10}".toRegex().matches(phone) -> {

            val status = context2.getString(R.string.lbl_generic_wait)
            showProgress(null, status)
            AccountApi2.requestMobileRegKeyForMsa(phone,
                object : ListenerAdapter<String>(this) {
                  override fun onSuccess(regKey: String, timestamp: Date) {
                    hideProgress()
                    contract.openRegistration(phone, regKey)
                  }

                  override fun onError(errorCode: Int, error: String) {
                    // Only error code 80122 hides the progress here and offers the redirect
                    // dialog; other codes fall back to ListenerAdapter's handling.
                    if(errorCode == 80122){
                      hideProgress()
                      AlertDialog.Builder(context2)
                          .setMessage(getStringRes(R.string.alert_msg_need_email))
                          .setNegativeButton(getStringRes(R.string.btn_later), null)
                          .setPositiveButton(getStringRes(R.string.btn_update_now), RedirectClickListener)
                          .show()
                    }else{
                      super.onError(errorCode, error)
                    }
                  }
                })
          }
          else ->
            inputError.setObservableValue(getStringRes(R.string.err_invalid_num))
    }
  }

  /**
   * Retry reloads only when the list is empty, clearing the message first so it disappears during
   * the reload.
   */
  fun onRetryClick(v: View) {
    when (v.id) {
      R.id.tvRetry -> {
        if (!adapter.hasItems()) {
          statusMessage.set(null)
          onRefresh()
        }
      }
    }
  }

  /**
   * Every tap passes otpRequired true, so the activity starts its retailer and consent checks.
   * Special-status lines additionally show a wait dialog and log before selecting.
   */
  override fun onAccountClicked(subscription: Subscription) {
    AnalyticsEvents.sendEvent("Account management", "Switch mobile number")

    if (subscription.hasSpecialStatus()) {

      val status = context2.getString(R.string.lbl_generic_wait)
      showProgress(null, status)

      Logger.i("selectSubscription", "Not a Bro Prepaid account, skipping OCS Check")

      contract.selectSubscription(subscription, true)
    } else {
      contract.selectSubscription(subscription, true)
    }
  }

  override fun onStarClicked(subscription: Subscription, position: Int) {
    // Tapping the star of the line that already is the default is ignored.
    if (subscription.isDefault) return
    with(AlertDialog.Builder(context2, R.style.AlertDialogStyle)) {
      // When the nickname onEditClicked stores is empty, the label shows displayName alone.
      setMessage(context2.getString(R.string.lbl_set_default,
          if (subscription.nickname.isNullOrEmpty())
            subscription.displayName
          else
            subscription.nickname + " " + subscription.displayName))
      // Yes calls linkMobileNumber, and on success marks the row at the captured position as the
      // default.
      setPositiveButton(R.string.btn_yes, DialogInterface.OnClickListener { dialog, which ->
        val status = context2.getString(R.string.lbl_generic_wait)
        showProgress(null, status)
        AccountApi2.linkMobileNumber(subscription.displayName,
            object : ListenerAdapter<Void>(this@AccountsListPresenter) {
              override fun onSuccess(value: Void?, timestamp: Date) {
                hideProgress()
                adapter.selectItem(position)
                // ANALYTICS - SET DEFAULT
                AnalyticsEvents.sendEvent("Account management", "Set default mobile number")
              }
            })
      })
      // Cancel only dismisses the dialog.
      setNegativeButton(android.R.string.cancel, null)
      show()
    }
  }

  override fun onEditClicked(subscription: Subscription, position: Int) {
    val inputBinding = DataBindingUtil.inflate<DialogViewEtNormalBinding>(LayoutInflater.from(context2),
        R.layout.dialog_view_et_normal, null, false)
    val dialog = with(AlertDialog.Builder(context2, R.style.AlertDialogStyle)) {
      setMessage(context2.getString(R.string.lbl_edit_nickname, subscription.displayName))
      setView(inputBinding.root)
      // The positive listener is null here and set in OnShowListener, so a press no longer
      // auto-dismisses; the dialog stays open until the update succeeds.
      setPositiveButton(R.string.btn_save, null)
      setNegativeButton(android.R.string.cancel, null)
      create()
    }
    dialog.setOnShowListener {
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
        // Empty input is ignored and the dialog stays open.
        if (!TextUtils.isEmpty(inputBinding.etInput.text.toString())) {
          val status = context2.getString(R.string.lbl_generic_wait)
          showProgress(null, status)
          AccountApi2.updateNickname(subscription.displayName,
              inputBinding.etInput.text.toString(),
              object : ListenerAdapter<String>(this) {
                override fun onSuccess(value: String, timestamp: Date) {
                  dialog.dismiss()
                  hideProgress()
                  // The nickname returned by the server is stored; if this is App's current
                  // subscription it is passed to App.setSubscription again, and the row is
                  // redrawn.
                  subscription.nickname = value
                  if (App.getSubscription() == subscription)
                    App.setSubscription(subscription)
                  adapter.notifyItemChanged(position)

                  // ANALYTICS - EDIT NICKNAME
                  AnalyticsEvents.sendEvent("Account management", "Rename mobile number")
                }
              })
        }
      }
    }
    dialog.show()
  }

  override fun onDeleteClicked(subscription: Subscription, position: Int) {
    with(AlertDialog.Builder(context2, R.style.AlertDialogStyle)) {
      // The label here takes the form "nickname (displayName)", unlike the star dialog's
      // space-separated form.
      setMessage(context2.getString(R.string.lbl_unenroll_number,
          if (subscription.nickname.isNullOrEmpty())
            subscription.displayName
          else
            subscription.nickname + " (" + subscription.displayName + ")"))
      setPositiveButton(R.string.btn_yes, DialogInterface.OnClickListener { dialog, which ->
        val status = context2.getString(R.string.lbl_generic_wait)
        showProgress(null, status)
        AccountApi2.removeSubscription(subscription.displayName,
            object : ListenerAdapter<Void>(this@AccountsListPresenter) {
              override fun onSuccess(value: Void?, timestamp: Date) {

                // ANALYTICS - REMOVE NUMBER
                AnalyticsEvents.sendEvent("Account management", "Remove mobile number")

                // reload the profile when the active subscription is removed
                if (subscription == App.getSubscription()) {
                  // The profile's subscription replaces the removed active one with otpRequired
                  // false; if it is null, the activity clears App's subscription and closes.
                  AccountApi2.getProfile(object : ListenerAdapter<UserAccount>(this@AccountsListPresenter) {
                    override fun onSuccess(profile: UserAccount, timestamp: Date) {
                      hideProgress()
                      contract.selectSubscription(profile.subscription, false)
                      adapter.removeItem(position)
                    }
                  })
                } else {
                  // Removing an inactive line only drops its row.
                  hideProgress()
                  adapter.removeItem(position)
                }
              }
            })
      })
      setNegativeButton(android.R.string.cancel, null)
      show()
    }
  }

  /**
   * Reloads all subscriptions and replaces the adapter's items. If App has no subscription and the
   * list is non-empty, the first item is auto-selected with otpRequired false. Example: with no
   * current subscription and a list [A, B], A is staged in the activity.
   */
  override fun onRefresh() {
    contract.showLoading(true)
    AccountApi2.getSubscriptions(object : ApiCallback<List<Subscription>> {
      override fun onSuccess(value: List<Subscription>, timestamp: Date) {
        contract.showLoading(false)
        adapter.setItems(value)
        statusMessage.set(null)
        if (App.getSubscription() == null && !value.isEmpty()) {
          contract.selectSubscription(value[0], false)
        }
      }

      override fun onError(errorCode: Int, error: String) {
        // stop refresher
        contract.showLoading(false)

        // Code -1 goes to onError2. Other errors show a message when rows exist; otherwise they
        // show tap-to-retry text in statusMessage.
        when (errorCode) {
          -1 -> onError2()
          else -> {
            if (adapter.hasItems()) {
              App.showMessage(error)
            } else {
              statusMessage.set(context2.getString(R.string.tap_to_retry, error))
            }
          }
        }
      }
    })
  }

  /**
   * Casts context2 to BaseActivity to hide the keyboard, so the presenter must be created with a
   * BaseActivity context.
   */
  override fun onQueryTextSubmit(query: String): Boolean {
    adapter.filter.filter(query)
    (context2 as BaseActivity).hideKeyboard()

    //analytics
    AnalyticsEvents.sendEvent("Account management", "Search mobile numbers")
    // Returning true marks the query as handled, so the search view takes no default action.
    return true
  }

  /**
   * Filters on every keystroke, not only on submit.
   */
  override fun onQueryTextChange(newText: String): Boolean {
    adapter.filter.filter(newText)
    return true
  }
}
