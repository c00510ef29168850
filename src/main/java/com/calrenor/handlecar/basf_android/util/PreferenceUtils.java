/*
 * Reads and writes single boolean flags in the app's default shared preferences under keys chosen
 * by the caller.
 */
package com.calrenor.handlecar.basf_android.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Booleans in the default shared preferences.
 */
public class PreferenceUtils {

    /**
     * Returns defaultValue when the key has never been written.
     */
    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        // commit() writes synchronously on the calling thread, and its success result is dropped.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }
}
