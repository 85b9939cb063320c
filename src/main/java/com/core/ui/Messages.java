/*
 * Shows short toasts from either a text or a string resource id. Both use LENGTH_SHORT and need a
 * Context.
 */
package com.core.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user (toasts).
 */
public final class Messages {

    private Messages() {
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
