/*
 * Feeds merchant rows to a RecyclerView and lets them be narrowed by a text query. merchants keeps
 * the full list and filteredMerchants the list on screen; both start as the same list. Binding,
 * counting and clicks all read filteredMerchants, and the filter replaces it and refreshes the
 * view. A tapped row is handed to the owning ListMerchantActivity to open its detail.
 */
package com.elrador.onlinebris.views.brispay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.models.brispay.ListMerchantResponse;
import com.elrador.onlinebris.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MerchantListAdapter extends RecyclerView.Adapter<MerchantListAdapter.MerchantViewHolder> implements Filterable {
    private Context context;
    private List<ListMerchantResponse.DataMerchant> merchants;
    /**
     * The rows currently displayed; positions used by binding and click handling index into this
     * list.
     */
    private List<ListMerchantResponse.DataMerchant> filteredMerchants;

    private ListMerchantActivity activity;

    public MerchantListAdapter(Context context, List<ListMerchantResponse.DataMerchant> merchants,
                               ListMerchantActivity activity) {
        this.context = context;
        this.merchants = merchants;
        this.filteredMerchants = merchants;

        this.activity = activity;
    }

    @Override
    public MerchantListAdapter.MerchantViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_merchant, viewGroup, false);
        // The font is applied once per created view, not on every bind.
        CommonUtils.applyFont(context.getAssets(), view);

        return new MerchantViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MerchantListAdapter.MerchantViewHolder holder, int position) {
        ListMerchantResponse.DataMerchant merchant = filteredMerchants.get(position);

        double distance_m = merchant.getDistance();
        double distance;
        String text;

        String address = merchant.getMerchantAddress();

        // Below 1.0 the value is multiplied by 1000 and labelled m, otherwise labelled km; 0.8
        // shows "800.0 m", 3.2 shows "3.2 km".
        if (distance_m < 1.0) {
            distance = distance_m * 1000.0;
            text = "m";
        } else {
            distance = distance_m;
            text = "km";
        }

        String address_ = address;
        String cut;
        // Addresses over 40 characters keep their first 40 plus "...", so a 50-character address
        // shows as 43 characters.
        if (address_.length() > 40) {
            cut = address_.substring(0, 40);
            address_ =  cut + "...";
        }

        holder.nameView.setText(merchant.getMerchantName());
        holder.addressView.setText(address_);
        holder.distanceView.setText(distance + " " + text);
    }

    @Override
    public int getItemCount() {
        return filteredMerchants.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // performFiltering runs on a worker thread and publishResults on the main thread,
                // so this method only builds a result list and leaves filteredMerchants alone.
                String query = charSequence.toString();
                List<ListMerchantResponse.DataMerchant> result;
                // An empty query restores the whole list.
                if (query.isEmpty()) {
                    result = merchants;
                } else {
                    List<ListMerchantResponse.DataMerchant> filtered_merchants = new ArrayList<>();

                    // Match the query against address, name or aggregator, ignoring case
                    for (ListMerchantResponse.DataMerchant m : merchants) {
                        // A merchant is kept if any of the three fields contains the query; e.g.
                        // "bri" keeps a merchant whose aggregator is "BRI" even when name and
                        // address do not match.
                        if (m.getMerchantAddress().toLowerCase().contains(query.toLowerCase()) ||
                                m.getMerchantName().toLowerCase().contains(query.toLowerCase()) ||
                                m.getMerchantAggregator().toLowerCase().contains(query.toLowerCase()))
                            filtered_merchants.add(m);
                    }
                    result = filtered_merchants;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The list is replaced on the main thread; notifyDataSetChanged then rebinds every
                // row against it.
                filteredMerchants = (ArrayList<ListMerchantResponse.DataMerchant>) filterResults.values;
                MerchantListAdapter.this.notifyDataSetChanged();
            }
        };
    }

    public class MerchantViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView addressView;
        private TextView distanceView;

        public MerchantViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_merchant_name);
            addressView = itemView.findViewById(R.id.tv_merchant_address);
            distanceView = itemView.findViewById(R.id.tv_distance);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads filteredMerchants at click time, so the merchant opened matches the
                    // row shown under the current filter.
                    activity.openMerchantDetail(filteredMerchants.get(getAdapterPosition()));
                }
            });
        }
    }
}
