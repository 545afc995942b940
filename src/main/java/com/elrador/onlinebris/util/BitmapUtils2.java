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
import android.view.View;

import app.config.StoragePaths;

import com.elrador.onlinebris.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils2 {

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

        RectF rect = new RectF(0, 0, 0, 0);
        matrix.mapRect(rect);
        matrix.postTranslate(rect.width(), rect.height());

        canvas.drawBitmap(watermark, matrix, paint);

        watermark.recycle();

        return result;

    }

    public static Bitmap captureView(View view) {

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
        File file = new File(context.getCacheDir(), filename);
        try (FileOutputStream fo = new FileOutputStream(file)) {

            fo.write(bytes.toByteArray());

        } catch (IOException e) {
            e.printStackTrace();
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

        if (Build.VERSION.SDK_INT <= 28) {
            targetDirectory = new File(StoragePaths.appDirectory);
            ensureDirectory(targetDirectory);
            targetFile = new File(StoragePaths.appDirectory, filename);
        } else {
            targetDirectory = new File(context.getExternalFilesDir(null).getAbsolutePath());
            ensureDirectory(targetDirectory);
            targetFile = new File(context.getExternalFilesDir(null).getAbsolutePath(), filename);
        }

        try (FileOutputStream fos = new FileOutputStream(targetFile)) {

            bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();

        } catch (Exception e) {
            e.printStackTrace();
            targetFile.delete();
        }

    }

}
