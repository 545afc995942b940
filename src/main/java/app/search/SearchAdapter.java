/*
 * Shows a filterable list of search items, each with a title, an optional subtitle and an icon
 * chosen by the viewType string. The adapter keeps the full list and a separate list of the rows
 * on screen. getFilter() narrows the full list, and publishResults swaps in the narrowed list and
 * redraws. Binding, the item count and clicks all read the on-screen list, so a tapped row maps to
 * the item drawn there, and that item goes to the ItemClickListener.
 */
package app.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ItemViewHolder> implements Filterable {

    private ItemClickListener listener;
    /**
     * Full list that every filter pass starts from; filtering only reads it and never adds or
     * removes entries.
     */
    private ArrayList<FlightSearchItem> items;
    /**
     * Rows on screen. Starts as the same list object as items and is replaced by each published
     * filter result.
     */
    private ArrayList<FlightSearchItem> filteredItems;
    /**
     * Compared, ignoring case, with "Kota Asal" and "Kota Tujuan" to pick the takeoff or landing
     * icon; any other value hides the icon.
     */
    private String viewType;

    public interface ItemClickListener {
        void onItemSelected(FlightSearchItem item);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView subtitleText;
        public ImageView iconView;

        public ItemViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tv_dialog_search_title);
            subtitleText = view.findViewById(R.id.tv_dialog_search_subtitle);
            iconView = view.findViewById(R.id.iv_dialog_search_item);

            view.setOnClickListener((clickView) -> {
                onItemClicked(clickView);
            });
        }

        private void onItemClicked(View v) {
            // getAdapterPosition() is NO_POSITION while the holder's place is not yet known, for
            // example right after notifyDataSetChanged() and before layout. In that case the click
            // is dropped rather than indexing the list with -1.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onItemSelected(filteredItems.get(position));
        }

    }

    public SearchAdapter(ArrayList<FlightSearchItem> itemList, String viewType, ItemClickListener listener) {
        this.listener = listener;
        this.items = itemList;
        this.filteredItems = itemList;
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int i) {
        FlightSearchItem item = filteredItems.get(i);
        holder.titleText.setText(item.getTitle());

        // Recycled holders may still show an earlier row's state, so visibility is set in both
        // branches. An empty subtitle hides the line instead of leaving a blank gap.
        if (item.getSubtitle().equals("")) {
            holder.subtitleText.setVisibility(View.GONE);
        } else {
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setText(item.getSubtitle());
        }

        if (viewType.equalsIgnoreCase("Kota Asal")) {

            holder.iconView.setImageResource(R.drawable.airplane_takeoff);
        } else if (viewType.equalsIgnoreCase("Kota Tujuan")) {

            holder.iconView.setImageResource(R.drawable.airplane_landing);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rydialog_search_item, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String query = charSequence.toString();

                ArrayList<FlightSearchItem> result;

                // An empty query publishes the full list itself, not a copy, so the on-screen list
                // becomes the same object as items again.
                if (query.isEmpty()) {
                    result = items;
                } else {

                    ArrayList<FlightSearchItem> filteredList = new ArrayList<>();

                    // Case-insensitive match on keyword, title or subtitle
                    for (FlightSearchItem item : items) {

                        // Each field and the query are lower-cased before the contains check, so a
                        // query "JAK" keeps an item titled "Jakarta". Matches keep their order
                        // from the full list.
                        if (item.getKeyword().toLowerCase().contains(query.toLowerCase()) || item.getTitle().toLowerCase().contains(query.toLowerCase()) || item.getSubtitle().toLowerCase().contains(query.toLowerCase())) {
                            filteredList.add(item);
                        }

                    }

                    result = filteredList;

                }

                FilterResults results = new FilterResults();
                results.values = result;

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // Runs on the main thread after performFiltering has finished on a worker thread.
                // Replacing the list and calling notifyDataSetChanged() together keeps
                // getItemCount() and binding in step.
                filteredItems = (ArrayList<FlightSearchItem>) results.values;
                notifyDataSetChanged();
            }
        };

    }

}
