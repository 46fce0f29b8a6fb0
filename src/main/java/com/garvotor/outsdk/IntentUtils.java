/*
 * Reads the "app_key" and "insdk_version" string extras from an Intent, returning "default" only
 * when the Intent itself is null; a missing extra yields null.
 */
package com.garvotor.outsdk;

import android.content.Intent;

public final class IntentUtils {
    public static String getAppKey(Intent intent) {
        return intent == null ? "default" : intent
                .getStringExtra("app_key");
    }

    public static String getSdkVersion(Intent intent) {
        return intent == null ? "default" : intent
                .getStringExtra("insdk_version");
    }
}
