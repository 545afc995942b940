/*
 * Lists deposits from a "deposito" JSON array argument in a popup titled "History Pencairan",
 * reusing DepositoAdapter for the rows. DepositoMainActivity opens it with its disbursed list, and
 * tapping a row serialises that element and opens DepositoDetailFragment for it.
 */
package com.elrador.onlinebris.views.deposito;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import app.dialog.PopupDialogFragment;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.util.RecyclerClickListener;
import com.elrador.onlinebris.util.RecyclerTouchListener;

public class DepositoHistoryFragment extends PopupDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_deposito_history, container, false);
        initViews(root);
        JsonParser parser = new JsonParser();
        // The argument must be a JSON array. The click listener captures items, so each tapped
        // position indexes the same array the adapter displays.
        JsonArray items = parser.parse(getArguments().getString("deposito")).getAsJsonArray();
        DepositoAdapter adapter = new DepositoAdapter(getContext(), items);
        RecyclerView recyclerView = root.findViewById(R.id.rv_deposito_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle detailBundle = new Bundle();
                // The single element is turned back into a JSON string because
                // DepositoDetailFragment parses its "deposito" argument as an object.
                detailBundle.putString("deposito", String.valueOf(items.get(position).getAsJsonObject()));
                DepositoDetailFragment dialogForm = new DepositoDetailFragment();
                dialogForm.setArguments(detailBundle);
                dialogForm.show(getFragmentManager(), "");
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));


        return root;
    }

    private void initViews(View root) {
        ImageView closeButton = root.findViewById(R.id.btn_close);
        closeButton.setOnClickListener((view) -> M0());
        TextView titleView = root.findViewById(R.id.tv_page_title);
        titleView.setText("History Pencairan");
    }
}
