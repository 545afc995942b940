/*
 * Opens one URL in a JavaScript-enabled WebView, puts the title in the toolbar, and drives a
 * progress bar from ProgressWebChromeClient callbacks until the page reports 100.
 */
package com.elrador.onlinebris.views.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.util.ProgressWebChromeClient;

/**
 * Shows the page named by the EXTRA_URL extra, titled with EXTRA_TITLE; links open in the same view.
 */
public class GeneralWebViewActivity extends BaseActivity implements ProgressWebChromeClient.ProgressListener {

    public static final class Keys {
        public static final String EXTRA_URL = "web_url";
        public static final String EXTRA_TITLE = "web_title";
    }

    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Called with percentages from 0 to 100; only exactly 100 hides the bar, and nothing here
     * shows it again for a later page.
     */
    @Override
    public void onProgress(int progress) {
        progressBar.setProgress(progress);
        if (progress == 100) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_ibank);
        webView = findViewById(R.id.web_view_ibank);
        progressBar = findViewById(R.id.progressBar);

        // Both extras are required: getExtras() returns null for an intent started without extras,
        // and the title and URL reads would then throw.
        Bundle extras = getIntent().getExtras();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(extras.getString(Keys.EXTRA_TITLE));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        // Without a WebViewClient, WebView hands link navigations to other apps; a plain client
        // keeps them here.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(extras.getString(Keys.EXTRA_URL));
    }
}
