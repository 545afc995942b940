/*
 * Shows a list of DataPromo items, each row holding a title and an image loaded by Glide. Tapping
 * a row opens PromoDetailActivity with that promotion's fields as string extras. Each holder keeps
 * the promo it was last bound to, so a click sends the row's current data rather than the data
 * from when the holder was created.
 */
package com.elrador.onlinebris.views.promo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.models.banking.BankingPromoResponse.DataPromo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.PromoViewHolder> {

    /**
     * Holds only the most recently inflated row; each holder keeps its own view.
     */
    private View itemView;
    private List<DataPromo> promos;

    public PromoAdapter(List<DataPromo> promos) {
        this.promos = promos;
    }

    @NonNull
    @Override
    public PromoAdapter.PromoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_promo, parent, false);
        return new PromoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PromoAdapter.PromoViewHolder holder, int position) {
        DataPromo promo = promos.get(position);
        holder.bind(promo);
    }

    @Override
    public int getItemCount() {
        return promos.size();
    }

    public static class PromoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private ImageView imageView;
        private DataPromo promo;

        public PromoViewHolder(@NonNull View v) {
            super(v);
            this.titleView = v.findViewById(R.id.tv_promo_title);
            this.imageView = v.findViewById(R.id.iv_promo);
            // The listener is attached once per holder, and the promo it opens comes from the
            // latest bind.
            v.setOnClickListener(this);
        }

        public void bind(DataPromo promo) {
            this.promo = promo;

            // Glide shows banner_placeholder until the load finishes. A new into() on the same
            // ImageView replaces that view's earlier request, so a recycled row doesn't end up
            // showing an old image.
            RequestBuilder<Drawable> ib = Glide.with(imageView.getContext())
                    .load(promo.getImgUrl())
                    .placeholder(R.drawable.banner_placeholder);
            ib.into(imageView);

            titleView.setText(promo.getTitle());
        }

        @Override
        public void onClick(View view) {
            // This is the holder's own row view, not the adapter's field of the same name, which
            // the static class can't reach.
            Context context = itemView.getContext();
            Intent showDetailActivity = new Intent(context, PromoDetailActivity.class);

            showDetailActivity.putExtra("promo_title", promo.getTitle());
            showDetailActivity.putExtra("promo_imgUrl", promo.getImgUrl());
            showDetailActivity.putExtra("promo_detail", promo.getDetail());
            showDetailActivity.putExtra("promo_create_at", promo.getCreateAt());
            showDetailActivity.putExtra("promo_valid_until", promo.getValidUntil());
            // category is always an empty string when opened from this list.
            showDetailActivity.putExtra("category", "");
            context.startActivity(showDetailActivity);
        }
    }
}
