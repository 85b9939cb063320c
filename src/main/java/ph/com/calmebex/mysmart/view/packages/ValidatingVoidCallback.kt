/*
 * Void API callback whose success and error handlers do nothing, so every result is dropped.
 */
package ph.com.calmebex.mysmart.view.packages

import ph.com.calmebex.smartapi.ApiCallback
import java.util.Date

internal class ValidatingVoidCallback internal constructor() : ApiCallback<Void> {
    override fun onSuccess(result: Void?, timestamp: Date) {}

    override fun onError(code: Int, message: String?) {}
}
