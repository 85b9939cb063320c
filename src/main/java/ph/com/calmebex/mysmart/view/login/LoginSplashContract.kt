/*
 * Declares the screen actions a login splash must perform on request, from opening login with an
 * optional account number to showing a list of consents.
 */
package ph.com.calmebex.mysmart.view.login

import ph.com.calmebex.smartapi.models.dp.Consent

/**
 * Callbacks from LoginPresenter to the login splash screen.
 */
interface LoginSplashContract {
    fun navigateToLogin(accountNumber: String?)
    fun navigateBack()
    fun navigateToRegister()
    fun navigateToWelcome()
    fun pickGoogleAccount()
    fun signInWithFacebook()
    fun navigateToInjectedOverview()
    fun openConsent(consents: List<Consent>)
}
