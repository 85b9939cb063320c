/*
 * After a Google login, registers the OneSignal user id with AccountApi; it ignores the second id
 * and passes null instead.
 */
package ph.com.calmebex.mysmart.view.login

import com.onesignal.OneSignal
import ph.com.calmebex.smartapi.account.AccountApi

internal object NotificationTagCallback : OneSignal.IdsAvailableHandler {
    override fun idsAvailable(key: String?, result: String?) {
        AccountApi.registerDevice(key, null)
    }
}
