package com.calrenor.handlecar.basf_android.listener;

import android.graphics.Bitmap;

/**
 * Result of BitmapUtils.puzzleFile, delivered on the main thread. Callers override and call super.
 */
public class PuzzleCallback {
    public void onSuccess(Bitmap bitmap) {
    }

    public void onFail(Exception e) {
    }
}
