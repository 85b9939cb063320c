/*
 * Callbacks AccountsListPresenter uses to drive the list screen; AccountsListActivity implements
 * them.
 */
package ph.com.calmebex.mysmart.view.accountlist

import ph.com.calmebex.smartapi.models.model.Subscription

interface AccountsListView {

  fun showLoading(show: Boolean)
  fun openRegistration(min: String, regKey: String)
  fun selectSubscription(subscription : Subscription?, otpRequired : Boolean)
}
