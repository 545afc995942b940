/*
 * Declares onDone, a single method with no arguments and no result, for a listener to implement.
 */
package app.ui.callback;

public interface DoneCallback {
    void onDone();
}
