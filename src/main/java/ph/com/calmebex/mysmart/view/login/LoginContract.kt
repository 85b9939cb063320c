/*
 * Callbacks the login logic invokes to navigate or show consents on screen.
 */
package ph.com.calmebex.mysmart.view.login

import ph.com.calmebex.smartapi.models.dp.Consent

interface LoginContract {
    fun onAccountLocked()
    fun onForgotPassword()
    fun onSignUpRequested()
    fun navigateBack()
    fun showConsents(consents: List<Consent>)
}
