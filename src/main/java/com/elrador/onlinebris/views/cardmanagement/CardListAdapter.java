/*
 * Shows one row per card from a Gson array, where each element is a card object with "status",
 * "cardno" and "cardtype". Binding turns the status code into a label and colour and the type code
 * into a name and background through CardTypeMapper, and it shows the number under a fixed
 * pattern. Tapping a row passes that element's JSON text as the "mData" extra to
 * CardManagementDetailActivity, which parses it with org.json and also reads "expdate", "accno",
 * "limitwd" and "limittrf", so each element must carry those keys as well.
 */
package com.elrador.onlinebris.views.cardmanagement;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.util.CommonUtils;

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.CardViewHolder> {
    private Context context;
    private JsonArray items;
    /**
     * Every bind overwrites these fields, so they only hold the row bound last and carry no state
     * for any one row.
     */
    private String cardStatus, cardNumber, cardType, cardName;

    public CardListAdapter(Context context, JsonArray items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_cardlist, parent, false);
        CardViewHolder cvh = new CardViewHolder(view);
        return cvh;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        // A missing key gives null from JsonObject.get, and getAsString then throws, so each
        // element needs all three keys.
        cardStatus = items.get(position).getAsJsonObject().get("status").getAsString().trim();
        cardNumber = items.get(position).getAsJsonObject().get("cardno").getAsString().trim();
        cardType = items.get(position).getAsJsonObject().get("cardtype").getAsString().trim();

        CardTypeMapper mapper = new CardTypeMapper();
        cardName = mapper.getCardName(cardType);

        // The codes are matched case-sensitively, so "B" gives "Terblokir" in red while "b" or any
        // other code falls to "Undefined". Each branch sets a colour because recycled holders
        // would otherwise keep the previous row's colour.
        switch (cardStatus) {
            case "A":
                cardStatus = "Aktif";
                holder.cardStatusText.setTextColor(context.getResources().getColor(R.color.colorFontPrimary));
                break;
            case "B":
                cardStatus = "Terblokir";
                holder.cardStatusText.setTextColor(context.getResources().getColor(R.color.colorFontRed));
                break;
            case "D":
                cardStatus = "Diblokir";
                holder.cardStatusText.setTextColor(context.getResources().getColor(R.color.colorButtonOrange));
                break;
            default:
                cardStatus = "Undefined";
                holder.cardStatusText.setTextColor(context.getResources().getColor(R.color.colorBackgroundGreyBlue));
                break;
        }

        holder.cardTypeText.setText(cardName + " Card");
        holder.cardStatusText.setText(cardStatus);
        // The detail screen starts with this same pattern and switches to "#### #### #### ####"
        // only after the PIN check.
        holder.cardNumberText.setText(CommonUtils.formatCardNumber(cardNumber, "xxxx-xxxx-xxxx-####"));
        // getCardName only returns one of the three mapped names, so this lookup always finds a
        // drawable.
        holder.cardContainer.setBackgroundResource(mapper.getCardDrawable(cardName));

        // The listener captures this bind's position and sends the whole element, so the detail
        // screen has its data without a fetch.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, CardManagementDetailActivity.class);
            intent.putExtra("mData", items.get(position).getAsJsonObject().toString());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {

        public TextView cardTypeText, cardStatusText, cardNumberText;
        public ConstraintLayout cardContainer;

        public CardViewHolder(View itemView) {
            super(itemView);
            ConstraintLayout l = itemView.findViewById(R.id.item_layout_konten);
            cardContainer = itemView.findViewById(R.id.ll_cardview);
            CardView cv = itemView.findViewById(R.id.cv_cardlist);
            cardTypeText = itemView.findViewById(R.id.tv_cardType);
            cardStatusText = itemView.findViewById(R.id.tv_cardstatus);
            cardNumberText = itemView.findViewById(R.id.tv_cardnumber);
        }
    }
}
