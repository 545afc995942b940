/*
 * Copies a string to the system clipboard and then shows a short "Copied to clipboard" toast. The
 * clipboard class used depends on the device API level.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

public class ClipboardHelper {
    private Context c;

    public ClipboardHelper(Context cx) {
        c = cx;
    }

    public void copyText(String s) {
        // Below Honeycomb only the older android.text clipboard exists, and it accepts plain text
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(s);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
            // "Your OTP" is the clip's descriptive label only; the copied content is s.
            android.content.ClipData clip = android.content.ClipData.newPlainText("Your OTP", s);
            clipboard.setPrimaryClip(clip);
        }

        Toast.makeText(c, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    }
}
