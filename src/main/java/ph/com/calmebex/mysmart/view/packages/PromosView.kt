/*
 * Calls a promos screen must answer, refresh state, SMS sending, recipient navigation and push
 * values, which PromosFragment implements.
 */
package ph.com.calmebex.mysmart.view.packages

import android.support.v4.app.FragmentManager
import ph.com.calmebex.smartapi.models.model.Promo

interface PromosView {
    fun setRefreshing(refreshing: Boolean)
    fun sendPromoSms(promo: Promo)
    fun openRecipientScreen()
    fun getChildFragmentManager(): FragmentManager

    val minFromPush: String
    val isFromPush: Boolean
}
