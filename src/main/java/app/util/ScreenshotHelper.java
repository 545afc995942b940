/*
 * Renders a view to a bitmap, writes it as a PNG file and opens the system share chooser for it.
 * saveViewAsImage does these steps in order, and uses the context kept from construction both to
 * build the content URI and to start the chooser.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.elrador.onlinebris.util.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a view as a PNG in the given directory and offers it to share, through the app's
 * FileProvider (authority: the package name plus ".provider").
 */
public class ScreenshotHelper {
    private final Context context;

    public ScreenshotHelper(Context context) {
        this.context = context;
    }

    public void saveViewAsImage(View view, String packageName, String directory, String fileName) {
        Bitmap bitmap = BitmapUtils.captureView(view);
        File dir = new File(directory);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write shares nothing, and no exception reaches the caller.
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, packageName + ".provider", file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the chosen app open the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, fileName));
    }
}
