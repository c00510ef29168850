package com.calrenor.handlecar.basf_android.util;

import android.graphics.Bitmap;

import com.calrenor.handlecar.basf_android.app.Myapp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

    // 压缩后的上限 500KB
    private static final int MAX_SIZE = 500 * 1024;

    /**
     * Compresses bitmap to a JPEG of at most about 500 KB (lowering the quality in steps of 10,
     * down to 10) and writes it to a new file in the app's cache folder. Returns null for a null
     * bitmap or when the file cannot be written.
     */
    public static File compressImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > MAX_SIZE && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        // 文件名要唯一：上传时以文件名为键
        File file = new File(Myapp.CONTEXT.getCacheDir(),
                System.currentTimeMillis() + RandomStringUtil.randomShortCode() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            return null;
        }
        return file;
    }
}
