/*
 * Shows an online form in a WebView with JavaScript on and zoom off, keeping links inside the
 * view. Page progress from ProgressWebChromeClient drives a progress bar that hides at 100. A back
 * press asks for confirmation through a close dialog, and confirming finishes the activity.
 */
package com.elrador.onlinebris.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.account.picker.AppDialogs;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.util.ProgressWebChromeClient;
import com.elrador.onlinebris.views.webview.WebViewCallback;

public class EFormActivity extends AppCompatActivity implements WebViewCallback, ProgressWebChromeClient.ProgressListener {
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public void onCloseConfirmed(final String url) {
        finish();
    }

    @Override
    public void onProgress(final int progress) {
        // Progress below 100 only updates the bar; at 100 the bar is made invisible and nothing
        // here shows it again.
        progressBar.setProgress(progress);
        if (progress == 100) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never navigates the page history; it always opens the close dialog, whose
        // confirmation calls onCloseConfirmed.
        AppDialogs.showCloseDialog(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_ibank);

        webView = findViewById(R.id.web_view_ibank);
        progressBar = findViewById(R.id.progressBar);
        webView.loadUrl("https://forms.example");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        webView.setWebViewClient(new EFormActivity.EFormWebViewClient());

        String pageTitle = getString(R.string.menu_eform);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(pageTitle);
    }

    private class EFormWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Loading the URL here and returning true keeps links, including those to other sites,
            // in this WebView instead of handing them to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
