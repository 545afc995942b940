package com.elrador.onlinebris.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files in the app's cache directory.
 */
public class ImageFileUtils {

    /** Writes the bitmap as a JPEG named fileName in the cache directory; failures are printed. */
    public static void saveJpegToCache(Context context, Bitmap bitmap, String fileName) {
        File file = new File(context.getApplicationContext().getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
