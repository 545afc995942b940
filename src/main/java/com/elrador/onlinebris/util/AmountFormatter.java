/*
 * Both directions go through unformat. format first strips every non-digit and then regroups, so
 * an amount that is already formatted comes back unchanged, and afterTextChanged relies on that to
 * stop rewriting once the text is stable. Null or digit-free input gives "". The extra static
 * names return exactly what format or unformat return.
 */
package com.elrador.onlinebris.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Rupiah amounts: typed into a field it inserts thousands dots as the user types; the statics
 * format a plain number or strip an amount back to its digits (callers use several names).
 */
public class AmountFormatter implements TextWatcher {
    private final EditText field;

    public AmountFormatter(EditText field) {
        this.field = field;
    }

    /** "1500000" (or "1.500.000") becomes "1.500.000". */
    public static String format(String amount) {
        String digits = unformat(amount);
        if (digits.isEmpty()) return "";
        StringBuilder out = new StringBuilder();
        // lead is how many digits come before the first dot. For "1500000" (7 digits) lead is 1,
        // so dots go before indices 1 and 4, giving "1.500.000". For 6 digits lead is 0, and the i
        // > 0 test keeps a dot off the front.
        int lead = digits.length() % 3;
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (i - lead) % 3 == 0) out.append('.');
            out.append(digits.charAt(i));
        }
        return out.toString();
    }

    /** The digits of an amount: "Rp 1.500.000,00" becomes "150000000", "1.500.000" becomes "1500000". */
    public static String unformat(String amount) {
        return amount == null ? "" : amount.replaceAll("[^0-9]", "");
    }

    public static String formatAmount(String amount) {
        return format(amount);
    }

    public static String removeFormat(String amount) {
        return unformat(amount);
    }

    public static String removeFormatting(String amount) {
        return unformat(amount);
    }

    public static String stripFormatting(String amount) {
        return unformat(amount);
    }

    public static String toPlainAmount(String amount) {
        return unformat(amount);
    }

    public static String toPlainNumber(String amount) {
        return unformat(amount);
    }

    public static String trimCommaOfString(String amount) {
        return unformat(amount);
    }

    public static String normalizeAmount(String amount) {
        return unformat(amount);
    }

    public static String parseAmount(String amount) {
        return unformat(amount);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String formatted = format(s.toString());
        if (!formatted.equals(s.toString())) {
            // The watcher is detached while setText runs, because setText would fire
            // afterTextChanged again. The caret is then moved to the end of the new text.
            field.removeTextChangedListener(this);
            field.setText(formatted);
            field.setSelection(formatted.length());
            field.addTextChangedListener(this);
        }
    }
}
