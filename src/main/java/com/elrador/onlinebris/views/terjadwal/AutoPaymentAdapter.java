/*
 * Binds a list of scheduled auto-payment records to recycler rows, showing each schedule label,
 * the bill description and number, and a short badge built from the label. A mode string, checked
 * in every view holder, decides whether the delete button and badge are shown. Clicks become
 * ScheduleActionListener calls that carry fields of the record at the clicked position, so the
 * list must stay in step with what the adapter has been told.
 */
package com.elrador.onlinebris.views.terjadwal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.models.DataAutoPayment;

import java.util.List;

public class AutoPaymentAdapter extends RecyclerView.Adapter<AutoPaymentAdapter.AutoPaymentViewHolder> {

    ScheduleActionListener listener;
    private List<DataAutoPayment> items;
    private String mode;

    public AutoPaymentAdapter(List<DataAutoPayment> items, Context context, ScheduleActionListener listener, String mode) {
        this.items = items;
        this.listener = listener;
        this.mode = mode;
    }

    public class AutoPaymentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView badgeView;
        public TextView titleView;
        public TextView detailView;
        public ImageView deleteButton;

        public AutoPaymentViewHolder(View itemView) {
            super(itemView);
            this.badgeView = itemView.findViewById(R.ViewIds.label_title_round);
            this.titleView = itemView.findViewById(R.ViewIds.title_item_fav);
            this.detailView = itemView.findViewById(R.ViewIds.tv_detail_fav);
            this.deleteButton = itemView.findViewById(R.ViewIds.btn_hapus_fav_item);

            // An empty mode keeps the delete button and badge visible; any other value hides both
            // for this holder, and so for every row it is later reused for.
            if(!mode.equalsIgnoreCase("")){
                this.deleteButton.setVisibility(View.GONE);
                this.badgeView.setVisibility(View.GONE);
            }

            // The holder handles both clicks itself and tells them apart in onClick by comparing
            // the clicked view with deleteButton.
            this.deleteButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The position is read when the click happens, not when the row is bound, so it
            // follows rows that moved after binding.
            int position = getAdapterPosition();

            // A delete click passes only the record's id, label and transaction type.
            if (view == this.deleteButton)
                listener.onDeleteAutoPayment(items.get(position).getId_table(), items.get(position).getSched_label(), items.get(position).getType_trx());
            else {
                // Any other click on the row calls onEditSchedule and then onViewSchedule with the
                // same record; only the second call gets the schedule type, value and last period.
                listener.onEditSchedule(items.get(position).getSched_label(), items.get(position).getType_trx(), items.get(position).getSource_account(), items.get(position).getSource_acc_name(), items.get(position).getTagihan_no(), items.get(position).getTagihan_desc(), items.get(position).getLast_status(), items.get(position).getFirst_date(), items.get(position).getLast_date());
                listener.onViewSchedule(items.get(position).getSched_label(), items.get(position).getType_trx(), items.get(position).getSource_account(), items.get(position).getSource_acc_name(), items.get(position).getTagihan_no(), items.get(position).getTagihan_desc(), items.get(position).getLast_status(), items.get(position).getFirst_date(), items.get(position).getLast_date(), items.get(position).getSched_type(), items.get(position).getSched_value(), items.get(position).getLast_periode());
            }
        }
    }

    @Override
    public AutoPaymentAdapter.AutoPaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_item_fav_trans, parent, false);

        return new AutoPaymentAdapter.AutoPaymentViewHolder(view);
    }

    /**
     * Builds the badge text. Each whitespace-separated word adds its first character, but a word
     * starting with a digit is added whole, and the result is cut to three characters. For
     * example, "Cicilan 12 Bulan" gives C, 12 and B, so "C12B", which is shortened to "C12".
     */
    private String abbreviateLabel(String sched_label) {
        String labelWithSpasi = "";

        String strs[] = sched_label.split("\\s+");
        for(int i =0; i< strs.length; i++) {
            char sc = strs[i].charAt(0);
            if(sc>='0' && sc<='9')
                labelWithSpasi += strs[i];
            else
                labelWithSpasi += sc;
        }
        if (labelWithSpasi.length() > 3)
            return labelWithSpasi.substring(0,3);
        return labelWithSpasi;
    }

    private void bindBadge(AutoPaymentAdapter.AutoPaymentViewHolder holder, DataAutoPayment item) {
        int drawableResourceId = R.drawable.rybg_rounded_orange;

        holder.badgeView.setText( this.abbreviateLabel(item.getSched_label()) );
        holder.badgeView.setBackgroundResource(drawableResourceId);
        holder.badgeView.setAllCaps(true);
    }

    @Override
    public void onBindViewHolder(AutoPaymentAdapter.AutoPaymentViewHolder holder, int position) {
        DataAutoPayment item = items.get(position);

        holder.titleView.setText(item.getSched_label());
        holder.detailView.setText(item.getTagihan_desc()+" | "+item.getTagihan_no());

        bindBadge(holder, item);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
