package com.calrenor.handlecar.basf_android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.calrenor.handlecar.basf_android.listener.PuzzleCallback;
import com.calrenor.handlecar.basf_android.listener.SaveBitmapCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {

    /**
     * Stacks the files' images top to bottom into one bitmap, as wide as the widest, on a white
     * background. The work runs on a background thread; the callback runs on the main thread.
     * Files that are null or cannot be decoded are left out; when none is left, onFail is called.
     */
    public static void puzzleFile(final List<File> files, final PuzzleCallback callback) {
        final List<File> fileList = new ArrayList<>(files);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Bitmap> bitmaps = new ArrayList<>();
                    int width = 0;
                    int height = 0;
                    for (File file : fileList) {
                        if (file == null) {
                            continue;
                        }
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (bitmap == null) {
                            continue;
                        }
                        bitmaps.add(bitmap);
                        width = Math.max(width, bitmap.getWidth());
                        height += bitmap.getHeight();
                    }
                    if (bitmaps.isEmpty()) {
                        throw new Exception("no image to join");
                    }

                    final Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);
                    canvas.drawColor(Color.WHITE);
                    int top = 0;
                    for (Bitmap bitmap : bitmaps) {
                        canvas.drawBitmap(bitmap, 0, top, null);
                        top += bitmap.getHeight();
                        bitmap.recycle();
                    }

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Throwable t) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(t instanceof Exception ? (Exception) t : new Exception(t));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Writes bitmap to file as a JPEG (quality 90), making the parent folder first. Runs on the
     * calling thread and reports to the callback.
     */
    public static void saveBitmapToFile(Bitmap bitmap, File file, SaveBitmapCallback callback) {
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new Exception("compress failed");
            }
            out.flush();
            out.close();
            out = null;
            callback.onSuccess(file);
        } catch (Exception e) {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            callback.onFail(e);
        }
    }
}
