/*
 * Receives PinPadPresenter events: a six-character PIN entered, or the "_00" key pressed.
 */
package app.pin;

public interface PinListener {
    void onPinComplete();

    void onSpecialKey();
}
