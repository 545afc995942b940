package app.card;

import android.text.Editable;
import android.text.TextWatcher;

public class DashSeparatorWatcher implements TextWatcher {

    @Override
    public void afterTextChanged(Editable s) {
        // remove dashes that are not at a group boundary or that end the text
        int i = 0;
        while (i < s.length()) {
            // Keeps a dash only at index 4, 9, 14 and so on, and never as the last character, so
            // typing a dash or deleting the digit after one removes it.
            if ('-' == s.charAt(i) && ((i + 1) % 5 != 0 || (i + 1) == s.length())) {
                s.delete(i, i + 1);
                continue;
            }
            i++;
        }

        // search for a digit then insert a dash
        for (int j = 4; j < s.length(); j += 5) {
            // Each step of 5 skips the dash just inserted: "12345678" becomes "1234-5678", and a
            // dash already at index 4 is not a digit, so none is doubled.
            if ("0123456789".indexOf(s.charAt(j)) >= 0)
                s.insert(j, "-");
        }
    }

    public String stripDashes(String editableCC) {
        return editableCC.replace("-", "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
