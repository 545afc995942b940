/*
 * Formats integer amounts with '.' as the grouping separator and no fraction digits, for example
 * 1500000 as 1.500.000. An "Rp " currency symbol is added or left out depending on the public
 * entry point. Both public methods create a throwaway instance and delegate to the private
 * formatter.
 */
package app.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Formatter for currencies specified for this country with no decimal places
 */
public class CurrencyFormatter {
    public static String currencyCode = "IDR";

    public static String format(int value) {
        CurrencyFormatter f = new CurrencyFormatter();
        return f.formatWithSymbol(value, true);
    }

    private String formatWithSymbol(int value, boolean withSymbol) {
        // Starts from the default locale's currency pattern. Only the symbols are replaced, so
        // where the symbol sits comes from that pattern.
        DecimalFormat formatter = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        String symbolString = "";
        if (withSymbol) {
            symbolString = "Rp ";
        }
        symbols.setCurrencySymbol(symbolString);
        symbols.setGroupingSeparator('.');
        formatter.setDecimalFormatSymbols(symbols);
        // Dropping fraction digits fits the int input, which never has a fractional part.
        formatter.setMaximumFractionDigits(0);

        return formatter.format(value);
    }

    /**
     * Always delegates with false, so the result never carries the "Rp " prefix.
     */
    public static String formatWithoutSymbol(int value, boolean withSymbol) {
        CurrencyFormatter f = new CurrencyFormatter();
        return f.formatWithSymbol(value, false);
    }
}
