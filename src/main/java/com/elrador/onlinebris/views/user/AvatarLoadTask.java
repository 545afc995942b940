/*
 * Downloads an image from the URL given as the first argument on a background thread, decodes it
 * into a Bitmap, and on the main thread passes the result to SessionPrefs.saveAvatar. A failed
 * read is logged and yields a null bitmap, which is still passed on.
 */
package com.elrador.onlinebris.views.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import app.prefs.SessionPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class AvatarLoadTask extends AsyncTask<String, String, Bitmap> {

    private SessionPrefs session;


    public AvatarLoadTask(Context context){
        session = new SessionPrefs(context);
    }

    @Override
    protected Bitmap doInBackground(String... args) {

        Bitmap bitmap = null;

        try {
            // Only args[0] is read. The stream is closed in the finally block even when decoding
            // fails.
            InputStream in = (InputStream)new URL(args[0]).getContent();
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }

        } catch (IOException e) {
            Log.e("AsyncTaskLoadImage", String.valueOf(e.getMessage()));
        }

        return bitmap;
    }

    //store the downloaded image as the cached avatar
    @Override
    protected void onPostExecute(Bitmap image) {

        session.saveAvatar(image,"");
    }

}
