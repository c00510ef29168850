package com.calrenor.handlecar.basf_android.component.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import com.calrenor.handlecar.basf_android.app.Myapp;

/**
 * Screen helpers: dp to px, pad detection and the position of a popup next to its anchor.
 */
public class ScreenUtil {

    /**
     * dp to px with the density of the app (the system density before Myapp has started).
     */
    public static int dip2px(float dipValue) {
        Resources res = Myapp.CONTEXT != null ? Myapp.CONTEXT.getResources() : Resources.getSystem();
        final float scale = res.getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * A pad is a screen whose smallest width is at least 600dp, or whose size class is large or
     * bigger.
     */
    public static boolean isPad(Context context) {
        Configuration config = context.getResources().getConfiguration();
        if (config.smallestScreenWidthDp >= 600) {
            return true;
        }
        return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Where a popup with contentView goes for anchorView, as x and y on the screen: under the
     * anchor, or above it when there is no room below, with its right edge on the anchor's right
     * edge.
     */
    public static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int anchorWidth = anchorView.getWidth();

        DisplayMetrics dm = anchorView.getContext().getResources().getDisplayMetrics();
        final int screenHeight = dm.heightPixels;

        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();

        // 判断需要向上弹出还是向下弹出
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        windowPos[0] = anchorLoc[0] + anchorWidth - windowWidth;
        if (isNeedShowUp) {
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }
}
