/*
 * Shows order line items from a JSON array, one row per element, with name, quantity and unit,
 * unit price and total price. Each bind reads the element's fields, formats the prices and posts
 * the text updates for the view holder through a Handler.
 */
package com.elrador.onlinebris.views.brispay;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.R;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.ItemViewHolder> {
    private JSONArray items;

    public OrderItemAdapter(Context mContext, JSONArray items) {
        this.items = items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_item_detailorder, parent, false);

        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // Defaults that stay in place when a field cannot be read.
        String item_name = "";
        String item_quantity = "0";
        double item_unit_price = 0;
        String unit = "";
        double total_price = 0;

        // Fields are read in order, so a JSONException keeps the values read before it and
        // defaults for the rest; e.g. a missing "unit" leaves name, quantity and unit price set,
        // the unit empty and the total 0.
        try {
            item_name = items.getJSONObject(position).getString("item_name").trim();
            item_quantity = items.getJSONObject(position).getInt("item_quantity") + "";
            item_unit_price = items.getJSONObject(position).getDouble("item_unit_price");
            unit = items.getJSONObject(position).getString("unit").trim();
            total_price = items.getJSONObject(position).getDouble("total_price");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        Handler handler = new Handler();
        final String finalItem_name = item_name;
        final String finalItem_quantity = item_quantity;
        final String finalItem_unit_price = unit;
        // The "#,###" pattern groups thousands and shows no decimals, e.g. 15000.0 becomes
        // "15,000" with the default locale's separator.
        final String finalTotal_price = String.valueOf(new DecimalFormat("#,###").format(total_price));
        final double unit_price = item_unit_price;
        // Even with a zero delay the texts are set in a later message on this thread's looper,
        // after onBindViewHolder has returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.nameView.setText(finalItem_name);
                // Quantity and unit share one view, e.g. "3 pcs".
                holder.quantityView.setText(finalItem_quantity + " " + finalItem_unit_price);
                holder.unitPriceView.setText(String.valueOf(new DecimalFormat("#,###").format(unit_price)));
                holder.totalPriceView.setText(finalTotal_price);
            }
        }, 0);
    }

    @Override
    public int getItemCount() {
        // The row count follows the array length.
        return items.length();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView quantityView;
        private TextView unitPriceView;
        private TextView totalPriceView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_item_name);
            quantityView = itemView.findViewById(R.id.tv_item_quantity);
            unitPriceView = itemView.findViewById(R.id.tv_item_unit_price);
            totalPriceView = itemView.findViewById(R.id.tv_price_preview_total_price);
        }
    }
}
