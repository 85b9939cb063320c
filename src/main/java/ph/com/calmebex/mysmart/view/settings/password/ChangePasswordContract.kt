/*
 * Lets the change-password view model ask its screen to close.
 */
package ph.com.calmebex.mysmart.view.settings.password

interface ChangePasswordContract {
    fun navigateBack()
}
