/*
 * Declares the screen actions that VipPresenter asks its view to perform.
 */
package ph.com.calmebex.mysmart.view.perks.vip

interface VipView {
    fun navigateBack()
    fun payBillsWithPoints()
    fun changeProfilePhoto()
    fun onVipStatusClicked()
}
