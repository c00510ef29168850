/*
 * Stores and reads a boolean pad flag in preferences under "key_is_pad".
 */
package com.calrenor.handlecar.basf_android.util;

import android.content.Context;

/**
 * 描述：app工具类
 *
 */
public class AppUtil {
    /**
     * Returns false until setIsPad stores a value.
     */
    public static boolean isPad(Context context) {
        return PreferenceUtils.getPrefBoolean(context, "key_is_pad", false);
    }

    public static void setIsPad(Context context, boolean isPad) {
        PreferenceUtils.setPrefBoolean(context, "key_is_pad", isPad);
    }
}
