package com.calrenor.handlecar.basf_android.listener;

import java.io.File;

/**
 * Result of BitmapUtils.saveBitmapToFile. Callers override and call super.
 */
public class SaveBitmapCallback {
    public void onSuccess(File file) {
    }

    public void onFail(Exception e) {
    }
}
