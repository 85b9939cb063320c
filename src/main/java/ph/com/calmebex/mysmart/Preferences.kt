package ph.com.calmebex.mysmart

import android.content.Context
import android.content.SharedPreferences

/**
 * User flags kept in the private preferences file "prefs".
 */
object Preferences {
    private lateinit var preferences: SharedPreferences

    @JvmStatic
    fun initialize(context: Context) {
        preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
    }

    /** Signed in through Facebook or Google. */
    var loggedIn: Boolean
        get() = preferences.getBoolean("li", false)
        @JvmName("putLoggedIn") set(value) = preferences.edit().putBoolean("li", value).apply()

    /** The welcome tour has been left from the splash; until then it shows at start. */
    var tourSeen: Boolean
        get() = preferences.getBoolean("ts", false)
        set(value) = preferences.edit().putBoolean("ts", value).apply()

    @JvmStatic
    fun isLoggedIn(): Boolean = loggedIn

    @JvmStatic
    fun setLoggedIn(loggedIn: Boolean) {
        this.loggedIn = loggedIn
    }

    /** The same flag as [loggedIn]. */
    @JvmStatic
    fun setLoggingIn(loggingIn: Boolean) {
        loggedIn = loggingIn
    }

    /** The same flag as [loggedIn]. */
    @JvmStatic
    fun isFacebookLogin(): Boolean = loggedIn

    /** A Facebook or Google sign-in has no password to check again, so a code sent by SMS authorises instead. */
    @JvmStatic
    fun isOtpRequired(): Boolean = loggedIn

    @JvmStatic
    fun isSnoozeDisabled(): Boolean = preferences.getBoolean("sd", false)
}
