/*
 * Shows one promotion from the intent extras set by PromoAdapter. The title appears in both the
 * toolbar and the body, the image loads through Glide with a placeholder, the detail renders as
 * HTML in a WebView, and the validity text is shown as given. onCreate reads the extras into
 * fields first, because setupToolbar and bindContent both read them.
 */
package com.elrador.onlinebris.views.promo;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.app.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class PromoDetailActivity extends BaseActivity {
    private WebView webView;
    private ImageView imageView;
    private TextView titleView, validUntilView;

    public String
            title,
            detail,
            imageUrl,
            validUntil;

    /**
     * Any exception here is logged and leaves the later views unset.
     */
    private void bindContent(){
        try {
            RequestBuilder<Drawable> ib = Glide.with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.banner_placeholder);
            ib.into(imageView);

            titleView.setText(title);
            // A null base URL makes the WebView use about:blank, so relative links in the HTML
            // have no server to resolve against.
            webView.loadDataWithBaseURL(null, detail, "text/html", "utf-8", null);
            validUntilView.setText(validUntil);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Needs title already read, since it copies it into the toolbar's title view; the close button
     * acts like back.
     */
    public void setupToolbar() {
        Toolbar toolbar         = findViewById(R.id.tb_regular);
        ImageView btn_close         = findViewById(R.id.btn_close);
        TextView tv_title           = findViewById(R.id.tv_page_title);

        tv_title.setText(title);
        setSupportActionBar(toolbar);
        btn_close.setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_detail);

        imageView       = findViewById(R.id.iv_promo_detail);
        titleView       = findViewById(R.id.tv_promo_detail_title);
        webView         = findViewById(R.id.tv_promo_detail_detail);
        validUntilView  = findViewById(R.id.tv_promo_valid_until);


        // Nothing sends "promo_due", so due stays null.
        Bundle bundle = getIntent().getExtras();
        // getString returns null for each key that isn't present, and that null flows on to the
        // views.
        title               = bundle.getString("promo_title");
        imageUrl            = bundle.getString("promo_imgUrl");
        detail              = bundle.getString("promo_detail");
        String createAt     = bundle.getString("promo_create_at");
        validUntil          = bundle.getString("promo_valid_until");
        String due          = bundle.getString("promo_due");
        String category     = bundle.getString("category");

        setupToolbar();
        bindContent();
    }
}
