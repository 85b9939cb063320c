package ph.com.calmebex.mysmart.view.welcome

/**
 * Contract for [WelcomeActivity]
 */
interface WelcomeContract {
    /**
     * Number of tour pages. The indicator dots, pager limit and adapter all size themselves from
     * this.
     */
    val pageCount: Int

    /** Leaves the welcome tour. */
    fun routeAfterSplash()
}
