/*
 * Builds and shows AlertDialogs and toasts through static helpers, plus a few instance methods
 * that use a stored Context. Every dialog passes through show, which creates it from a builder,
 * displays it and records it in the static currentDialog, so dismissCurrentDialog closes whichever
 * one was shown most recently, no matter which caller or instance opened it. Many public methods
 * only forward to showInfoDialog, showPinDialog or showResult. Where a button must be able to keep
 * the dialog open, as for the PIN check, its listener is replaced after show, because the buttons
 * exist only once the dialog is shown.
 */
package app.account.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.favorite.FavActionListener;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.activity.MainActivity;
import com.elrador.onlinebris.database.pojos.FavData;
import com.elrador.onlinebris.views.pincodenew.forgetpin.OutterChangePINActivity;
import com.elrador.onlinebris.views.webview.WebViewCallback;

import java.util.List;

/**
 * The app's dialogs and toasts. The dialog shown last is kept, so dismissCurrentDialog can close
 * it from anywhere.
 */
public class AppDialogs {

    /** A dialog button's action; it receives the dialog the button belongs to. */
    public interface DialogCallback {
        /**
         * Called from showWithCallback after the dialog has been dismissed, so the dialog it
         * receives is already closed.
         */
        void onConfirm(AlertDialog alertDialog);
    }

    /** The same action under the name some callers use. */
    public interface InfoDialogCallback extends DialogCallback {
    }

    /**
     * Serves both as the input length cap in pinField and as the minimum length checked on OK, so
     * only exactly 6 digits are accepted.
     */
    private static final int PIN_LENGTH = 6;
    /**
     * Replaced on each show and cleared by dismissCurrentDialog; an earlier dialog that is still
     * open is no longer tracked once another is shown.
     */
    private static AlertDialog currentDialog;

    /**
     * Used only by the instance methods; the static methods take their own Context.
     */
    private final Context context;

    public AppDialogs(Context context) {
        this.context = context;
    }

    /**
     * The dialog is shown before it is recorded and returned, because AlertDialog creates its
     * buttons only on show; getButton would return null before that.
     */
    private static AlertDialog show(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        dialog.show();
        currentDialog = dialog;
        return dialog;
    }

    /**
     * setCancelable(false) stops the back key and taps outside from closing the dialog, so only
     * its buttons can close every dialog built here.
     */
    private static AlertDialog.Builder message(Context context, String message, String title) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false);
    }

    /** Shows a dialog whose one button runs the callback with the dialog, which stays for it to close. */
    private static void showWithCallback(Context context, String message, String title, String button,
                                         DialogCallback callback) {
        // The positive button is registered with a null listener and replaced after show. A
        // listener set this way bypasses AlertDialog's automatic dismissal on click, so the dialog
        // closes only through the explicit dismiss.
        AlertDialog dialog = show(message(context, message, title).setPositiveButton(button, null));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs; with a null callback the button
            // only closes the dialog.
            dialog.dismiss();
            if (callback != null) callback.onConfirm(dialog);
        });
    }

    public static void dismissCurrentDialog() {
        // isShowing avoids dismissing a dialog its own buttons already closed; the field is
        // cleared either way, so a second call does nothing.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = null;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showInfoDialog(Context context, String message, String title) {
        // The common base that most of the aliases below forward to; OK only dismisses.
        show(message(context, message, title).setPositiveButton("OK", (d, w) -> d.dismiss()));
    }

    public static void showAlert(Context context, String message, String title) {
        showInfoDialog(context, message, title);
    }

    public static void showMessage(Context context, String message) {
        // The same dialog with an empty title.
        showInfoDialog(context, message, "");
    }

    public static void showMessage(Context context, String message, String title) {
        showInfoDialog(context, message, title);
    }

    public static void showMessageDialog(Context context, String message, String title) {
        showInfoDialog(context, message, title);
    }

    public static void showErrorDialog(Context context, String message) {
        showInfoDialog(context, message, "Perhatian!");
    }

    public static void showConnectionFailureDialog(Context context, String title) {
        // The message comes from the text_connection_failure string resource; only the title is
        // the caller's.
        showInfoDialog(context, context.getString(R.string.text_connection_failure), title);
    }

    /** Another device holds the account: the message is the server's, and the app closes on OK. */
    public static void showDuplicateDeviceDialog(Context context, String message) {
        show(message(context, message, "Perangkat Terdaftar")
                .setPositiveButton("OK", (d, w) -> {
                    d.dismiss();
                    // finishAffinity runs only when the context is an Activity; with any other
                    // context OK just closes the dialog.
                    if (context instanceof Activity) ((Activity) context).finishAffinity();
                }));
    }

    public static void showExitDialog(Activity activity) {
        // Ya calls finishAffinity without dismissing first; Tidak only dismisses.
        show(message(activity, "Keluar dari aplikasi?", activity.getString(R.string.app_name))
                .setPositiveButton("Ya", (d, w) -> activity.finishAffinity())
                .setNegativeButton("Tidak", (d, w) -> d.dismiss()));
    }

    public static void showCloseDialog(Activity activity, WebViewCallback callback) {
        // Ya hands null to onCloseConfirmed and relies on AlertDialog's default dismissal after a
        // builder button click.
        show(message(activity, "Keluar dari e-Form?", activity.getString(R.string.app_name))
                .setPositiveButton("Ya", (d, w) -> callback.onCloseConfirmed(null))
                .setNegativeButton("Tidak", (d, w) -> d.dismiss()));
    }

    /**
     * After registration (a key is given) OK opens the PIN creation for that key; after the PIN is
     * made (no key) OK opens the login screen.
     */
    public static void showInfoDialogWithButton(Context context, String message, String title, String xkey, String msisdn) {
        show(message(context, message, title).setPositiveButton("OK", (d, w) -> {
            d.dismiss();
            Intent intent;
            // A null or empty key picks the main screen with NEW_TASK and CLEAR_TASK, which makes
            // it the root of a new task; for example, xkey "abc" instead opens
            // OutterChangePINActivity with the title as page purpose, plus the key and the msisdn.
            if (xkey == null || xkey.isEmpty()) {
                intent = new Intent(context, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                intent = new Intent(context, OutterChangePINActivity.class)
                        .putExtra(OutterChangePINActivity.ExtraKeys.pagePurposeExtra, title)
                        .putExtra(OutterChangePINActivity.ExtraKeys.xKeyExtra, xkey)
                        .putExtra(OutterChangePINActivity.ExtraKeys.msisdnExtra, msisdn);
            }
            context.startActivity(intent);
            // The current screen is finished only when the context is an Activity, so it does not
            // remain under the screen just started.
            if (context instanceof Activity) ((Activity) context).finish();
        }));
    }

    /** A transaction's result: OK leaves the screen through the callback's setLoading(true). */
    public static void showInfoDialogWithTrxCallback(Context context, String message, String title, NavigationCallback callback) {
        show(message(context, message, title).setPositiveButton("OK", (d, w) -> {
            d.dismiss();
            // Besides dismissing, setLoading(true) is the only thing OK does; what follows is up
            // to the callback.
            callback.setLoading(true);
        }));
    }

    /** Asks the 6-digit PIN; OK hands it to the callback's setMessage, Cancel dismisses it. */
    public static void showPinDialog(Context context, String message, String title, MessageCallback callback) {
        EditText pin = pinField(context);
        // Batal both dismisses the dialog and calls callback.dismiss, so the caller learns the PIN
        // was not given.
        AlertDialog dialog = show(message(context, message, title).setView(pin)
                .setPositiveButton("OK", null)
                .setNegativeButton("Batal", (d, w) -> {
                    d.dismiss();
                    callback.dismiss();
                }));
        // A PIN that is too short keeps the dialog open with an error. For example, "1234" has
        // length 4, which is less than 6, so the error shows and the method returns; "123456"
        // dismisses the dialog and passes "123456" to setMessage.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (pin.getText().length() < PIN_LENGTH) {
                pin.setError("PIN harus 6 angka");
                return;
            }
            dialog.dismiss();
            callback.setMessage(pin.getText().toString());
        });
    }

    public static void showPinInput(Context context, String message, String title, MessageCallback callback) {
        showPinDialog(context, message, title, callback);
    }

    /** Asks the PIN; OK navigates with the PIN, also added to the arguments under "pin". */
    public static void showTrxPinDialogWithBundle(Context context, String message, String title,
                                                  NavigationCallback callback, Bundle args) {
        // Adapts NavigationCallback to MessageCallback: Batal maps to onCancel, and a valid PIN
        // maps to navigate. show and setCancelable do nothing here.
        showPinDialog(context, message, title, new MessageCallback() {
            @Override public void dismiss() { callback.onCancel(); }
            @Override public void setMessage(String pin) {
                // The caller's Bundle is modified in place, so the PIN remains in args after
                // navigation; a null args would throw here.
                args.putString("pin", pin);
                callback.navigate(pin, args);
            }
            @Override public void show() { }
            @Override public void setCancelable(boolean cancelable) { }
        });
    }

    /** A result whose OK leaves the screen through the callback's setCancelable. */
    public static void showResult(Context context, String message, String title, MessageCallback callback) {
        show(message(context, message, title).setPositiveButton("OK", (d, w) -> {
            d.dismiss();
            // setCancelable(true) is used as the signal to leave the screen, and it runs after the
            // dismiss.
            callback.setCancelable(true);
        }));
    }

    /** A top-up's result; OK goes on to the balance update through the callback's setCancelable. */
    public static void showUpdateBalanceDialog(Context context, String message, String title, MessageCallback callback) {
        showResult(context, message, title, callback);
    }

    /** Lists the saved favourites; a tap hands the chosen one to the listener. */
    public static void showFavTransDialog(Activity activity, List<FavData> favorites, FavActionListener listener, String type) {
        // Row i is built from favorites.get(i), so the tapped index maps directly back to the same
        // entry. An empty list shows only the Batal button, and tapping a row also closes the
        // dialog.
        ArrayAdapter<String> names = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        for (FavData fav : favorites) names.add(fav.getName() + "\n" + fav.getNumber());
        show(new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.menu_favorit))
                .setAdapter(names, (d, which) -> listener.onFavoriteSelected(
                        favorites.get(which).getName(), favorites.get(which).getNumber()))
                .setNegativeButton("Batal", (d, w) -> d.dismiss()));
    }

    private static EditText pinField(Context context) {
        EditText pin = new EditText(context);
        // Restricts input to numbers and masks the digits as they are typed.
        pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter stops input at 6 characters, so the OK check only needs to catch PINs that
        // are too short.
        pin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
        pin.setHint("PIN");
        return pin;
    }

    public void showInfoCallbackDialog(String message, String title, DialogCallback callback) {
        // Uses the Context given to the constructor, with a fixed "OK" label.
        showWithCallback(context, message, title, "OK", callback);
    }

    public void showInfoButtonCallbackDialog(String message, String title, String button, DialogCallback callback) {
        // Same as showInfoCallbackDialog, except the caller chooses the button label.
        showWithCallback(context, message, title, button, callback);
    }

    /**
     * Unlike the static showAlert, this overload takes a callback and runs it on OK through
     * showWithCallback.
     */
    public void showAlert(String message, String title, DialogCallback callback) {
        showWithCallback(context, message, title, "OK", callback);
    }
}
