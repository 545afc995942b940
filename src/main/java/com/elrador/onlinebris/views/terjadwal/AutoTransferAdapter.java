/*
 * Binds scheduled transfer records to recycler rows in the same item layout as auto payments; the
 * badge colour and the detail line depend on the transaction type. As in the payment adapter, a
 * non-empty mode hides the delete button and badge, and clicks go to the ScheduleActionListener
 * with fields of the record at the clicked position.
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
import com.elrador.onlinebris.api.models.DataAutoTrf;

import java.util.List;

public class AutoTransferAdapter extends RecyclerView.Adapter<AutoTransferAdapter.AutoTransferViewHolder>  {

    ScheduleActionListener listener;
    private List<DataAutoTrf> items;
    private String mode;

    public AutoTransferAdapter(List<DataAutoTrf> items, Context context, ScheduleActionListener listener, String mode) {
        this.items = items;
        this.listener = listener;
        this.mode = mode;
    }

    public class AutoTransferViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView badgeView;
        public TextView titleView;
        public TextView detailView;
        public ImageView deleteButton;

        public AutoTransferViewHolder(View itemView) {
            super(itemView);
            this.badgeView = itemView.findViewById(R.ViewIds.label_title_round);
            this.titleView = itemView.findViewById(R.ViewIds.title_item_fav);
            this.detailView = itemView.findViewById(R.ViewIds.tv_detail_fav);
            this.deleteButton = itemView.findViewById(R.ViewIds.btn_hapus_fav_item);

            // Any mode other than the empty string hides the delete button and badge for this
            // holder and for every row it is later reused for.
            if(!mode.equalsIgnoreCase("")){
                this.deleteButton.setVisibility(View.GONE);
                this.badgeView.setVisibility(View.GONE);
            }

            this.deleteButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The position is read at click time, so the lookup follows the row's current place in
            // the list.
            int position = getAdapterPosition();

            // A delete click goes to onDeleteSchedule, not to onDeleteAutoPayment as in the
            // payment adapter, and passes the id, label and type.
            if (view == this.deleteButton)
                listener.onDeleteSchedule(items.get(position).getId_table(), items.get(position).getSched_label(), items.get(position).getType_trx());
            else {
                // The edit call comes first and gets the valas nominal; the view call comes second
                // and gets the scheduled nominal plus the schedule type, value and last period.
                // The two calls therefore receive different amount fields.
                listener.onEditSchedule(items.get(position).getSched_label(), items.get(position).getType_trx(), items.get(position).getSource_account(), items.get(position).getSource_acc_name(), items.get(position).getDest_account(), items.get(position).getDest_acc_name(), items.get(position).getBank_code_name(), items.get(position).getValas_nominal(), items.get(position).getLast_status(), items.get(position).getFirst_date(), items.get(position).getLast_date());
                listener.onViewSchedule(items.get(position).getSched_label(), items.get(position).getType_trx(), items.get(position).getSource_account(), items.get(position).getSource_acc_name(), items.get(position).getDest_account(), items.get(position).getDest_acc_name(), items.get(position).getBank_code_name(), items.get(position).getSched_nominal(), items.get(position).getLast_status(), items.get(position).getFirst_date(), items.get(position).getLast_date(), items.get(position).getSched_type(), items.get(position).getSched_value(), items.get(position).getLast_periode());
            }
        }
    }

    @Override
    public AutoTransferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_item_fav_trans, parent, false);

        return new AutoTransferViewHolder(view);
    }

    /**
     * Same abbreviation as in the payment adapter: the first letter of each word, numbers kept
     * whole, cut to three characters, so "Transfer Bulanan Ibu" gives "TBI".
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
        // The cut comes after joining, so a leading number can fill the badge by itself: "123
        // Tabungan" gives "123T" and then "123".
        if (labelWithSpasi.length() > 3)
            return labelWithSpasi.substring(0,3);
        return labelWithSpasi;
    }

    private void bindBadge(AutoTransferAdapter.AutoTransferViewHolder holder, DataAutoTrf item) {
        // Type "1" gets the blue background; every other type value gets orange.
        int drawableResourceId = item.getType_trx().equals("1") ? R.drawable.rybg_rounded_blue : R.drawable.rybg_rounded_orange;

        holder.badgeView.setText( this.abbreviateLabel(item.getSched_label()) );
        holder.badgeView.setBackgroundResource(drawableResourceId);
        holder.badgeView.setAllCaps(true);
    }

    @Override
    public void onBindViewHolder(AutoTransferAdapter.AutoTransferViewHolder holder, int position) {
        DataAutoTrf item = items.get(position);

        holder.titleView.setText(item.getSched_label());
        // Type "1" shows only the destination account; other types put the bank name in front of
        // it, as "bank | account".
        holder.detailView.setText(item.getType_trx().equals("1") ? item.getDest_account() : (item.getBank_code_name()+" | "+item.getDest_account()));

        bindBadge(holder, item);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
