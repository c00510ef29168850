/*
 * Sets the status bar to one solid colour for an activity, on API 21 and later only.
 */
package com.calrenor.handlecar.basf_android.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtil {

    /**
     * Colours the status bar (API 21 and up; older systems keep theirs).
     */
    public static void setWindowColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The colour set by setStatusBarColor does not show while the translucent-status flag
            // is on, so that flag is cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The window must draw the system bar backgrounds itself for the colour to take
            // effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
