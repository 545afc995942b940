// Stand-in for Glide's RequestManager: load(source) starts a RequestBuilder for a url, resource id, file, uri, bitmap or drawable.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

/**
 * Unlike Glide's RequestManager, this stub has no lifecycle handling, so it never pauses, resumes
 * or clears requests.
 */
public class RequestManager {
    final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<>(context, url);
    }

    public RequestBuilder<Drawable> load(Integer resourceId) {
        return new RequestBuilder<>(context, resourceId);
    }

    public RequestBuilder<Drawable> load(File file) {
        return new RequestBuilder<>(context, file);
    }

    public RequestBuilder<Drawable> load(Uri uri) {
        return new RequestBuilder<>(context, uri);
    }

    public RequestBuilder<Drawable> load(Bitmap bitmap) {
        return new RequestBuilder<>(context, bitmap);
    }

    public RequestBuilder<Drawable> load(Drawable drawable) {
        return new RequestBuilder<>(context, drawable);
    }
}
