/*
 * Static tables map numeric codes to display labels for products and payment categories, and map
 * those labels to provider names. The static initializer fills every map once, when the class is
 * first used. Code-to-label and label-to-provider lookups are direct map gets, while label-to-code
 * lookups scan entries. To get a provider from a code, look up the label first, then the provider.
 */
package app.favorite;

import java.util.HashMap;

public class ProductLookup {

    /**
     * Keys are numeric strings. There is no "20", so getCategoryName("20") returns null.
     */
    private static HashMap<String, String> categoryNames = new HashMap<>();
    private static HashMap<String, String> productNames = new HashMap<>();
    private static HashMap<String, String> categoryProviders = new HashMap<>();
    private static HashMap<String, String> productProviders = new HashMap<>();

    static{
        initMaps();
    }

    public static String getCategoryName(String code){
        // Returns null for any code not in the table.
        return categoryNames.get(code);
    }

    /**
     * Several category labels share one provider: Telepon Rumah, Telkom Flexi, Speedy and
     * Transvision all give TELKOM, and Pendidikan, Asuransi and Institusi give SPP. So a provider
     * value cannot be mapped back to a single label.
     */
    private static void initMaps(){
        //products
        productNames.put("1", "PLN Prepaid (Token)");
        productNames.put("2", "Pulsa Telkomsel");
        productNames.put("3", "Pulsa XL");
        productNames.put("4", "Pulsa Esia");
        productNames.put("5", "Pulsa Smartfren");
        productNames.put("6", "Pulsa IM3");
        productNames.put("7", "Pulsa StarOne");
        productNames.put("8", "Paket Telkomsel");
        productNames.put("9", "GOPAY");
        productNames.put("10", "GOPAY DRIVER");
        productNames.put("11", "Pulsa Mentari");
        productNames.put("12", "BIG TV");
        productNames.put("13", "Pulsa Indosat");
        productNames.put("14", "Paket Indosat");
        productNames.put("15", "OVO");
        productNames.put("16", "Paytren");
        productNames.put("17", "Paket XL");
        productNames.put("18", "Pulsa 3");
        productNames.put("19", "Paket 3");
        productNames.put("20", "LinkAja");
        productNames.put("21", "BRIZZI");

        //categories
        categoryNames.put("1", "Tagihan PLN");
        categoryNames.put("2", "PLN Non Tagihan Listrik");
        categoryNames.put("3", "Telepon Rumah");
        categoryNames.put("4", "Telkom Flexi");
        categoryNames.put("5", "Telkomsel Halo");
        categoryNames.put("6", "XL");
        categoryNames.put("7", "ESIA");
        categoryNames.put("8", "Smartfren");
        categoryNames.put("9", "Speedy");
        categoryNames.put("10", "Transvision");
        categoryNames.put("11", "BIG TV");
        categoryNames.put("12", "MNC Vision");
        categoryNames.put("13", "Pendidikan");
        categoryNames.put("14", "KAI");
        categoryNames.put("15", "Asuransi");
        categoryNames.put("16", "Institusi");
        categoryNames.put("17", "Indosat");
        categoryNames.put("18", "Tokopedia");
        categoryNames.put("19", "BPJS Kesehatan");
        categoryNames.put("21", "PDAM");
        categoryNames.put("22", "e-Samsat");

        //provider-products
        productProviders.put("PLN Prepaid (Token)", "TOKEN");
        productProviders.put("Pulsa Telkomsel", "SIMPATI");
        productProviders.put("Pulsa XL", "XL");
        productProviders.put("Pulsa Esia", "ESIA");
        productProviders.put("Pulsa Smartfren", "SMARTFREN");
        productProviders.put("Pulsa IM3", "IM3");
        productProviders.put("Pulsa StarOne", "STARONE");
        productProviders.put("Paket Telkomsel", "TSELDATA");
        productProviders.put("GOPAY", "GOPAY");
        productProviders.put("GOPAY DRIVER", "GOPAYDRIVER");
        productProviders.put("Pulsa Mentari", "MENTARI");
        productProviders.put("BIG TV", "BIGTV");
        productProviders.put("Pulsa Indosat", "INDOSAT");
        productProviders.put("Paket Indosat", "INDOSATDATA");
        productProviders.put("OVO", "OVO");
        productProviders.put("Paytren", "PAYTREN");
        productProviders.put("Paket XL", "XLDATA");
        productProviders.put("Pulsa 3", "PULSA3");
        productProviders.put("Paket 3", "DATA3");
        productProviders.put("LinkAja", "LINKAJA");
        productProviders.put("BRIZZI", "BRIZZI");

        //provider-category
        categoryProviders.put("Tagihan PLN", "PLN");
        categoryProviders.put("PLN Non Tagihan Listrik", "NONTAG");
        categoryProviders.put("Telepon Rumah", "TELKOM");
        categoryProviders.put("Telkom Flexi", "TELKOM");
        categoryProviders.put("Telkomsel Halo", "HALO");
        categoryProviders.put("XL", "XL");
        categoryProviders.put("ESIA", "ESIA");
        categoryProviders.put("Smartfren", "SMARTFREN");
        categoryProviders.put("Speedy", "TELKOM");
        categoryProviders.put("Transvision", "TELKOM");
        categoryProviders.put("BIG TV", "BIGTV");
        categoryProviders.put("MNC Vision", "INDOVISION");
        categoryProviders.put("Pendidikan", "SPP");
        categoryProviders.put("KAI", "KAI");
        categoryProviders.put("Asuransi", "SPP");
        categoryProviders.put("Institusi", "SPP");
        categoryProviders.put("Indosat", "INDOSAT");
        categoryProviders.put("Tokopedia", "TOKOPEDIA");
        categoryProviders.put("BPJS Kesehatan", "BPJS");
        categoryProviders.put("Bukalapak", "BUKALAPAK");
        categoryProviders.put("PDAM", "PDAM");
        categoryProviders.put("e-Samsat", "ESAMSAT");
    }

    public static String getProductName(String code){
        return productNames.get(code);
    }

    public static String getCategoryCode(String labelCategory) {
        // Linear scan with case-sensitive equals. Labels in categoryNames are distinct, so at most
        // one code matches: "PDAM" gives "21" and "pdam" gives null.
        for (String code : categoryNames.keySet()) {
            if(categoryNames.get(code).equals(labelCategory)){
                return code;
            }
        }
        return null;
    }

    public static String getProductCode(String labelProduct) {
        // Same scan over productNames, whose labels are also distinct: "OVO" gives "15", and an
        // unknown label gives null.
        for (String code : productNames.keySet()) {
            if(productNames.get(code).equals(labelProduct)){
                return code;
            }
        }
        return null;
    }

    public static String getCategoryProvider(String label) {
        // Takes a label, not a code: getCategoryProvider(getCategoryName("5")) gives HALO.
        return categoryProviders.get(label);
    }

    public static String getProductProvider(String label) {
        // Example: getProductProvider(getProductName("2")) goes through Pulsa Telkomsel to
        // SIMPATI; an unknown label gives null.
        return productProviders.get(label);
    }
}
