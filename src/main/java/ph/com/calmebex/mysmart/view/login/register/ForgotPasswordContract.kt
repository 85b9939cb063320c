/*
 * Callbacks ForgotPasswordPresenter uses after a successful password-reset request.
 */
package ph.com.calmebex.mysmart.view.login.register

interface ForgotPasswordContract {

    fun navigateToResetPassword(minOrEmail: String, fpKey: String)
    fun showEmailInstructions()
}
