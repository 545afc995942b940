/*
 * Checks entered transaction amounts against a minimum and reports failures either as an error on
 * a TextInputLayout or as a snackbar, with helpers to build the minimum-amount message and to show
 * a header-and-message info dialog.
 */
package com.elrador.onlinebris.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elrador.onlinebris.R;
import com.google.android.material.textfield.TextInputLayout;
import com.rylabs.rylibrary.snackbar.SnackbarUtils;

import java.math.BigInteger;

public class MinimumAmountUtils {

    /**
     * An empty amount falls back to the fixed Rp 10.000 message; any other text is appended as
     * given.
     */
    public static String formatMinimumMessage(String amount) {
        String minimumAmountFormatted;
        if (amount.length() > 0) {
            minimumAmountFormatted = "Minimum Transaksi " + amount;
        } else {
            minimumAmountFormatted = "Minimum Transaksi Rp 10.000";
        }
        return minimumAmountFormatted;
    }

    /**
     * The dialog cannot be cancelled, so the close button is its only way out.
     */
    public static void showInfoDialog(Context context, String message, String header) {

        AlertDialog dialog;

        View layout = LayoutInflater.from(context).inflate(
                R.layout.custom_dialog_info_1, null);

        Button btn_confirm = layout.findViewById(R.id.btn_close);

        TextView txt_confirm_header = layout.findViewById(R.id.dialog_txt_confirm_header);
        TextView dialog_trx_confirm_message = layout.findViewById(R.id.dialog_trx_confirm_message);

        txt_confirm_header.setText(header);
        dialog_trx_confirm_message.setText(message);

        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setView(layout);
        adb.setCancelable(false);
        dialog = adb.create();

        btn_confirm.setOnClickListener(v -> dialog.dismiss());

        dialog.show();

    }

    /**
     * Empty input sets the empty-field error; otherwise the text left by
     * AmountFormatter.removeFormat is read with Integer.parseInt, which throws
     * NumberFormatException if it is not a plain int.
     */
    public static boolean validateAmountInput(Context context, String amount, TextInputLayout til, int min) {

        boolean status = false;

        if (amount.length() > 0) {
            String cleanAmountField = AmountFormatter.removeFormat(amount.trim());
            int currentAmount = Integer.parseInt(cleanAmountField);

            if (currentAmount < min)  {
                // Only minimums of 20000 and 50000 get their own label; every other min shows Rp
                // 10.000.
                String label = "Rp 10.000";
                if (min == 20000) label = "Rp 20.000";
                else if (min == 50000) label = "Rp 50.000";
                String minimumAmountFormatted = formatMinimumMessage(label);
                til.setError(minimumAmountFormatted);
            } else {
                status = true;
            }
        } else {
            til.setError(context.getString(R.string.alert_field_empty));
        }

        return status;

    }

    /**
     * BigInteger accepts digit strings of any length but throws NumberFormatException for
     * separators or other non-digit text; the message shows min unformatted, so 10000 gives
     * "Minimum Transaksi 10000".
     */
    public static boolean validateMinimumAmount(View view, String amount, int min) {

        boolean status = false;

        if (new BigInteger(amount).compareTo(BigInteger.valueOf(min)) < 0) {

            String minimumAmountFormatted = formatMinimumMessage(min + "");
            SnackbarUtils.make(view, minimumAmountFormatted).show();

        } else {
            status = true;
        }
        return status;

    }

}
