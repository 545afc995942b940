/*
 * Converts bitmaps to and from Base64 text, snapshots a view with a logo drawn over it, and writes
 * bitmaps to the app cache or to external storage. captureView copies the view's drawing cache and
 * hands the copy to drawWatermark, which paints it onto a new ARGB_8888 bitmap of the same size
 * and then overlays the watermark resource. The two save methods compress the bitmap and write it
 * to a named file, deleting that file if writing throws.
 */
package com.elrador.onlinebris.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.Base64;
import android.view.View;

import app.config.StoragePaths;

import com.elrador.onlinebris.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Base64.decode throws IllegalArgumentException on malformed text, and decodeByteArray returns
     * null when the bytes are not a decodable image.
     */
    public static Bitmap decodeBase64Bitmap(String profilePicBase64){
        byte[] decodedBytes = Base64.decode(profilePicBase64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    public static String encodeBitmapToBase64(Bitmap bitmap){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 66 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 66, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream .toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    private static Bitmap drawWatermark(Resources resources, Bitmap raw_img) {

        int width = raw_img.getWidth();
        int height = raw_img.getHeight();

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        /* prepare canvas to draw */
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG |
                Paint.ANTI_ALIAS_FLAG |
                Paint.DITHER_FLAG);
        Canvas canvas = new Canvas(result);
        /* draw original image (base) */
        canvas.drawBitmap(raw_img, 0, 0, paint);

        /* watermark image (logo) */
        Bitmap watermark = BitmapFactory.decodeResource(resources, R.drawable.inbox_watermark);
        /* watermark image scale ratio = 0.99 */
        float ratio = (float) (height * 0.99 / watermark.getHeight());

        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);

        // The rectangle starts empty, so after mapping its width and height are both 0 and the
        // translation leaves the logo at the top-left corner.
        RectF rect = new RectF(0, 0, 0, 0);
        matrix.mapRect(rect);
        matrix.postTranslate(rect.width(), rect.height());

        canvas.drawBitmap(watermark, matrix, paint);

        // The canvas has already copied the logo's pixels into result, so the decoded logo can be
        // recycled; raw_img is left to the caller.
        watermark.recycle();

        return result;

    }

    public static Bitmap captureView(View view) {

        // The cache must be enabled before getDrawingCache is read; createBitmap copies it, so
        // turning the cache off afterwards does not affect the copy.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        Bitmap result = drawWatermark(view.getResources(), bitmap);
        view.setDrawingCacheEnabled(false);

        return result;

    }

    public static void saveJpegToCache(Context context, Bitmap bitmap, String filename) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 88, bytes);
        Bitmap.createScaledBitmap(bitmap,100,100,true);
        // The JPEG bytes are fully compressed in memory first; the file is only created once they
        // are ready.
        File file = new File(context.getCacheDir(), filename);
        try (FileOutputStream fo = new FileOutputStream(file)) {

            fo.write(bytes.toByteArray());

        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written file, so a failed save leaves no file under that name.
            file.delete();
        }

    }

    private static void ensureDirectory(File dir) {

        if (!dir.exists()) {
            dir.mkdir();
        }

    }

    public static void saveToExternalStorage(Context context, Bitmap bitmap, String filename) {

        File targetDirectory, targetFile;

        // On Android 9 and lower the shared StoragePaths.appDirectory is used; on newer versions
        // the app-specific external files directory is used instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            targetDirectory = new File(StoragePaths.appDirectory);
            ensureDirectory(targetDirectory);
            targetFile = new File(StoragePaths.appDirectory, filename);
        } else {
            targetDirectory = new File(context.getExternalFilesDir(null).getAbsolutePath());
            ensureDirectory(targetDirectory);
            targetFile = new File(context.getExternalFilesDir(null).getAbsolutePath(), filename);
        }

        try (FileOutputStream fos = new FileOutputStream(targetFile)) {

            // As with the Base64 encoder, the quality value is ignored for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();

        } catch (Exception e) {
            e.printStackTrace();
            targetFile.delete();
        }

    }
}
