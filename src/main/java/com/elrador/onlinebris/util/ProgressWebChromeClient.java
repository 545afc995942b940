/*
 * Forwards a WebView's load progress, from 0 to 100, to a ProgressListener, then lets
 * WebChromeClient's default handling run.
 */
package com.elrador.onlinebris.util;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressWebChromeClient extends WebChromeClient {

    private ProgressListener progressListener;

    public ProgressWebChromeClient(ProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressListener.onProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

}
