// Stand-in for Google Play services analytics (Tracker): hits are written to the log (tag "GAv4") instead of being sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private boolean exceptionReporting;
    private long sessionTimeout;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public void setSessionTimeout(long seconds) {
        sessionTimeout = seconds;
    }

    public void send(Map<String, String> params) {
        Log.i("GAv4", trackingId + " " + params);
    }
}
