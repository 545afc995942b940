// Stand-in for AndroidX data binding TextViewBindingAdapter: setText only touches the view when the text really changes.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.widget.TextView;

public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old) {
            return;
        }
        if (text == null && (old == null || old.length() == 0)) {
            return;
        }
        if (text != null && old != null && !(text instanceof Spanned) && !(old instanceof Spanned)
                && text.toString().equals(old.toString())) {
            return;
        }
        if (text instanceof Spanned && text.equals(old)) {
            return;
        }
        view.setText(text);
    }
}
