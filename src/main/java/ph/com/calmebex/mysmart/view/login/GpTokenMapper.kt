/*
 * Exchanges a Google OAuth token for the user account stream from
 * SsoServiceHolder.authorizeGoogle; loginWithGoogle applies it with flatMap once the token has
 * been fetched.
 */
package ph.com.calmebex.mysmart.view.login

import io.reactivex.Observable
import io.reactivex.functions.Function
import ph.com.calmebex.smartapi.models.model.UserAccount
import ph.com.calmebex.smartapi.service.SsoServiceHolder

internal object GpTokenMapper : Function<String, Observable<UserAccount>> {
    override fun apply(gpToken: String): Observable<UserAccount> {
        return SsoServiceHolder.authorizeGoogle(gpToken)
    }
}
