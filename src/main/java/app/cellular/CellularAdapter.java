/*
 * Binds a list of CellularItem rows into a RecyclerView and keeps one tapped row marked as
 * selected. The int mode, fixed at construction, decides each row's layout: mode 0 shows the
 * title, the labelled price and the subtitle, while mode 1 hides the title, splits the formatted
 * amount across two views and puts the labelled price beneath. A tap first reports the position to
 * CellularListener, then stores it in selectedPosition and rebinds every row. onBindViewHolder
 * then colours the row whose position matches.
 */
package app.cellular;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.CurrencyFormatter;
import app.AppColors;
import app.IdRes;
import app.LayoutRes;

import java.util.List;

public class CellularAdapter extends RecyclerView.Adapter<CellularAdapter.CellularViewHolder> {

    private Context context;
    private List<CellularItem> items;
    private CellularListener listener;

    private View itemView;

    private int mode;

    /**
     * -1 matches no adapter position, so no row is highlighted until the first tap.
     */
    private int selectedPosition = -1;

    public CellularAdapter(Context context, List<CellularItem> items, CellularListener listener, int mode) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CellularViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.rycellular_item, parent, false);
        return new CellularViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CellularViewHolder holder, int position) {

        // The title must be non-null. An empty title removes the view from the layout, and mode 1
        // hides it again whatever this branch decides.
        if (items.get(position).getTitle().isEmpty()) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(items.get(position).getTitle());
        }

        if(mode==0) {
            holder.priceView.setVisibility(View.GONE);
            holder.titleView.setText(items.get(position).getTitle());
            // In mode 0 priceView is hidden, so the thousands view carries the whole labelled
            // price.
            holder.priceThousandsView.setText(this.formatPrice(items.get(position).getPrice()));
            holder.detailView.setText(items.get(position).getSubtitle());
        }

        if(mode==1) {
            holder.titleView.setVisibility(View.GONE);
            // The last four characters of the formatted amount go to the thousands view
            String amountText = CurrencyFormatter.formatWithoutSymbol(items.get(position).getAmount(), false);
            // The formatted amount needs at least four characters or substring throws. If it were
            // "12.000", priceView would show "12" and the thousands view ".000".
            String thousandsText = amountText.substring(amountText.length()-4);
            String priceText = amountText.substring(0, amountText.length()-4);
            holder.priceView.setText(priceText.trim());
            holder.priceThousandsView.setText(thousandsText.trim());
            holder.detailView.setText(formatPrice(items.get(position).getPrice()));
        }

        // The tapped row gets the primary background, and all of its text turns white. Every
        // other row, a recycled one too, is bound with the layout's plain colours.
        boolean selected = position == selectedPosition;
        holder.itemView.setBackgroundColor(selected ? context.getResources().getColor(AppColors.colorPrimary) : Color.TRANSPARENT);
        int textColor = context.getResources().getColor(selected ? AppColors.colorWhite : AppColors.colorFontBlack);
        holder.titleView.setTextColor(textColor);
        holder.priceView.setTextColor(textColor);
        holder.priceThousandsView.setTextColor(textColor);
        // On unselected rows the detail line is grey, while the other three views use black.
        holder.detailView.setTextColor(selected ? textColor : context.getResources().getColor(AppColors.colorFontGrey));

        holder.itemView.setOnClickListener(v -> onItemClick(position));
    }

    private void onItemClick(int position) {
        // The listener runs before selectedPosition changes, so during the callback it still holds
        // the row tapped before.
        listener.onCellularItemSelected(position);
        // Rebinding recolours the tapped row and returns the one tapped before to plain.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Puts the "Harga: " label in front of the currency text. Mode 0 shows the result in the
     * thousands view and mode 1 in the detail view.
     */
    private String formatPrice(int price) {
        return "Harga: " + CurrencyFormatter.format(price);
    }

    /**
     * Looks up the four text views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class CellularViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView priceView;
        TextView priceThousandsView;
        TextView detailView;

        public CellularViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(IdRes.cellular_item_title);
            detailView = itemView.findViewById(IdRes.cellular_item_detail);
            priceView = itemView.findViewById(IdRes.cellular_item_price);
            priceThousandsView = itemView.findViewById(IdRes.cellular_item_price_ribuan);
        }
    }

    /**
     * Implemented by the host to learn which adapter position was tapped.
     */
    public interface CellularListener {
        void onCellularItemSelected(int position);
    }
}
