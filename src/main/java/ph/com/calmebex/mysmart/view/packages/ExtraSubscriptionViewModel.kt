/*
 * Exposes observable title, message and error text for an extra-subscription screen, and forwards
 * proceed and cancel clicks to the contract. Proceeding only navigates back.
 */
package ph.com.calmebex.mysmart.view.packages

import android.content.Context
import android.databinding.ObservableField
import android.view.View
import ph.com.calmebex.mysmart.view.OtpPresenter

class ExtraSubscriptionViewModel(context: Context, contract: SubscriptionContract): OtpPresenter<SubscriptionContract>(context, contract) {
    val title = ObservableField<String>()
    val message = ObservableField<String>()
    val error = ObservableField<String>()
    private val subtitle = ObservableField<String>()
    fun onProceedClick(view: View) {
        contract.navigateBack()
    }
    fun onCancelClick(view: View) {
        contract.onCancel()
    }
    fun getSubscriptionNo(): String{
        // Expects the contract to return a subscription; a null here throws.
        return contract.getExtraSubscription()!!.displayName
    }
}
