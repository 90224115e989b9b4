/*
 * Converts an Intent to its URI string for logging, returning null for null.
 */
package com.motorola.dockservice;

import android.content.Intent;

public class DockUtils {

    public static String intentToString(Intent intent) {
        if (intent == null) {
            return null;
        }

        return intent.toUri(0);
    }

}
