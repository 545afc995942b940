/*
 * Fills a shared error panel with an image, an optional title and detail text, then makes the
 * panel visible. A constructor looks up the four views once, either in an activity's content or
 * under a given view. Each show method sets every part of the panel it uses, so the methods can be
 * called repeatedly and in any order. Nothing in this class hides the panel again.
 */
package app.ui.error;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elrador.onlinebris.R;

public class PageErrorView {

    private Context ctx;
    private LinearLayout layoutPageError;
    private ImageView ivPageError;
    private TextView tvTitle;
    private TextView tvDetail;

    /**
     * The context must be an AppCompatActivity whose layout holds the panel ids. Any other Context
     * type fails the cast, and an id that is not found leaves a null field that the show methods
     * later dereference.
     */
    public PageErrorView(Context context){
        ctx = context;
        layoutPageError = ((AppCompatActivity)ctx).findViewById(R.id.page_error_layout);
        ivPageError = ((AppCompatActivity)ctx).findViewById(R.id.iv_page_error);
        tvTitle = ((AppCompatActivity)ctx).findViewById(R.id.tv_headline_page_error);
        tvDetail = ((AppCompatActivity)ctx).findViewById(R.id.tv_detail_page_error);
    }

    /**
     * Finds the views under the given view instead; the context is then used only for resources
     * and strings.
     */
    public PageErrorView(Context context, View view){
        ctx = context;
        layoutPageError = view.findViewById(R.id.page_error_layout);
        ivPageError = view.findViewById(R.id.iv_page_error);
        tvTitle = view.findViewById(R.id.tv_headline_page_error);
        tvDetail = view.findViewById(R.id.tv_detail_page_error);
    }

    public void showEmptyState(){
        ivPageError.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_emptydata));
        // The title is hidden here. The other show methods set its text and make it visible
        // again.
        tvTitle.setVisibility(View.GONE);
        tvDetail.setText("Belum ada transaksi");
        layoutPageError.setVisibility(View.VISIBLE);
    }

    public void showPromoEmpty(){
        ivPageError.setImageDrawable(ctx.getResources().getDrawable(R.drawable.banner_shopping_bag));
        tvTitle.setText("Opsss");
        tvTitle.setVisibility(View.VISIBLE);
        tvDetail.setText("Nantikan promo menarik kami :)");
        layoutPageError.setVisibility(View.VISIBLE);
    }

    public void showServerError(){
        ivPageError.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_wifi_off));
        tvTitle.setText(ctx.getString(R.string.alert_server_error));
        tvTitle.setVisibility(View.VISIBLE);
        tvDetail.setText("Periksa kembali koneksi internet Anda atau ulangi beberapa saat lagi.");
        layoutPageError.setVisibility(View.VISIBLE);
    }
}
