/*
 * Lists account rows held in a JSONArray and, on tap, opens a detail screen for the tapped row.
 * The menu title chosen at construction decides two things: which JSON keys fill the account
 * number, type and balance, and which detail activity opens. That title is compared
 * case-insensitively against three string resources on every bind and every click. The detail
 * screen receives the customer CIF and the tapped row's JSON object as text.
 */
package com.elrador.onlinebris.views.portofolio;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.R;

import org.json.JSONArray;
import org.json.JSONException;

public class PortofolioAdapter extends RecyclerView.Adapter<PortofolioAdapter.PortofolioViewHolder> {

    /**
     * Each position indexes one JSON object, read through keys c0 to c6, and the array's length is
     * the item count.
     */
    private JSONArray items;
    private Context context;
    /**
     * Passed unchanged to the detail screen under the extra "cif".
     */
    private String customerCif;
    /**
     * Matched case-insensitively against menu_portofolio_tabungan, menu_portofolio_deposito and
     * menu_portofolio_pembiayaan.
     */
    private String menuTitle;

    public PortofolioAdapter(Context context, JSONArray items, String customerCif, String menuTitle) {
        this.context = context;
        this.items = items;
        this.customerCif = customerCif;
        this.menuTitle = menuTitle;
    }

    @Override
    public int getItemCount() {
        return items.length();
    }

    @Override
    public void onBindViewHolder(@NonNull PortofolioViewHolder holder, int position) {
        // These empty defaults stay when the title matches none of the three resources. They also
        // stay for any field whose key read failed, so the row then shows blank texts and a
        // balance of a single space.
        String accountNumber="", iso="", value="", accountType="";

        try {
            // Key layout differs per menu: tabungan reads type c2, currency c3 and value c6;
            // deposito reads c6, c3 and c4; pembiayaan reads c4, c2 and c3. The account number is
            // c0 in all three.
            if(menuTitle.equalsIgnoreCase(holder.itemView.getResources().getString(R.string.menu_portofolio_tabungan))) {
                accountNumber = items.getJSONObject(position).getString("c0").trim();
                accountType = items.getJSONObject(position).getString("c2").trim();
                iso = items.getJSONObject(position).getString("c3").trim();
                value = items.getJSONObject(position).getString("c6").trim();
            } else if(menuTitle.equalsIgnoreCase(holder.itemView.getResources().getString(R.string.menu_portofolio_deposito))){
                accountNumber = items.getJSONObject(position).getString("c0").trim();
                accountType = items.getJSONObject(position).getString("c6").trim();
                iso = items.getJSONObject(position).getString("c3").trim();
                value = items.getJSONObject(position).getString("c4").trim();
            } else if(menuTitle.equalsIgnoreCase(holder.itemView.getResources().getString(R.string.menu_portofolio_pembiayaan))){
                accountNumber = items.getJSONObject(position).getString("c0").trim();
                accountType = items.getJSONObject(position).getString("c4").trim();
                iso = items.getJSONObject(position).getString("c2").trim();
                value = items.getJSONObject(position).getString("c3").trim();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // alternate row background colours
        if(position%2==0){
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context,R.color.colorBackgroundBody));
        }else{
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context,R.color.colorWhite));
        }
        holder.accountNumberView.setText(accountNumber);
        holder.accountTypeView.setText(accountType);
        // Currency code and amount are joined with one space, e.g. iso "USD" and value "25.00"
        // show "USD 25.00".
        holder.balanceView.setText(iso+" "+value);

        // A new listener is set on each bind and replaces the one from the holder's earlier
        // position. The position captured here is the one the click later reads.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if(menuTitle.equalsIgnoreCase(holder.itemView.getResources().getString(R.string.menu_portofolio_tabungan))) {
                    intent = new Intent(context, PortofolioTabunganDetailActivity.class);
                } else if(menuTitle.equalsIgnoreCase(holder.itemView.getResources().getString(R.string.menu_portofolio_deposito))){
                    intent = new Intent(context, PortofolioDepositoDetailActivity.class);
                } else if(menuTitle.equalsIgnoreCase(holder.itemView.getResources().getString(R.string.menu_portofolio_pembiayaan))){
                    intent = new Intent(context, PortofolioPembiayaanDetailActivity.class);
                }
                try {
                    intent.putExtra("cif",customerCif);
                    // Only the tapped row's object is sent, as JSON text, even though the key is
                    // named "jsonArrList".
                    intent.putExtra("jsonArrList", items.getJSONObject(position).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public PortofolioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_portofolio, parent, false);
            return new PortofolioViewHolder(v);
    }


    /**
     * Finds the card and its three text views once per inflated row, so binding doesn't search the
     * layout again.
     */
    public class PortofolioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public CardView cardView;
        public TextView accountNumberView, accountTypeView, balanceView;


        public PortofolioViewHolder(View v) {
            super(v);
            cardView        = v.findViewById(R.id.cv);
            accountNumberView     = v.findViewById(R.id.tv_norek);
            accountTypeView     = v.findViewById(R.id.tv_tiperek);
            balanceView     = v.findViewById(R.id.tv_saldotersedia);
        }

        @Override
        public void onClick(View view) {
            Context context = itemView.getContext();
            Intent showDetailActivity = new Intent(context, PortofolioTabunganDetailActivity.class);
            showDetailActivity.putExtra("jsonArrList", items.toString());
              context.startActivity(showDetailActivity);

        }
    }


}
