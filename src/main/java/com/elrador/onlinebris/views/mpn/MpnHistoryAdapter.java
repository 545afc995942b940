/*
 * Binds each element of a Gson JsonArray of payment history records to a row inflated from
 * mpn_rv_history. Each row shows a title, the payment code and an NTB/NTPN pair. The adapter reads
 * the array it was given by adapter position, so the item count and each bound row come from the
 * same indices. A row's detail view reports its position back through OnItemClickListener, and the
 * owner looks the record up again from its own copy of the array.
 */
package com.elrador.onlinebris.views.mpn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.R;
import com.google.gson.JsonArray;

public class MpnHistoryAdapter extends RecyclerView.Adapter<MpnHistoryAdapter.HistoryViewHolder> {

    private  LayoutInflater inflater;
    private JsonArray items;
    private OnItemClickListener listener;

    public MpnHistoryAdapter(Context context, JsonArray items, OnItemClickListener listener) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final HistoryViewHolder holder, int i) {
        try{

            // getAsJsonObject throws for a non-object element, and a missing key makes get return
            // null so isJsonNull throws. Such rows fall to the catch below and keep whatever text
            // a recycled holder last showed.
            if(items.get(i).getAsJsonObject() != null) {

                // JSON null becomes an empty string for most fields, but NTPN falls back to "-"
                // and customerName gains the " a.n " prefix only when present. For example, kode
                // "X" with a null customerName gives the title "Pembayaran X".
                String type = items.get(i).getAsJsonObject().get("kode").isJsonNull() ? "" : items.get(i).getAsJsonObject().get("kode").getAsString();
                String billingCode = items.get(i).getAsJsonObject().get("paymentCode").isJsonNull() ? "" : items.get(i).getAsJsonObject().get("paymentCode").getAsString();
                String ntb = items.get(i).getAsJsonObject().get("ntb").isJsonNull() ? "" : items.get(i).getAsJsonObject().get("ntb").getAsString();
                String ntpn = items.get(i).getAsJsonObject().get("ntpn").isJsonNull() ? "-" : items.get(i).getAsJsonObject().get("ntpn").getAsString();
                String customerName = items.get(i).getAsJsonObject().get("customerName").isJsonNull() ? "" : " a.n " +  items.get(i).getAsJsonObject().get("customerName").getAsString();


                // header
                holder.titleView.setText("Pembayaran "+type + customerName);
                holder.paymentCodeView.setText("Kode Pembayaran : " + billingCode);

                // body
                holder.ntbNtpnView.setText("NTB : " + ntb + "\nNTPN : " + ntpn);

                // click button detail
                holder.detailButton.setOnClickListener(new ItemClickListener(i));

            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mpn_rv_history, parent, false);

        return new HistoryViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks up the four views once per inflated row, so binding only sets text and listeners.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, paymentCodeView, ntbNtpnView;
        TextView detailButton;

        public HistoryViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.tv_1);
            paymentCodeView = v.findViewById(R.id.tv_2);
            ntbNtpnView = v.findViewById(R.id.tv_3);
            detailButton = v.findViewById(R.id.tv_4);

        }
    }

    /**
     * Carries a fixed position so a click on the detail view forwards that index to the adapter's
     * listener.
     */
    private class ItemClickListener implements View.OnClickListener {

        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            listener.onItemClick(position);
        }
    }

}
