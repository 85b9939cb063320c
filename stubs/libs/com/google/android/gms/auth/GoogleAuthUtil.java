// Stand-in for Google Play services auth (GoogleAuthUtil): hands back a fixed OAuth token the replacement server accepts.
package com.google.android.gms.auth;

import android.content.Context;

public final class GoogleAuthUtil {

    /** The token getToken hands back; a test may set another (see stubs/server/seed.json "social"."gp"). */
    public static String token = "gp-token-juan";

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) {
        return token;
    }
}
