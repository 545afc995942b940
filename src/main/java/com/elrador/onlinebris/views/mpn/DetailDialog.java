/*
 * Shows a popup with a title, a scrolling list of label-value rows and up to two buttons, all
 * configured through setters before show is called. show inflates the layout, applies the stored
 * title, labels and backgrounds, and binds the current items to a DetailAdapter in the
 * RecyclerView. It then builds, animates and displays an AlertDialog. Both buttons report back
 * through DetailListener with the button's label and the request code. Neither button closes the
 * dialog itself, so the listener calls dismiss when it wants the dialog gone.
 */
package com.elrador.onlinebris.views.mpn;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.R;

import java.util.ArrayList;

public class DetailDialog {
    private String title;
    private Context context;
    /**
     * Receives every button tap, and must be non-null before show because both click handlers call
     * it directly.
     */
    private DetailListener listener;
    private String closeLabel;
    /**
     * Drawable id for the close button. show passes it to getDrawable unconditionally, so a valid
     * id must be set first.
     */
    private int closeBackgroundRes;
    private String confirmLabel;
    /**
     * While this stays at its default of zero, the confirm button is not set up, even if a label
     * is given.
     */
    private int confirmBackgroundRes;
    /**
     * Echoed back unchanged in each onAction call, so the listener can tell which dialog fired.
     */
    private int requestCode;
    /**
     * Null until show runs; dismiss uses it, so calling dismiss before show throws.
     */
    private AlertDialog dialog = null;
    private RecyclerView recyclerView;
    /**
     * Starts as an empty list, so a dialog shown without setItems has no rows.
     */
    private ArrayList<DetailItem> items = new ArrayList<>();

    public DetailDialog(Context context, DetailListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Sets the window animation style on an existing dialog. The window must be present, which
     * holds after AlertDialog.Builder.create.
     */
    public static void applyPopAnimation(Dialog dialog) {
        dialog.getWindow().getAttributes().windowAnimations = R.style.RyDialogPopAnimation;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCloseBackgroundRes(int closeBackgroundRes) {
        this.closeBackgroundRes = closeBackgroundRes;
    }

    public void setTitle(String title) {
        // An empty title is ignored and the previous one kept; a null title throws, because
        // isEmpty is called on it.
        if (title.isEmpty()) return;
        this.title = title;
    }

    public void setItems(ArrayList<DetailItem> items) {
        // Stores the caller's list itself, and show later hands that same list to the adapter.
        this.items = items;
    }

    public ArrayList<DetailItem> getItems() {
        return items;
    }

    public void setConfirmBackgroundRes(int confirmBackgroundRes) {
        this.confirmBackgroundRes = confirmBackgroundRes;
    }

    public void setCloseLabel(String closeLabel) {
        this.closeLabel = closeLabel;
    }

    public int getCloseBackgroundRes() {
        return closeBackgroundRes;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setConfirmLabel(String confirmLabel) {
        this.confirmLabel = confirmLabel;
    }

    public int getConfirmBackgroundRes() {
        return confirmBackgroundRes;
    }

    public String getTitle() {
        return title;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getCloseLabel() {
        return this.closeLabel;
    }

    public String getConfirmLabel() {
        return this.confirmLabel;
    }

    public void show() {

        // Inflated with a null parent because the AlertDialog builder attaches the view itself.
        View layout = LayoutInflater.from(context).inflate(R.layout.custom_popdialog_detail,null);

        Button btnClose = layout.findViewById(R.id.btn_close);
        Button btnAction = layout.findViewById(R.id.btn_2);
        TextView headerText = layout.findViewById(R.id.dialog_txt_confirm_header);

        recyclerView = layout.findViewById(R.id.recyclerView);
        headerText.setText(getTitle());
        btnClose.setText(getCloseLabel());
        btnClose.setBackground(context.getResources().getDrawable(getCloseBackgroundRes()));

        // The confirm button is configured only when both a label and a positive background id are
        // set; otherwise its visibility stays whatever the layout declares.
        if (getConfirmLabel() != null) {
            if (getConfirmBackgroundRes() > 0) {
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setText(getConfirmLabel());
                btnAction.setBackground(context.getResources().getDrawable(getConfirmBackgroundRes()));
            }
        }

        DetailAdapter adapter = new DetailAdapter(getItems());

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(layout);
        builder.setCancelable(true);
        dialog = builder.create();

        // The labels are read at click time through the getters, so a label changed after show is
        // the one the listener receives.
        btnClose.setOnClickListener((view) -> listener.onAction(getCloseLabel(), getRequestCode()));
        btnAction.setOnClickListener((view) -> listener.onAction(getConfirmLabel(), getRequestCode()));

        applyPopAnimation(dialog);

        dialog.show();
    }

    /**
     * env carries the label of the pressed button rather than a fixed action code, so the listener
     * tells close from confirm by comparing labels.
     */
    protected interface DetailListener {
        void onAction(String env, int requestCode);
    }

    /**
     * Immutable label-value pair. Its fields are private, but DetailAdapter reads them directly
     * because it is nested in the same class.
     */
    static class DetailItem {
        private String label;
        private String value;

        public DetailItem(String label, String value) {
            this.label = label;
            this.value = value;
        }

    }

    /**
     * Inner, non-static adapter. Each bound row gets the item's label and value, and left gravity
     * is applied on every bind, so a reused row always ends up left-aligned.
     */
    class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {
        private ArrayList<DetailItem> items;

        public DetailAdapter(ArrayList<DetailItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(DetailViewHolder holder, int position) {
            holder.labelView.setText(this.items.get(position).label);
            holder.valueView.setText(this.items.get(position).value);
            holder.valueView.setGravity(Gravity.LEFT);
        }

        @Override
        public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_detail_2, parent, false);
            DetailViewHolder itemViewHolder = new DetailViewHolder(v);
            return itemViewHolder;
        }

        public class DetailViewHolder extends RecyclerView.ViewHolder {
            public TextView labelView;
            public TextView valueView;

            public DetailViewHolder(View v) {
                super(v);
                labelView = v.findViewById(R.id.field_label);
                valueView = v.findViewById(R.id.field_value);
            }
        }
    }
}
