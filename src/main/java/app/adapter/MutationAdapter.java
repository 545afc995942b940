/*
 * Lists DataMutation entries, putting each entry's getTgl, getType and getAmount values into three
 * text views of an item_mutation row. No formatting or conversion happens here; each value is
 * shown exactly as the getter returns it. The list is kept by reference, and its size is the row
 * count.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.models.banking.mutasi.DataMutation;

import java.util.List;

/**
 * One row per mutation: its date, its type (D debit, K credit) and its amount.
 */
public class MutationAdapter extends RecyclerView.Adapter<MutationAdapter.MutationViewHolder> {
    private final List<DataMutation> mutations;
    private final Context context;

    /**
     * Unlike the other adapters, this constructor takes the list first and the Context second.
     */
    public MutationAdapter(List<DataMutation> mutations, Context context) {
        this.mutations = mutations;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mutations.size();
    }

    @Override
    public MutationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_mutation, parent, false);
        return new MutationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MutationViewHolder holder, int position) {
        // Each bind reads the entry at the current position, so a recycled holder always shows the
        // entry now at that position.
        DataMutation mutation = mutations.get(position);
        holder.date.setText(mutation.getTgl());
        holder.type.setText(mutation.getType());
        holder.amount.setText(mutation.getAmount());
    }

    /**
     * Static holder; the date, type and amount views are found once when the row is inflated.
     */
    public static class MutationViewHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView type;
        final TextView amount;

        MutationViewHolder(View v) {
            super(v);
            date = v.findViewById(R.id.tv_mutation_date);
            type = v.findViewById(R.id.tv_mutation_type);
            amount = v.findViewById(R.id.tv_mutation_amount);
        }
    }
}
