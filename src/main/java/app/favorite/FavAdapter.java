/*
 * Shows saved favorites as list rows, each with an initials badge, a title and a detail line, and
 * turns taps into FavActionListener calls. The holder reads the shared list by adapter position
 * when a tap arrives, so whoever owns the list must notify the adapter after changing it. The mode
 * string sets the tap behaviour. Empty mode shows the delete icon and opens the favorite. Any
 * non-empty mode hides the icon, and FAVTRANS or FAVTRANSA report a selection instead.
 */
package app.favorite;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.database.pojos.FavData;

import java.util.List;

public class FavAdapter extends RecyclerView.Adapter<FavAdapter.FavViewHolder> {
    /**
     * Kept by reference, so changes the owner makes to this list appear after
     * notifyDataSetChanged.
     */
    private List<FavData> items;
    private String mode;
    FavActionListener listener;


    public FavAdapter(List<FavData> items, Context ctx, FavActionListener listener, String mode) {
        this.items = items;
        this.listener = listener;
        this.mode = mode;
    }

    public class FavViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView labelTitle;
        public TextView titleText;
        public TextView detailText;
        public ImageView trashButton;

        public FavViewHolder(View view) {
            super(view);
            labelTitle = view.findViewById(R.id.label_title_round);
            titleText = view.findViewById(R.id.title_item_fav);
            detailText = view.findViewById(R.id.tv_detail_fav);
            trashButton = view.findViewById(R.id.btn_hapus_fav_item);

            // The click listener is still set below, but a GONE view gets no taps.
            if (!mode.equalsIgnoreCase("")) {
                trashButton.setVisibility(View.GONE);
            }

            trashButton.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it matches the row after the list has changed
            // and been notified.
            int position = getAdapterPosition();

            if (v == trashButton) {
                listener.onDeleteFavorite(items.get(position).getName(), items.get(position).getType());
            } else if (mode.equalsIgnoreCase("FAVTRANS")) {
                listener.onFavoriteSelected(items.get(position).getName(), items.get(position).getNumber()); //favTitle //no
            } else if (mode.equalsIgnoreCase("FAVTRANSA")) {
                listener.onFavoriteSelected(items.get(position).getAmount(), items.get(position).getNumber()); //kodeProduk //no
            } else {
                Log.d("Onclick Fav",
                        "label: " + items.get(position).getName() +
                                ", category: " + items.get(position).getType() +
                                ", kode produk: " + items.get(position).getAmount() +
                                ", detail: " + items.get(position).getNumber());
                // Default mode fires two callbacks in order: number and amount first, then all
                // five fields, which FavTransFragment uses to open its form.
                listener.onFavoriteClicked(items.get(position).getNumber(), items.get(position).getAmount()); //no //kodeProduk
                listener.openFavoriteTransaction(
                        items.get(position).getId(),
                        items.get(position).getName(),
                        items.get(position).getType(),
                        items.get(position).getAmount(),
                        items.get(position).getNumber()
                );
            }
        }
    }

    @Override
    public void onBindViewHolder(FavViewHolder holder, int listPosition) {
        String formattedString = "";

        holder.titleText.setText(items.get(listPosition).getName());
        // TRF rows show only the number; other types show amount, a bar, then number, e.g. amount
        // 2 and number 0812 give "2 | 0812".
        if (items.get(listPosition).getType().equalsIgnoreCase("TRF")) {
            holder.detailText.setText(items.get(listPosition).getNumber());
        } else {
            holder.detailText.setText(items.get(listPosition).getAmount() + " | " + items.get(listPosition).getNumber());
        }

        //set resource
        int resourceId;
        // TRFA and BAYAR badges are orange; TRF, BELI and any unknown type are blue. Matching
        // ignores case.
        if (items.get(listPosition).getType().equalsIgnoreCase("TRF")) {
            resourceId = R.drawable.rybg_rounded_blue;
        } else if (items.get(listPosition).getType().equalsIgnoreCase("TRFA")) {
            resourceId = R.drawable.rybg_rounded_orange;
        } else if (items.get(listPosition).getType().equalsIgnoreCase("BELI")) {
            resourceId = R.drawable.rybg_rounded_blue;
        } else if (items.get(listPosition).getType().equalsIgnoreCase("BAYAR")) {
            resourceId = R.drawable.rybg_rounded_orange;
        } else {
            resourceId = R.drawable.rybg_rounded_blue;
        }


        //initials of the name, at most 3 characters
        formattedString = abbreviate(items.get(listPosition).getName());
        holder.labelTitle.setText(formattedString);
        holder.labelTitle.setBackgroundResource(resourceId);
        holder.labelTitle.setAllCaps(true);
    }

    private String abbreviate(String input) {
        // A word that starts with a digit is kept whole; any other word adds only its first
        // character. Example: "Listrik Rumah 2" gives "LR2", and "Token 123456" gives "T123456",
        // which is cut to "T12".
        String[] words = input.split("\\s+");
        String formattedString = "";
        for (int i = 0; i < words.length; i++) {
            char initialLetter = words[i].charAt(0);
            if (initialLetter >= '0' && initialLetter <= '9') {
                formattedString = formattedString + words[i];
            } else {
                formattedString = formattedString + initialLetter;
            }
        }

        if (formattedString.length() > 3) {
            formattedString = formattedString.substring(0, 3);
        }

        return formattedString.trim();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the row itself.
        View listItem = layoutInflater.inflate(R.layout.rv_item_fav_trans, parent, false);
        FavViewHolder favHolder = new FavViewHolder(listItem);
        return favHolder;
    }
}
