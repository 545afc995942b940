// Stand-in for rylibrary's short-named loading dialog (private library): a non-cancelable Dialog with a progress spinner.
package com.rylabs.rylibrary.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class b_2 implements a_2 {
    protected final Context context;
    private Dialog dialog;

    public b_2(Context context) {
        this.context = context;
    }

    /** Shows the dialog (from any thread; the work runs on the main thread). */
    public void show() {
        onMain(() -> {
            if (context == null) return;
            if (context instanceof Activity) {
                Activity a = (Activity) context;
                if (a.isFinishing() || a.isDestroyed()) return;
            }
            if (dialog == null) dialog = createDialog();
            if (!dialog.isShowing()) dialog.show();
        });
    }

    /** Closes the dialog if it is showing. */
    public void dismiss() {
        onMain(() -> {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        });
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** The dialog itself, once it has been shown (null before). */
    public Dialog getDialog() {
        return dialog;
    }

    /** Short name of show(). */
    public void b() {
        show();
    }

    /** Short name of dismiss(); also the a_2 "done" callback. */
    @Override
    public void a() {
        dismiss();
    }

    protected Dialog createDialog() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout box = new FrameLayout(context);
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.addView(bar, lp);
        d.setContentView(box);
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        if (d.getWindow() != null) d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return d;
    }

    static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
