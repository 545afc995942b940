/*
 * Shows a string list in a bottom sheet with one entry highlighted, and forwards the pick to the
 * host. The constructor stores the context and items, and setSelectedIndex may set the highlight.
 * show() builds the sheet, binds a MenuAdapter and wires the close button. A tap reaches onResult
 * through the adapter and is passed on to the context as a ListListener. The sheet stays open
 * until the close button is pressed.
 */
package app.shared;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.R;

public class ListBottomSheet implements ResultListener {

    private ListListener listener;
    private Context context;
    private int selectedIndex = 0;
    private String [] items;
    private Button closeButton;
    private BottomSheetDialog dialog;
    private MenuAdapter adapter;
    private RecyclerView recyclerView;

    private void attachListener(Context context) {

        try {
            // The context must implement ListListener; otherwise show() ends with a
            // RuntimeException.
            listener = (ListListener) context;
            this.context = context;
        } catch (Exception e) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }

    }

    private void onCloseClick(View v) {
        dialog.dismiss();
    }

    public void show() {
        // The context must be an Activity, because its layout inflater is used.
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.travel_bottom_sheet_rv, null);

        recyclerView = view.findViewById(R.id.rv_bottom_sheet);
        closeButton = view.findViewById(R.id.btn_close);

        attachListener(context);

        dialog = new BottomSheetDialog(context);
        dialog.setContentView(view);
        dialog.show();

        adapter = new MenuAdapter(context, items, selectedIndex, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        closeButton.setOnClickListener(this::onCloseClick);
    }

    public interface ListListener {
        void onItemPicked(int position, String value);
    }

    public ListBottomSheet(Context context, String [] items) {
        this.context = context;
        this.items = items;
    }


    /**
     * Affects only sheets shown after this call, because show() passes the index to a newly
     * created adapter.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Override
    public void onResult(int position, String value) {
        listener.onItemPicked(position, value);
    }
}
