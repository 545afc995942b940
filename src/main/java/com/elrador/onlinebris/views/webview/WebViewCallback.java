package com.elrador.onlinebris.views.webview;

/**
 * A web screen that asks before it closes: called once the user confirms leaving the given page.
 */
public interface WebViewCallback {
    void onCloseConfirmed(String url);
}
