/*
 * What the eStatement presenter uses: an optional preselected statement, the subscription, refresh
 * control, and download and unenrollment callbacks.
 */
package ph.com.calmebex.mysmart.view.acctservices.estatement

import ph.com.calmebex.smartapi.models.model.EStatement
import ph.com.calmebex.smartapi.models.model.Subscription

interface EStatementListView {

    val statement: EStatement?

    fun downloadStatement(position: Int, eStatement: EStatement)

    fun setRefreshing(refreshing: Boolean)

    fun onUnenrolled()

    val subscription: Subscription
}
