package app.util;

/**
 * The currency the travel prices are shown in.
 */
public class CurrencyConstants {

    public static final String CURRENCY_CODE = CurrencyFormatter.currencyCode;
}
