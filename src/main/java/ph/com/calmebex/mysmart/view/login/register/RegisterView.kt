package ph.com.calmebex.mysmart.view.login.register

import ph.com.calmebex.smartapi.models.dp.Consent
import ph.com.calmebex.smartapi.models.model.AuthInfo

/**
 * Navigation steps that the registration presenter drives. RegisterFragment carries them out
 * through its host activity.
 */
interface RegisterView {

    /**
     * Submit the registration for verification.
     */
    fun submitRegistration(mobileNo: String, firstName: String, lastName: String, password: String, registration: AuthInfo)

    /**
     * Show the Email verification page.
     */
    fun showEmailVerification(password: String)

    /**
     * Show the data consent page.
     */
    fun showConsents(consents: List<Consent>)

    /**
     * Navigate to the main screen, after registration.
     */
    fun goToMain()

    /**
     * Close this screen.
     */
    fun closeScreen()
}
