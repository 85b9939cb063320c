/*
 * Callback for fire-and-forget void API calls: the success result and the error result are both
 * discarded.
 */
package ph.com.calmebex.mysmart.view.packages

import ph.com.calmebex.smartapi.ApiCallback
import java.util.Date

internal class SilentVoidCallback internal constructor() : ApiCallback<Void> {
    override fun onSuccess(result: Void?, timestamp: Date?) {
        // ignore
    }

    override fun onError(code: Int, message: String?) {
        // ignore
    }
}
