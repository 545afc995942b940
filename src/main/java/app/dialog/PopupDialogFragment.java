/*
 * Builds the fragment's dialog as a full-screen window with no title that pops in with a custom
 * animation. On Lollipop and later it also colours the status bar with the primary colour and pins
 * the window to the top. The static applyPopAnimation gives any other Dialog the same animation.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.AppColors;
import app.StyleRes;

public class PopupDialogFragment extends DialogFragment implements TextView.OnEditorActionListener {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Status bar colour and system bar flags exist only from Lollipop on, so older devices get
        // just the full-screen layout and the animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(getResources().getColor(AppColors.colorPrimary));
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            dialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }

        applyPopAnimation(dialog);

        return dialog;
    }

    @Override
    public void M0() {
        super.M0();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    public static void applyPopAnimation(final Dialog dialog) {
        dialog.getWindow().getAttributes().windowAnimations = StyleRes.RyDialogPopAnimation;
    }
}
