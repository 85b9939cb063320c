/*
 * Navigation, argument and consent callbacks that a verification screen implements for the code
 * driving it.
 */
package ph.com.calmebex.mysmart.view.login.register

import ph.com.calmebex.smartapi.models.dp.Consent

interface RegisterView2 {

    fun finishWithSuccess()

    fun close()

    fun goToMain()

    fun getArgument(what: String): String?

    fun openConsent(consents: List<Consent>)

}
