// Stand-in for Glide's RequestBuilder: into(ImageView) shows the placeholder, then the image. Local sources (resource id,
// file, content/file uri, bitmap) load at once; http(s) urls are fetched on a background thread and set on the main
// looper if they decode; a failed or empty source shows the error drawable (or keeps the placeholder).
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestBuilder<TranscodeType> {
    private static final Map<ImageView, RequestBuilder<?>> PENDING = new WeakHashMap<>();
    /**
     * The cache keeps at most 32 bitmaps, counted by entry and held in memory only; Glide sizes
     * its memory cache in bytes and also keeps a disk cache.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(32);
    private static final ExecutorService NET = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "glide-standin");
        t.setDaemon(true);
        return t;
    });

    private final Context context;
    private final Object model;
    private int placeholderId;
    private Drawable placeholder;
    private int errorId;
    private Drawable error;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder<TranscodeType> placeholder(int resourceId) {
        placeholderId = resourceId;
        placeholder = null;
        return this;
    }

    public RequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        placeholder = drawable;
        placeholderId = 0;
        return this;
    }

    public RequestBuilder<TranscodeType> error(int resourceId) {
        errorId = resourceId;
        error = null;
        return this;
    }

    public RequestBuilder<TranscodeType> error(Drawable drawable) {
        error = drawable;
        errorId = 0;
        return this;
    }

    /** Loads into the view; a later into() on the same view replaces a load still pending. */
    public void into(ImageView view) {
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalArgumentException("You must call this method on the main thread");
        PENDING.remove(view);
        Drawable ph = drawable(placeholder, placeholderId);
        if (ph != null) view.setImageDrawable(ph);
        else if (placeholderId == 0 && placeholder == null) view.setImageDrawable(null);

        String url = remoteUrl();
        if (url != null) {
            Bitmap cached = CACHE.get(url);
            if (cached != null) {
                view.setImageDrawable(new BitmapDrawable(context.getResources(), cached));
                return;
            }
            PENDING.put(view, this);
            NET.execute(() -> {
                Bitmap bmp = fetch(url);
                new Handler(Looper.getMainLooper()).post(() -> {
                    // A superseded load, or one whose Activity is destroyed, is dropped only when
                    // its result arrives; Glide instead cancels the request through the view's tag
                    // and the Activity lifecycle.
                    if (PENDING.get(view) != this) return;
                    PENDING.remove(view);
                    if (!alive()) return;
                    if (bmp != null) {
                        CACHE.put(url, bmp);
                        view.setImageDrawable(new BitmapDrawable(context.getResources(), bmp));
                    } else {
                        showError(view);
                    }
                });
            });
            return;
        }
        // Local sources are decoded here, on the main thread and at full size; Glide decodes them
        // on background threads and downsamples them to the view's size.
        Drawable d = null;
        try {
            d = loadLocal();
        } catch (Exception | OutOfMemoryError ignored) {
        }
        if (d != null) view.setImageDrawable(d);
        else showError(view);
    }

    private boolean alive() {
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }

    private void showError(ImageView view) {
        Drawable e = drawable(error, errorId);
        if (e != null) view.setImageDrawable(e);
    }

    private Drawable drawable(Drawable d, int id) {
        if (d != null) return d;
        if (id == 0) return null;
        try {
            return context.getResources().getDrawable(id, context.getTheme());
        } catch (Exception e) {
            return null;
        }
    }

    private String remoteUrl() {
        String s = null;
        if (model instanceof String) s = (String) model;
        else if (model instanceof Uri) s = model.toString();
        if (s == null) return null;
        String lower = s.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://") ? s.trim() : null;
    }

    private Drawable loadLocal() throws Exception {
        if (model == null) return null;
        if (model instanceof Drawable) return (Drawable) model;
        if (model instanceof Bitmap) return new BitmapDrawable(context.getResources(), (Bitmap) model);
        if (model instanceof Integer) {
            int id = (Integer) model;
            try {
                Drawable d = context.getResources().getDrawable(id, context.getTheme());
                if (d != null) return d;
            } catch (Exception ignored) {
                // not a drawable (e.g. a raw image): decode its bytes below
            }
            try (InputStream in = context.getResources().openRawResource(id)) {
                return bitmapDrawable(BitmapFactory.decodeStream(in));
            }
        }
        if (model instanceof File) return bitmapDrawable(BitmapFactory.decodeFile(((File) model).getPath()));
        Uri uri = model instanceof Uri ? (Uri) model : null;
        if (model instanceof String) {
            String s = ((String) model).trim();
            if (s.isEmpty()) return null;
            if (s.startsWith("/")) return bitmapDrawable(BitmapFactory.decodeFile(s));
            uri = Uri.parse(s);
        }
        if (uri == null || uri.getScheme() == null) return null;
        if ("file".equals(uri.getScheme())) return bitmapDrawable(BitmapFactory.decodeFile(uri.getPath()));
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : bitmapDrawable(BitmapFactory.decodeStream(in));
        }
    }

    private Drawable bitmapDrawable(Bitmap bmp) {
        return bmp == null ? null : new BitmapDrawable(context.getResources(), bmp);
    }

    private static Bitmap fetch(String url) {
        HttpURLConnection c = null;
        try {
            // HttpURLConnection follows redirects only within the same protocol; Glide's fetcher
            // turns automatic redirects off and follows up to five itself, including between http
            // and https.
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(15000);
            c.setInstanceFollowRedirects(true);
            if (c.getResponseCode() / 100 != 2) return null;
            try (InputStream in = c.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception | OutOfMemoryError e) {
            return null;
        } finally {
            if (c != null) c.disconnect();
        }
    }
}
