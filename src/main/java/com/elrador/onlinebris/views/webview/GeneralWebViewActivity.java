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

/** Shows a web page inside the app: the page address and the title come as extras. */
public class GeneralWebViewActivity extends BaseActivity implements ProgressWebChromeClient.ProgressListener {

    public static final class ExtraKeys {
        public static final String URL = "url";
        public static final String TITLE = "title";

        private ExtraKeys() {
        }
    }

    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_ibank);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra(ExtraKeys.TITLE));
        progressBar = findViewById(R.id.progressBar);

        WebView webView = findViewById(R.id.web_view_ibank);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(ExtraKeys.URL));
    }

    @Override
    public void onProgress(int progress) {
        progressBar.setProgress(progress);
        if (progress == 100) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
