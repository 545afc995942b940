/*
 * Shows a checkable list of titles, optionally with icons, and reports each toggle to a
 * CheckboxListener along with the adapter's group index. Which rows start checked comes from the
 * selectedTitles list the caller passes in, matched by title text. The adapter only reads that
 * list, so the caller must keep it current from the callbacks for rows to stay checked after they
 * are recycled and rebound. Taps go to the row layout, which flips the checkbox and the bold style
 * and then fires the callback.
 */
package app.shared;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.shared.model.TravelItem;

import java.util.ArrayList;
import java.util.List;

public class CheckboxAdapter extends RecyclerView.Adapter<CheckboxAdapter.CheckboxViewHolder> {

    private String [] items;
    private List<TravelItem> travelItems;
    private ArrayList<String> selectedTitles = new ArrayList<>();
    private CheckboxListener listener;
    /**
     * Passed back in every callback so that one listener can tell apart several adapters it
     * serves.
     */
    private int groupIndex = 0;

    public interface CheckboxListener {
        void onUnchecked(String title, int groupIndex);
        void onChecked(String title, int groupIndex);
    }

    public CheckboxAdapter(Context context, List<TravelItem> itemList, ArrayList<String> selectedTitles, CheckboxListener listener, int groupIndex) {

        travelItems = itemList;
        this.listener = listener;
        this.selectedTitles = selectedTitles;
        this.groupIndex = groupIndex;
    }

    public class CheckboxViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleText;
        public ConstraintLayout itemLayout;
        public CheckBox checkBox;
        public ImageView iconView;

        public CheckboxViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.layout_item);
            titleText = itemView.findViewById(R.id.tv_title);
            iconView = itemView.findViewById(R.id.iv_check_active);
            checkBox = itemView.findViewById(R.id.cb_item);

            // Icons are shown only when the adapter holds travel items, which carry an icon
            // resource.
            if (travelItems != null) {
                iconView.setVisibility(View.VISIBLE);
            }

            // The checkbox ignores direct taps, so every toggle goes through the row's onClick and
            // stays in step with the bold title and the callback.
            checkBox.setClickable(false);
            itemLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            if (v == itemLayout) {

                // The new state is based on the checkbox as bound. The title text reported with it
                // is what identifies the item in selectedTitles.
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    titleText.setTypeface(null, Typeface.NORMAL);

                    listener.onUnchecked(titleText.getText().toString(), groupIndex);
                }  else {
                    checkBox.setChecked(true);
                    titleText.setTypeface(null, Typeface.BOLD);
                    listener.onChecked(titleText.getText().toString(), groupIndex);
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        
        // The count comes from the string array when one is set, otherwise from the travel item
        // list.
        if (items != null) {
            return items.length;
        } else {
            return travelItems.size();
        }
    }

    @Override
    public void onBindViewHolder(CheckboxViewHolder holder, int i) {

        if (items != null) {
            holder.titleText.setText(items[i]);
        } else if (travelItems != null) {
            holder.titleText.setText(travelItems.get(i).getTitle());
            holder.iconView.setImageResource(travelItems.get(i).getIcon());
        }

        // Checked state is rebuilt from selectedTitles on every bind because holders are reused.
        // Two rows with the same title are checked together.
        if (selectedTitles.size() > 0 && selectedTitles.contains(travelItems.get(i).getTitle())) {
            holder.titleText.setTypeface(null, Typeface.BOLD);
            holder.checkBox.setChecked(true);
        } else {
            holder.titleText.setTypeface(null, Typeface.NORMAL);
            holder.checkBox.setChecked(false);
        }

    }

    @Override
    public CheckboxViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.rycheckbox_item, viewGroup, false);
        return new CheckboxViewHolder(itemView);
    }
}
