/*
 * Callback that receives an integer result code and a message string.
 */
package app.shared;

public interface ResultListener {
    void onResult(int resultCode, String message);
}
