/*
 * Hosts a searchable picker and returns the chosen item to a SearchListener together with the
 * caller's search key. The fragment arguments supply the toolbar title and the item list, and each
 * change to the text field filters the list. onAttach chooses the listener, and onCreateView finds
 * the views, reads the arguments and wires up the field and the list. The adapter then calls back
 * into onItemSelected. The toolbar title also serves as the adapter's viewType, so it decides
 * which icon the rows show.
 */
package app.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;

import java.util.ArrayList;

public class SearchDialog extends app.dialog.PopupDialogFragment implements SearchAdapter.ItemClickListener {

    private static final String TAG = SearchDialog.class.getSimpleName();

    private EditText queryField;
    private ImageView closeButton;
    private RecyclerView resultsView;
    /**
     * Chosen in onAttach and used only when an item is picked.
     */
    private SearchListener listener;
    private SearchAdapter adapter;
    private ArrayList<FlightSearchItem> items = null;
    private String title;
    private TextView titleView;

    @Override
    public void onItemSelected(FlightSearchItem item) {
        // Runs M0() first. When the "search_key" argument is missing, no result is sent at all.
        M0();

        if (getArguments().getString("search_key") != null) {
            listener.onSearchResult(item, getArguments().getString("search_key"));
        }

    }

    private void setupResults() {

        try {
            // The toolbar title is passed as viewType, so a title of "Kota Asal" gives takeoff
            // icons and "Kota Tujuan" gives landing icons.
            adapter = new SearchAdapter(items, title,this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            resultsView.setLayoutManager(layoutManager);
            resultsView.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setupSearch() {

        titleView.setText(title);

        // The fragment tag given when the dialog was shown serves as the field's hint.
        queryField.setHint(getTag());
        queryField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    // Filtering is asynchronous. Each change starts a new pass over the full list
                    // with the whole current text, so deleting all the text brings back every
                    // item.
                    adapter.getFilter().filter(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.rydialog_search, container, false);
        queryField = view.findViewById(R.id.edittext_search_query);
        closeButton = view.findViewById(R.id.btn_close_dialog);
        resultsView = view.findViewById(R.id.rv_search_item);
        titleView = view.findViewById(R.id.tb_dialog_search_title);

        // The arguments are read before the two setup calls, which need title and items.
        title = getArguments().getString("toolbar_title");
        items = getArguments().getParcelableArrayList("arr_datas");

        // setupSearch runs before the adapter exists. The watcher reads adapter only when the text
        // changes, which happens after setupResults has created it.
        setupSearch();
        setupResults();

        closeButton.setOnClickListener(this::onCloseClick);

        return view;
    }

    private void onCloseClick(View v) {
        M0();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host context is used as listener when it implements SearchListener. Otherwise
            // the result of getTargetFragment() is cast, and when that is null, M0() runs at once. A failed cast
            // is only logged, and listener keeps its previous value.
            if (context instanceof SearchListener) {
                listener = (SearchListener) context;
            } else if ( (listener = (SearchListener) getTargetFragment()) == null) {
                M0();
            }
        } catch (ClassCastException e) {
            Log.e(TAG, "onAttach : ClassCastException " + e.getMessage());
        }

    }

    public interface SearchListener {
        void onSearchResult(FlightSearchItem item, String cities);
    }
}
