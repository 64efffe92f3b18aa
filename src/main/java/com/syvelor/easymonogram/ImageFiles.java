/*
 * Writes bitmaps as JPEG files at quality 100 and exposes ARGB_8888 as a shared bitmap config.
 */
package com.syvelor.easymonogram;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class ImageFiles {

    public final static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public static boolean saveJpeg(File file, Bitmap bitmap) {
        boolean result = false;
        try {
            // Opening a path that can't be written throws here; the catch below turns that into a
            // false return.
            OutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            } finally {
                // Closing in finally flushes the buffered bytes and releases the file even if
                // compress throws.
                bos.close();
            }
        } catch (IOException e) {
            // result= false
        }
        return result;
    }
}
