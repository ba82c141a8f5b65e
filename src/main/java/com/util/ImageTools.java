/*
 * Image helpers for shares: a bitmap saved as PNG, or turned into JPEG bytes.
 */
package com.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTools {

    // Writes bitmap as dir/name.png; true when the file was written.
    public static boolean savePhotoToSDCard(Bitmap bitmap, String dir, String name) {
        if (bitmap == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            // The result of mkdirs is not checked; if the folder still cannot be made, opening the
            // file throws FileNotFoundException, an IOException, and the method returns false.
            folder.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, name + ".png"));
            // PNG is lossless, so the quality of 100 has no effect. compress returns false when
            // the bitmap cannot be encoded.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The bitmap must be non-null, and quality runs from 0 to 100. When needRecycle is true, the
     * bytes are taken before the bitmap is freed, and the caller must not use it afterwards.
     */
    public static byte[] bitmapToBytesJPEG(Bitmap bitmap, boolean needRecycle, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
