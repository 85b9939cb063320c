/*
 * Screen operations CyopPresenter calls for steps, list refresh, leaving and dialogs.
 */
package ph.com.calmebex.mysmart.view.packages

interface CyopView {
    fun showStep(step: Int)
    fun refreshAdapter(step: Int)
    fun navigateBack()
    fun provideFragmentManager(): android.support.v4.app.FragmentManager
}
