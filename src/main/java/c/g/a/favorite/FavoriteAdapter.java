/*
 * Shows FavoriteItem rows in a RecyclerView, each with a short code badge, the full code and a
 * detail line. Row taps and delete-button taps both go to FavoriteListener with the position and
 * the item, and the adapter never removes items itself. Mode 0 enables the delete button, and any
 * other mode hides it.
 */
package c.g.a.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.LayoutRes;

import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder> {
    private List<FavoriteItem> items;
    private FavoriteListener listener;
    private int mode;

    public FavoriteAdapter(Context context, List<FavoriteItem> items, FavoriteListener listener, int mode) {
        this.items = items;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.ryfavorite_item, parent, false);
        return new FavoriteViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, int position) {
        // The badge shows at most three characters from abbreviate, drawn in upper case.
        holder.labelCode.setText(abbreviate(items.get(position).getCode()));
        holder.labelCode.setAllCaps(true);

        holder.label.setText(items.get(position).getCode());
        // The note must be non-null for equals to be called. An empty note shows the description
        // alone; otherwise the note comes first, as in "Home | Pulsa 10".
        if (items.get(position).getNote().equals("")) {
            holder.detail.setText(items.get(position).getDescription());
        } else {
            holder.detail.setText(items.get(position).getNote() + " | " + items.get(position).getDescription());
        }

        holder.itemView.setOnClickListener(v -> onItemClick(position, v));

        if(mode==0) holder.deleteButton.setOnClickListener(v -> onDeleteClick(position, v));
        else holder.deleteButton.setVisibility(View.GONE);
    }

    private void onItemClick(int position, View view) {
        listener.onFavoriteItemSelected(position, items.get(position));
    }
    private void onDeleteClick(int position, View view) {
        listener.onDelete(position, items.get(position));
    }

    // Short code: first letter of each word, numeric words kept whole, at most three characters
    private String abbreviate(String str) {
        // Every token must have a first character. A code that is empty or starts with whitespace
        // yields an empty token, and charAt(0) throws. Example: "Pulsa 10 Ribu" gives "P" + "10" +
        // "R" = "P10R", which is cut to "P10".
        String[] split = str.split("\\s+");
        String result = "";
        for(int i=0; i<split.length; i++){
            if(split[i].charAt(0)>='0' && split[i].charAt(0)<='9')
                result+=split[i];
            else
                result+=split[i].charAt(0);
        }
        return result.length()>3?result.substring(0,3).trim():result.trim();
    }


    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
        public TextView labelCode;
        public TextView label;
        public TextView detail;
        public ImageView deleteButton;

        public FavoriteViewHolder(View view) {
            super(view);

            labelCode = view.findViewById(IdRes.label_code);
            label = view.findViewById(IdRes.label);
            detail = view.findViewById(IdRes.detail);
            deleteButton = view.findViewById(IdRes.btn_delete);

        }
    }
}
