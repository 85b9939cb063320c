/*
 * Wraps ISSOService in a singleton that turns its endpoints into complete sign-in, registration
 * and recovery flows. init must run first, because both lateinit fields are read without checks.
 * The four sign-in paths share one chain. The first call yields AuthCredentials, and accessToken
 * exchanges its authenticationCode and clientId for a session. That session is given the clientId,
 * stored on the AppContext, and its msaId is then used to fetch the profile. The remaining methods
 * pack their arguments into string maps under the key names the endpoints receive.
 */
package ph.com.calmebex.smartapi.service

import io.reactivex.Observable
import ph.com.calmebex.smartapi.account.AppContext
import ph.com.calmebex.smartapi.lookup.isValidPhone
import ph.com.calmebex.smartapi.models.model.AuthCredentials
import ph.com.calmebex.smartapi.models.model.AuthInfo
import ph.com.calmebex.smartapi.models.model.UserAccount
import retrofit2.Retrofit
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

object SsoServiceHolder {

    internal lateinit var service: ISSOService;
    internal lateinit var consumer: AppContext;

    fun init(retrofit: Retrofit, consumer: AppContext) {
        this.service = retrofit.create(ISSOService::class.java);
        this.consumer = consumer;
    }

    fun authorizeFacebook(fbToken: String): Observable<UserAccount> {

        // Carries the first step's credentials into the second flatMap, whose lambda receives only
        // the session. A new reference per call keeps concurrent sign-ins apart.
        val authCredentials = AtomicReference<AuthCredentials>()

        return service.fbAuthorize(fbToken)
                .flatMap {
                    authCredentials.set(it)
                    service.accessToken(it.authenticationCode, it.clientId)
                }
                .flatMap {
                    // Copying the clientId from the first step onto the session means the stored
                    // session carries the same clientId that was sent to accessToken.
                    it.setClientId(authCredentials.get().clientId)
                    // The session is stored before the profile request, so it stays stored even if
                    // that request fails.
                    consumer.setAuthSession(it)
                    service.profile(it.msaId)
                }
    }

    fun authorizeGoogle(gpToken: String): Observable<UserAccount> {
        val authCredentials = AtomicReference<AuthCredentials>()

        return service.gpAuthorize(gpToken)
                .flatMap {
                    authCredentials.set(it)
                    service.accessToken(it.authenticationCode, it.clientId)
                }
                .flatMap {
                    it.setClientId(authCredentials.get().clientId)
                    consumer.setAuthSession(it)
                    service.profile(it.msaId)
                }
    }

    fun login(un: String, pw: String): Observable<UserAccount> {
        val authCredentials = AtomicReference<AuthCredentials>()

        val data = HashMap<String, String>()
        data["UserId"] = un
        data["Password"] = pw

        return service.authorize(data)
                .flatMap {
                    authCredentials.set(it)
                    service.accessToken(it.authenticationCode, it.clientId)
                }
                .flatMap {
                    it.setClientId(authCredentials.get().clientId)
                    consumer.setAuthSession(it)
                    service.profile(it.msaId)
                }
    }

    fun registerEmail(firstName: String, lastName: String, password: String, email: String): Observable<Unit> {
        val data = HashMap<String, String>()
        data["firstName"] = firstName
        data["lastName"] = lastName
        data["password"] = password
        data["Email"] = email

        return service.registerEmail(data)
    }

    fun registerFirstStep(firstName: String, lastName: String, password: String, min: String): Observable<AuthInfo> {

        val data = HashMap<String, String>()
        data["firstName"] = firstName
        data["lastName"] = lastName
        data["password"] = password
        // The caller's min value is sent under the mobileNo key.
        data["mobileNo"] = min

        return service.registerFirstStep(data)
    }

    fun registerFinalStep(regKey: String, validationCode: String): Observable<UserAccount> {

        val authCredentials = AtomicReference<AuthCredentials>()

        val data = HashMap<String, String>()
        // regKey goes out as userRegKey and the validation code as mobileCode. The result then
        // follows the same token and profile chain as login.
        data["userRegKey"] = regKey
        data["mobileCode"] = validationCode

        return service.registerFinalStep(data)
                .flatMap {
                    authCredentials.set(it)
                    service.accessToken(it.authenticationCode, it.clientId)
                }
                .flatMap {
                    it.setClientId(authCredentials.get().clientId)
                    consumer.setAuthSession(it)
                    service.profile(it.msaId)
                }
    }

    fun requestPasswordReset(minOrEmail: String): Observable<String> {

        // perform checks to determine prefered type ID
        var prefId = "2"
        // Input that isValidPhone accepts keeps type "2", and anything else is sent as type "1".
        if (!isValidPhone(minOrEmail)) {
            prefId = "1"
        }

        // Only the FPKey entry of the response map is emitted. If it is missing, toString on null
        // yields the text "null" instead of an error.
        return service.passwordForgot(prefId, minOrEmail).map { it["FPKey"].toString() }
    }

    fun resetPassword(fpKey: String, newPassword: String, validationCode: String): Observable<Unit> {
        val data = HashMap<String, String>()
        // fpKey matches the FPKey value that requestPasswordReset emits, and mobileCode carries
        // the validation code as in the other final steps.
        data["fpKey"] = fpKey
        data["password"] = newPassword
        data["mobileCode"] = validationCode

        return service.passwordReset(data)
    }

    fun enrollMobileFinalStep(regKey: String, validationCode: String): Observable<String> {

        val data = HashMap<String, String>()
        data["mobileRegKey"] = regKey
        data["mobileCode"] = validationCode

        // Emits only the subscriptionID entry, turned into text the same way, so a missing entry
        // also comes out as "null".
        return service.mobileEnrollFinalStep(data).map { it["subscriptionID"].toString() }
    }
}
