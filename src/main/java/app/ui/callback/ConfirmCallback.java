/*
 * Hands a Gson JsonObject of parameters, plus a title and a message string, to one listener
 * method.
 */
package app.ui.callback;

import com.google.gson.JsonObject;

public interface ConfirmCallback {
    void onConfirm(JsonObject params, String title, String msg);
}
