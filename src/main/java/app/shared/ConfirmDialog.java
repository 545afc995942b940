/*
 * Builds and shows a confirmation popup that cannot be cancelled, and reports the user's choice to
 * a ConfirmListener. The constructor inflates the layout and finds its views once. show() then
 * fills in the texts, wraps the view in a new AlertDialog, wires both buttons and applies the pop
 * animation before showing it. Each button calls the listener and then dismisses the dialog.
 */
package app.shared;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.R;

public class ConfirmDialog  {

    private ConfirmListener listener;
    /**
     * Each instance holds the dialog it built. Each button dismisses that instance's most
     * recently built dialog.
     */
    private AlertDialog dialog;
    private View view;

    private Button cancelButton;
    private Button confirmButton;

    private TextView contentText;
    private TextView titleText;
    private Context context;

    public ConfirmDialog(Context context, ConfirmListener listener) {

        this.context = context;
        this.listener = listener;
        view = LayoutInflater.from(context).inflate(R.layout.rydialog_confirm_travel, null);

        cancelButton = view.findViewById(R.id.btn_cancel_dialog_confirm_travel);
        confirmButton = view.findViewById(R.id.btn_confirm_dialog_confirm_travel);
        contentText = view.findViewById(R.id.tv_content_dialog_confirm_travel);
        titleText = view.findViewById(R.id.tv_title_dialog_confirm_travel);

    }

    /**
     * Static so that any Dialog can use the same pop animation style. It edits the window's
     * attributes directly, and here it runs before dialog.show().
     */
    public static void applyAnimation(Dialog dialog) {

        dialog.getWindow().getAttributes().windowAnimations = R.style.RyDialogPopAnimation;
    }

    public void show() {
        titleText.setText("Sudah benarkah data pemesanan Anda ?");
        contentText.setText("Data tidak akan dapat diubah bila telah lanjut ke proses pembayaran. Lanjut ke pembayaran sekarang ?");

        AlertDialog.Builder builder =  new AlertDialog.Builder(context);
        builder.setView(view);
        // Back presses and outside taps do not close the dialog, so only the two buttons end it.
        builder.setCancelable(false);

        dialog = builder.create();

        confirmButton.setText("Ya, Lanjutkan");
        cancelButton.setText("Periksa kemballi");

        // Click listeners are set again on each show(), replacing earlier ones on the same
        // buttons.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onConfirm();
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dialog.dismiss();
            }
        });

        ConfirmDialog.applyAnimation(dialog);
        dialog.show();

    }

}
