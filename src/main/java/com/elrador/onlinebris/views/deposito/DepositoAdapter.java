/*
 * Binds each deposit JSON object in the given array to a row inflated from item_deposito. Each row
 * shows the tenor, bilyet number, maturity date, formatted principal and an ARO badge, and its
 * tenor block and accent strip are coloured. onCreateViewHolder inflates a row once and
 * ItemViewHolder caches its child views; onBindViewHolder refills those views each time
 * RecyclerView reuses the holder for a position.
 */
package com.elrador.onlinebris.views.deposito;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import app.util.CurrencyFormatter;
import app.util.DateConverter;

import com.elrador.onlinebris.R;

public class DepositoAdapter extends RecyclerView.Adapter<DepositoAdapter.ItemViewHolder> {

    /**
     * This is the same array instance the caller passed, and nothing here changes it, so
     * getItemCount and every bind read it directly.
     */
    private JsonArray items;

    public DepositoAdapter(Context context, JsonArray data) {
        this.items = data;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        // Each key read below must be present, because JsonObject.get returns null for a missing
        // key and the getAs call on that null throws.
        JsonObject item = items.get(position).getAsJsonObject();
        // The tenor is normalised first because the same string also picks the background below;
        // for example "06M" becomes "6" and matches case "6".
        String tenor = formatTenor(item.get("tenor").getAsString());
        holder.tenorView.setText(tenor);
        holder.bilyetView.setText(formatBilyetNo(item.get("bilyet_no").getAsString()));
        holder.maturityView.setText(formatMaturity(item.get("next_maturity").getAsString()));
        // nominal_pokok arrives as a string and is parsed to an int before formatting, so a
        // non-numeric value throws NumberFormatException.
        holder.principalView.setText(CurrencyFormatter.format(Integer.parseInt(item.get("nominal_pokok").getAsString())));

        // Both branches set visibility because holders are reused: a row that once showed the
        // badge would otherwise keep it when rebound to a non-ARO deposit.
        if(item.get("flag_aro").getAsBoolean()){
            holder.aroView.setText("ARO");
            holder.aroView.setVisibility(View.VISIBLE);
        } else {
            holder.aroView.setVisibility(View.GONE);
        }

        // background colour by tenor; disbursed deposits share one colour
        int tenorBackground;
        if (item.get("flag_pencairan").getAsInt() == 0){
            switch (tenor) {
                case "1":
                    tenorBackground = R.drawable.gradient_color_6024;
                    break;
                case "3":
                    tenorBackground = R.drawable.gradient_color_payroll6012;
                    break;
                case "6":
                    tenorBackground = R.drawable.gradient_color_21033;
                    break;
                case "12":
                    tenorBackground = R.drawable.gradient_color_21057;
                    break;
                // Any tenor other than 1, 3, 6 or 12 falls back to the same drawable as 12.
                default:
                    tenorBackground = R.drawable.gradient_color_21057;
            }
        } else {
            tenorBackground = R.drawable.gradient_atm_platinum;
        }
        // The same drawable goes on both the tenor block and the accent strip, so the two always
        // match.
        holder.tenorContainer.setBackgroundResource(tenorBackground);
        holder.accentView.setBackgroundResource(tenorBackground);
    }

    private String formatMaturity(String maturityDate) {
        // Here next_maturity is parsed as yyyyMMdd and shown as day, full month name and year.
        return new DateConverter().convertDate(maturityDate, "yyyyMMdd", "dd MMMM yyyy");
    }

    // strips "M" and every "0" from the tenor code
    private String formatTenor(String tenor) {
        return tenor.replace("M", "").replace("0", "");
    }

    private String formatBilyetNo(String number) {
        return "No Bilyet : " + number;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deposito, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tenorView, bilyetView, maturityView, principalView, aroView;
        View accentView;
        LinearLayout tenorContainer;

        /**
         * The child views are looked up once per inflated row, so binding never searches the view
         * hierarchy again.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            tenorView = itemView.findViewById(R.id.tv_item_deposito_jangka);
            aroView = itemView.findViewById(R.id.tv_item_deposito_perpanjangan);
            bilyetView = itemView.findViewById(R.id.tv_item_deposito_bilyetcode);
            maturityView = itemView.findViewById(R.id.tv_item_deposito_maturity_date);
            principalView = itemView.findViewById(R.id.tv_item_deposito_principal);
            final LinearLayout itemLayout = itemView.findViewById(R.id.ll_deposito_item);
            tenorContainer = itemView.findViewById(R.id.ll_item_deposito_tenor);
            accentView = itemView.findViewById(R.id.v_deposito_item);
        }
    }
}
