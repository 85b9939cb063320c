/*
 * Shows the user's subscriptions through an AccountsListPresenter, which is bound as the layout's
 * view model, and returns the chosen subscription to the calling activity with setResult and
 * finish. The presenter calls back through AccountsListView: showLoading drives the swipe-refresh
 * spinner, openRegistration starts registration for a result, and selectSubscription records the
 * choice. A choice that differs from App's current subscription sets consentPending. The next back
 * press then runs a retailer check and, for non-retailers, a consent lookup before committing the
 * subscription to App. selectedSubscription and consentPending are shared by selectSubscription,
 * onBackPressed and onActivityResult, so the consent result relies on them still holding the
 * staged choice.
 */
package ph.com.calmebex.mysmart.view.accountlist

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.SearchView
import android.view.Menu
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.binding.ActivityAccountsListBinding
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.mysmart.view.dataprivacy.ConsentActivity
import ph.com.calmebex.mysmart.view.login.register.RegisterForgotPWActivity
import ph.com.calmebex.mysmart.view.login.register.VerificationFragment
import ph.com.calmebex.smartapi.account.ApiBase
import ph.com.calmebex.smartapi.account.ConsentApi
import ph.com.calmebex.smartapi.account.SmartApiRequests
import ph.com.calmebex.smartapi.RequestQueue
import ph.com.calmebex.smartapi.models.dp.Consent
import ph.com.calmebex.smartapi.models.model.Subscription
import smart.services.android.widget.R
import java.util.ArrayList
import java.util.Date

/**
 * UI controller of subscriptions listing.
 */
class AccountsListActivity : BaseActivity(), AccountsListView {

  /**
   * onActivityResult uses these request codes to tell registration results from consent results.
   */
  companion object {
    private const val REQUEST_CODE_REG = 100
    private const val REQUEST_CODE_CONSENT = 200
  }

  /**
   * Assigned in onCreate; every later callback reads it, so none may run before onCreate.
   */
  private lateinit var binding : ActivityAccountsListBinding
  /**
   * Latest staged choice, committed to App only after the retailer or consent checks pass; cleared
   * when consent is declined.
   */
  private var selectedSubscription : Subscription? = null
  /**
   * True from a new selection until its consent outcome; onBackPressed reads it to choose between
   * running the checks and a plain back navigation.
   */
  private var consentPending = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = DataBindingUtil.setContentView(this, R.layout.activity_accounts_list)
    initToolbar(binding, getString(R.string.title_act_acct_list))

    // The presenter is both the binding's view model and the refresh listener; its search listener
    // is attached later, in onCreateOptionsMenu.
    binding.viewModel = AccountsListPresenter(this, this)
    binding.srlAccounts.setOnRefreshListener(binding.viewModel)

    // Posting defers the first load until the view has been laid out, so the spinner set by
    // showLoading is displayed.
    binding.srlAccounts.post {
      binding.viewModel?.onRefresh()
    }
  }

  override fun showLoading(show: Boolean) {
    binding.srlAccounts.isRefreshing = show
  }

  /**
   * Either closes at once or stages the subscription for the checks in onBackPressed. Example: if
   * the displayName matches App's current one, the result is OK with extra select=sameSelection.
   */
  override fun selectSubscription(subscription : Subscription?, otpRequired : Boolean) {
    selectedSubscription = subscription
    // Compared by displayName; a null selection counts as the same when App also has no
    // subscription.
    if (selectedSubscription?.displayName == App.getSubscription()?.displayName) {
      var intent = Intent();
      intent.putExtra("select", "sameSelection")
      setResult(Activity.RESULT_OK, intent)

      finish()
    } else {
      ApiBase.clearPackageCache()
      // The otpRequired path clears RequestQueue and calls onBackPressed itself, which starts the
      // checks when the selection is non-null.
      if (otpRequired) {
        RequestQueue.clear()
        consentPending = true
        onBackPressed()
      } else {
        // Without otpRequired, a non-null choice stays staged until the user presses back; a null
        // one clears App's subscription and closes immediately.
        consentPending = true
        if (subscription == null) {
          App.setSubscription(null)
          setResult(Activity.RESULT_OK)
          finish()
        }
      }
    }
  }


  /**
   * Passes the number and registration key under VerificationFragment's keys and opens
   * RegisterForgotPWActivity in bundle mode for a result.
   */
  override fun openRegistration(min: String, regKey: String) {
    val data = Bundle().apply {
      putString(VerificationFragment.KEY_MIN, min)
      putString(VerificationFragment.KEY_REG_KEY, regKey)
    }
    val intent = Intent(this, RegisterForgotPWActivity::class.java)
        .putExtra(RegisterForgotPWActivity.EXTRA_MODE, RegisterForgotPWActivity.MODE_WITH_BUNDLE)
        .putExtra(RegisterForgotPWActivity.EXTRA_BUNDLE, data)
    startActivityForResult(intent, REQUEST_CODE_REG)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (requestCode == REQUEST_CODE_REG && resultCode == Activity.RESULT_OK) {
      // reload subscriptions when user registered a subscription
      binding.viewModel?.numberField?.set("")
      binding.viewModel?.onRefresh()
    } else if (requestCode == REQUEST_CODE_CONSENT) {
      // Consent accepted commits the staged subscription; any other result unstages it, so the
      // next back press closes normally.
      if (resultCode == Activity.RESULT_OK) {
        App.setSubscription(selectedSubscription)

        setResult(Activity.RESULT_OK)
        finish()
      } else {
        consentPending = false
        selectedSubscription = null
      }
    } else
      super.onActivityResult(requestCode, resultCode, data)
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_search, menu)
    // Query text goes to the presenter, which filters the adapter.
    with(menu.findItem(R.id.action_search).actionView as SearchView) {
      setOnQueryTextListener(binding.viewModel)
    }
    return super.onCreateOptionsMenu(menu)
  }

  override fun onBackPressed() {
    if (consentPending && selectedSubscription != null) {
      // Non-null local copy supplies displayName to both requests; the callbacks still commit the
      // field's value.
      val subscription = selectedSubscription!!
      showProgress(null, getString(R.string.lbl_generic_wait))
      SmartApiRequests.checkRetailer(false, subscription.displayName,
          object : ListenerAdapter<Boolean>(this) {
            override fun onSuccess(isRetailer: Boolean, timestamp: Date) {
              // Retailers skip the consent lookup and are committed directly.
              if (isRetailer) {
                hideProgress()
                App.setSubscription(selectedSubscription)
                setResult(Activity.RESULT_OK)
                finish()

              } else {
                // proceed to consent dialog on non-retailer
                ConsentApi.fetchConsents(false, subscription.displayName, object : ListenerAdapter<List<Consent>>(this@AccountsListActivity) {

                  override fun onSuccess(consents: List<Consent>, timestamp: Date) {

                    hideProgress()

                    // Stays a default Consent when no "universal" entry exists; otherwise the
                    // forEach leaves the last match. Example: with two universal entries, the
                    // second one's status decides.
                    var consent = Consent()

                    val list : MutableCollection<Consent> = ArrayList()
                    // The type match ignores case because type is lowercased first.
                    consents.filterTo(list) { it.type.toLowerCase() == "universal" }

                    list.forEach { consent_ -> consent = consent_ }

                    // A status of 1 or 2 commits without showing the consent screen.
                    if (consent.status == 2 || consent.status == 1) {

                      App.setSubscription(selectedSubscription)
                      setResult(Activity.RESULT_OK)
                      finish()

                    } else {

                      // ConsentActivity receives the full consent list and the subscription; its
                      // result comes back under REQUEST_CODE_CONSENT.
                      val intent = Intent(this@AccountsListActivity, ConsentActivity::class.java)
                          .putParcelableArrayListExtra("X-consent", ArrayList(consents))
                          .putExtra("X-subscription", selectedSubscription)
                      startActivityForResult(intent, REQUEST_CODE_CONSENT)
                    }

                  }
                })
              }
            }
          })
    } else
      super.onBackPressed()
  }


}
