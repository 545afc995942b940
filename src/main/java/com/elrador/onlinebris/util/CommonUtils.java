package com.elrador.onlinebris.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;
import android.widget.Toast;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.database.pojos.Account;
import com.elrador.onlinebris.database.pojos.FavData;
import com.elrador.onlinebris.database.pojos.Quotes;
import com.elrador.onlinebris.database.pojos.User;

import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Static helpers shared across screens: spinner lookup, card-number masking, Retrofit setup,
 * keyboard, dialog and toast control, Realm cleanup and favourite lookup, and parsing of
 * parenthesised labels and length-prefixed strings. Retrofit and Realm handles are kept in static
 * fields. Each Realm method opens the default instance and closes it in a finally block, so the
 * field holds a closed instance once the method returns. encrypt and decrypt build a new
 * AesStringCrypto on each call and return the input unchanged if it throws.
 */
public class CommonUtils {

    public static final GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create();
    private static Retrofit retrofit;
    private static io.realm.Realm realm;

    //method untuk spinner nomor rekening
    public static int getSpinnerPosition(Spinner spn, String value, String lastWord) {
        // Each item is reduced according to lastWord (an amount normalised by AmountFormatter, or
        // just the account number) and compared with value ignoring case; the first match wins.
        for (int i = 0; i < spn.getAdapter().getCount(); i++){
            String spinnerItem = "";
            if (lastWord != null){
                if (lastWord.equals("_money")){
                    spinnerItem = AmountFormatter.normalizeAmount(spn.getItemAtPosition(i).toString());
                } else if (lastWord.equals("_acc")){
                    // An account item reads "<account number> (<alias>)"; its account number is
                    // matched.
                    spinnerItem = spn.getItemAtPosition(i).toString().split(" \\(")[0];
                }
            } else {
                spinnerItem = spn.getItemAtPosition(i).toString();
            }
            if (spinnerItem.equalsIgnoreCase(value)){
                return i;
            }
        }
        // When no item matches, position 0 is returned, the same as a match on the first item.
        return 0;
    }

    public static String decrypt(String text){
        try {
            AesStringCrypto aesStringCrypto = new AesStringCrypto();
            text = aesStringCrypto.decrypt(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    //method untuk format kartu debit
    public static String formatCardNumber(String cardNumber, String pattern) {
        // Only 16-character inputs are formatted. A '#' in the pattern takes the next digit, 'x'
        // or 'X' is copied but still skips a digit, and any other character is copied without
        // using one. For example, "1234567812345678" with "#### xxxx xxxx ####" gives "1234 xxxx
        // xxxx 5678". The pattern may hold at most 16 of '#', 'x' and 'X', or charAt throws.
        if (cardNumber.length() == 16) {
            StringBuilder formattedCardNumber = new StringBuilder();
            int index = 0;

            for (int i = 0; i < pattern.length(); i++) {
                char patternChar = pattern.charAt(i);
                if (patternChar == '#') {
                    patternChar = cardNumber.charAt(index);
                } else if (patternChar == 'x' || patternChar == 'X') {
                    // Keep x or X in the formattedCardNumber
                }else{
                    formattedCardNumber.append(patternChar);
                    // Skips index++ so separators do not use up a digit.
                    continue;
                }
                formattedCardNumber.append(patternChar);
                index++;
            }

            return formattedCardNumber.toString();
        } else {
            return "Invalid Card Number";
        }
    }

    //method membuat retrofit
    public static Retrofit createRetrofit(Context context) {
        // BODY level logs the full request and response bodies of every call.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.retryOnConnectionFailure(true);
        // Connect and read each time out after 90 seconds, and retries on connection failure are
        // enabled.
        clientBuilder.connectTimeout(90L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(90L, TimeUnit.SECONDS);
        clientBuilder.addInterceptor(httpLoggingInterceptor);
        OkHttpClient client = clientBuilder.build();
        // Each call builds a new client and replaces the static retrofit field. The callback
        // executor posts to the main looper, so response callbacks run on the UI thread.
        retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.maps_base_url))
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .addConverterFactory(gsonConverterFactory)
                .client(client)
                .build();
        return retrofit;
    }

    //hide keyboard
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Nothing happens when no view has focus, because the window token is taken from the
        // focused view.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //dismiss custom progress dialog
    public static void dismissDialog(ProgressDialog customProgressDia) {
        // Safe to call with null or with a dialog that is already hidden.
        if(customProgressDia != null && customProgressDia.isShowing()) {
            customProgressDia.dismiss();
        }
    }

    public static void clearRealmData(Context context) {
        realm = io.realm.Realm.getDefaultInstance();
        try {
            // The queries run before beginTransaction; all three deletes then run in one
            // transaction, so they are committed together. FavData rows are not touched.
            RealmResults<Account> accounts = realm.where(Account.class).findAll();
            RealmResults<User> user = realm.where(User.class).findAll();
            RealmResults<Quotes> quotes = realm.where(Quotes.class).findAll();
            realm.beginTransaction();
            user.deleteAllFromRealm();
            accounts.deleteAllFromRealm();
            quotes.deleteAllFromRealm();
            realm.commitTransaction();
        } finally {
            // The Realm is closed even when a query or delete throws.
            realm.close();
        }
        c.a.a.h.a_2.a(context);
    }

    public static void showLongToast(Context s, String msg) {
        Toast.makeText(s, msg, Toast.LENGTH_LONG).show();
    }

    public static void applyFont(AssetManager mgr, View view) {
        // view must be a ViewGroup, or the cast throws ClassCastException.
        FontReplacer customTypefaceSpan = new FontReplacer(mgr, "fonts/source-sans-pro.regular.ttf");
        customTypefaceSpan.replaceFonts((ViewGroup) view);
    }

    public static void hideKeyboard(View view) {
        // Unlike the Activity overload, this uses the given view's token and does not look for a
        // focused view.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String encrypt(String text) {
        try {
            AesStringCrypto aesStringCrypto = new AesStringCrypto();
            text = aesStringCrypto.encrypt(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    public static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void showDialog(ProgressDialog customProgressDia) {
        // show is called only when the dialog exists and is not already showing, so repeated calls
        // are harmless.
        if(customProgressDia != null && !customProgressDia.isShowing()) {
            customProgressDia.show();
        }
    }

    public static void showShortToast(Context s, String msg) {
        Toast.makeText(s, msg, Toast.LENGTH_SHORT).show();
    }

    public static String getFavDataString(String userId){
        // Each FavData whose category equals userId contributes its toString() followed by "||":
        // two records give "a||b||". No matches give the initial empty string.
        String favList = "";
        realm = io.realm.Realm.getDefaultInstance();
        try {
            RealmQuery<FavData> query = realm.where(FavData.class);
            query.equalTo("category", userId);
            RealmResults<FavData> userFavorite = query.findAll();
            if (userFavorite.size()>0){
                for (int j = 0; j<userFavorite.size(); j++){
                    favList += userFavorite.get(j).toString()+"||";
                }
            }
        } finally {
            realm.close();
        }
        return favList;
    }

    public static String extractParenthesesValue(String value) {
        // Takes the text between the first "(" and the first ")", trimmed: "123 (Tabungan)" gives
        // "Tabungan". A label of "REK UTAMA" becomes empty. Input without both brackets comes back
        // unchanged; a ")" before the "(" makes substring throw.
        if (value.contains("(") && value.contains(")")) {
            value = value.substring(value.indexOf("(") + 1, value.indexOf(")")).trim();
            if (value.equals("REK UTAMA")) {
                value = "";
            }
        }
        return value;
    }

    public static String removeParenthesesSuffix(String value) {
        if (value.contains("(") && value.contains(")")) {
            // Keeps everything before the first "(", including any trailing space: "123
            // (Tabungan)" gives "123 ".
            value = value.substring(0, value.indexOf("("));
        }
        return value;
    }

    public static int getMarkerIcon(String property_icon) {
        // Unknown keys return 0, which is not a valid drawable id.
        int icon = 0;
        switch (property_icon){
            case "cabang":
                icon = R.drawable.marker_branch;
                break;
            case "atm":
                icon = R.drawable.marker_atm;
                break;
            case "ic_islamic":
                icon = R.drawable.ico_masjid;
                break;
        }
        return icon;
    }

    public static String extractParenthesesContent(String input) {
        // No bracket check is made: a missing ")" gives -1 and substring throws, and a missing "("
        // makes the result start at index 0.
        int startIndex = input.indexOf("(");
        int endIndex = input.indexOf(")");
        return input.substring(startIndex + 1, endIndex);
    }

    /**
     * Reads repeated records made of a 2-character key, a 2-digit decimal length and a value of
     * that length. "AB03xyzCD01q" reads AB, 3 and "xyz" (index 7), then CD, 1 and "q" (index 12 =
     * length, stop), giving {"AB":"xyz","CD":"q"}. Short or non-numeric input throws inside the
     * loop; that exception adds "error":"yes" and keeps the pairs already read. Empty input gives
     * {"error":"yes"}.
     */
    public static JSONObject parseLengthPrefixedJson(String input) {
        JSONObject jsonObject = new JSONObject();
        int keyLength = 2;
        int valueLengthLength = 2;
        boolean found = true;
        int index = 0;
        try {
            while (found) {
                String keyStr = input.substring(index, index + keyLength);
                index += keyLength;
                String valueLengthStr = input.substring(index, index + valueLengthLength);
                index += valueLengthLength;
                int valueLength = Integer.valueOf(valueLengthStr);
                String valueStr = input.substring(index, index + valueLength);
                index += valueLength;
                try {
                    jsonObject.put(keyStr, valueStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (index >= input.length()) {
                    found = false;
                }
            }
        } catch (Exception e) {
            try {
                jsonObject.put("error", "yes");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return jsonObject;
    }
}
