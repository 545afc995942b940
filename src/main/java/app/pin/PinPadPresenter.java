/*
 * Drives a six-digit PIN entry screen made of a keypad grid, a row of six dots, a text field and a
 * forgot-PIN link. The views and the special key icon are handed in through setters, then
 * setupViews builds both adapters and attaches listeners. Key taps arrive in onMessage, which
 * edits the pin string, fills dots to match its length and copies it into the text field. The
 * field's watcher then calls onPinComplete once six characters are present and clears the entry.
 */
package app.pin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.util.MenuGridView;
import com.elrador.onlinebris.views.pincodenew.forgetpin.ForgotPINActivity;
import app.ui.callback.MessageCallback;

import java.util.ArrayList;
import java.util.List;

public class PinPadPresenter implements MessageCallback {
    private Context context;
    private PinListener listener;
    private MenuGridView keypadGrid;
    private MenuGridView dotGrid;
    private EditText pinField;
    /**
     * Digits typed so far, copied into pinField after every key press and reset to empty after
     * each completed PIN.
     */
    private String pin = "";
    private TextView forgotLink;
    private KeypadAdapter keypadAdapter;
    private PinDotAdapter dotAdapter;
    /**
     * Read only when addKeypadItems runs inside setupViews, so changing it afterwards does not
     * update the keypad.
     */
    private int specialKeyIcon = 0;
    /**
     * Stays 0.0 until setRating receives a positive value, and 0.0 makes updateHint hide the hint.
     */
    private double rating;
    private ImageView hintIcon;
    private int layoutMode = 101;

    public PinPadPresenter(Context context, PinListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public PinPadPresenter(Context context, PinListener listener, int layoutMode) {
        this.context = context;
        this.listener = listener;
        this.layoutMode = layoutMode;
    }

    /**
     * Six entries give six dots; PinDotAdapter never displays their labels.
     */
    private void addDotItems(List<PinItem> list) {
        list.add(new PinItem(0, "1", 0));
        list.add(new PinItem(0, "2", 0));
        list.add(new PinItem(0, "3", 0));
        list.add(new PinItem(0, "4", 0));
        list.add(new PinItem(0, "5", 0));
        list.add(new PinItem(0, "6", 0));
    }

    /**
     * Resets all six dots before filling, so deleting a digit empties the dot it had filled.
     * Example: length 3 fills children 0, 1 and 2. The dot grid must already have its children
     * laid out, since getChildAt returns null otherwise.
     */
    private void updateDots(int length) {
        resetDots();

        for (int i=0; i < length; i++) {
            dotGrid.getChildAt(i).setBackgroundResource(R.drawable.rybg_rounded_orange);
        }
    }

    /**
     * Called from the text watcher once six digits are in; setting the field to empty re-enters
     * onTextChanged with length 0, which does not count as complete.
     */
    private void clearPin() {
        pin = "";
        pinField.setText("");

        // Dots stay filled for one second after completion; the reset is skipped if digits were
        // typed meanwhile, because pin is then no longer empty.
        new Handler().postDelayed(() -> {
            if (pin.isEmpty()) {
                this.resetDots();
            }
        }, 1000);
    }

    private void resetDots() {
        // Assumes exactly six dot children, matching addDotItems.
        for (int i = 0; i< 6 ; i++) {
            dotGrid.getChildAt(i).setBackgroundResource(R.drawable.bg_rounded_bordered_orange);
        }
    }

    public int getSpecialKeyIcon() {
        return specialKeyIcon;
    }

    /**
     * Type 0 yields the twelve keypad items; any other value yields the six dot items.
     */
    public List<PinItem> buildItems(int type) {
        List<PinItem> itemList = new ArrayList<>();
        if (type == 0) {
            addKeypadItems(itemList);
        } else {
            addDotItems(itemList);
        }

        return itemList;
    }

    public void setRating(double rating) {
        // Zero and negative values are ignored, keeping the previous rating.
        if (rating > 0.0) {
            this.rating = rating;
        }
    }

    public void setPinField(EditText pinField) {
        this.pinField = pinField;
    }

    /**
     * Only ever hides the view: it becomes GONE when the rating is below 4.5 or hintLevel is 0,
     * and otherwise keeps its current visibility. Example: with no rating set, 0.0 is below 4.5,
     * so the hint is hidden.
     */
    public void updateHint(ImageView hintView, int hintLevel) {
        hintIcon = hintView;

        if (getRating() < 4.5) {
            hintIcon.setVisibility(View.GONE);
        }

        if (hintLevel == 0) {
            hintIcon.setVisibility(View.GONE);
        }
    }

    public void setForgotLink(TextView forgotLink) {
        this.forgotLink = forgotLink;
    }

    public void setKeypadGrid(MenuGridView keypadGrid) {
        this.keypadGrid = keypadGrid;
    }

    @Override
    public void onMessage(String message) {
        // "_00" goes to onSpecialKey and "_01" deletes the last digit; any other label is appended.
        switch (message) {
            case "_00":
                listener.onSpecialKey();
                break;

            case "_01":
                try {
                    // Backspace on an empty pin leaves it unchanged.
                    if (pin.length() > 0) {
                        pin = pin.substring(0, pin.length() - 1);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            default:
                pin += message;
                break;
        }

        // Keeps dot updates within the six dot children. Example: typing the sixth digit after
        // "12345" fills all six dots, then setText triggers the watcher, which calls onPinComplete
        // while the field still reads "123456" and then clears it.
        if (pin.length() < 7) {
            updateDots(pin.length());
        }

        pinField.setText(pin);
    }

    /**
     * Twelve items in three columns: digits 1 to 9, then "_00", "0" and "_01" on the last row, so
     * the special keys land at positions 9 and 11 as KeypadAdapter expects.
     */
    public void addKeypadItems(List<PinItem> list) {
        list.add(new PinItem(0, "1", 0));
        list.add(new PinItem(0, "2", 0));
        list.add(new PinItem(0, "3", 0));
        list.add(new PinItem(0, "4", 0));
        list.add(new PinItem(0, "5", 0));
        list.add(new PinItem(0, "6", 0));
        list.add(new PinItem(0, "7", 0));
        list.add(new PinItem(0, "8", 0));
        list.add(new PinItem(0, "9", 0));
        // The "_00" key shows specialKeyIcon, so setSpecialKeyIcon must come before setupViews.
        // An icon of 0 leaves that key hidden.
        list.add(new PinItem(0, "_00", getSpecialKeyIcon()));
        list.add(new PinItem(0, "0", 0));
        list.add(new PinItem(0, "_01", R.drawable.ico_backspace));
    }

    public double getRating() {
        return rating;
    }

    public void setSpecialKeyIcon(int specialKeyIcon) {
        this.specialKeyIcon = specialKeyIcon;
    }

    public void setDotGrid(MenuGridView dotGrid) {
        this.dotGrid = dotGrid;
    }

    /**
     * keypadGrid, dotGrid, pinField and forgotLink must all be set first, since each is
     * dereferenced here; each call also adds another TextWatcher to pinField.
     */
    public void setupViews() {
        keypadGrid.setNumColumns(3);
        dotGrid.setNumColumns(6);

        List<PinItem> keypadItems = buildItems(0);
        // Passing this as the MessageCallback routes every key tap back to onMessage.
        keypadAdapter = new KeypadAdapter(context, keypadItems, this, layoutMode);
        keypadGrid.setAdapter(keypadAdapter);

        List<PinItem> dotItems = buildItems(1);
        dotAdapter = new PinDotAdapter(context, dotItems);
        dotGrid.setAdapter(dotAdapter);

        pinField.addTextChangedListener(new PinTextWatcher());

        forgotLink.setOnClickListener(new ForgotPinClickListener());
    }

    private class PinTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // A trimmed length of exactly 6 counts as complete; the check runs on every change,
            // including the one clearPin makes.
            if (charSequence.toString().trim().length() == 6) {
                listener.onPinComplete();
                clearPin();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    private class ForgotPinClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Opens ForgotPINActivity from the presenter's context.
            Intent i = new Intent(context, ForgotPINActivity.class);
            context.startActivity(i);
        }
    }
}
