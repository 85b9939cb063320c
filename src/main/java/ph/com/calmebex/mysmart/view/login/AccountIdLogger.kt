/*
 * Passed to handleError in the Google sign-in path; shows a StatusInfo's description through
 * App.showMessage.
 */
package ph.com.calmebex.mysmart.view.login

import ph.com.calmebex.mysmart.App
import ph.com.calmebex.smartapi.models.model.StatusInfo

internal object AccountIdLogger : (StatusInfo) -> Unit {
    override operator fun invoke(info: StatusInfo) {
        App.showMessage(info.description)
    }
}
