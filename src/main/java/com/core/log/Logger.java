/*
 * Wraps android.util.Log behind one process-wide switch. Every level method checks the switch
 * before logging, and the longer-named methods forward to the short ones, so they obey the same
 * switch.
 */
package com.core.log;

import android.util.Log;

/**
 * The app's logger: android.util.Log underneath, silent while disabled.
 */
public final class Logger {
    /**
     * Volatile so that a change made on one thread is seen by loggers on other threads; logging
     * starts enabled.
     */
    private static volatile boolean enabled = true;

    private Logger() {
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebugMode() {
        // Reports the same flag as isEnabled, so turning logging off also makes this return false.
        return enabled;
    }

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text null before it reaches Log.
        if (enabled) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }
}
