/*
 * Reads the active network through ConnectivityManager and reports whether it is up and what type
 * it is. Both public checks count a connection that is still connecting as connected.
 */
package com.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's current network connection.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, so isOnline
        // returns false and getConnectionType returns -1.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * The ConnectivityManager type of the active connection (TYPE_MOBILE = 0, TYPE_WIFI = 1), or
     * -1 with no connection.
     */
    public static int getConnectionType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnectedOrConnecting() ? info.getType() : -1;
    }
}
