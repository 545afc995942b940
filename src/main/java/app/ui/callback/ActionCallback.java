/*
 * Declares a two-step listener whose onStart and onFinish take no arguments and return nothing.
 */
package app.ui.callback;

public interface ActionCallback {
    void onStart();
    void onFinish();
}
