// Stand-in for rylibrary's LoadingDialog (private library): a non-cancelable Dialog with a progress spinner.
package com.rylabs.rylibrary.loading;

import android.content.Context;

public class LoadingDialog extends b_2 {
    public LoadingDialog(Context context) {
        super(context);
    }

    public void showLoading() {
        show();
    }

    public void hideLoading() {
        dismiss();
    }

    /** Closes the dialog (same as dismiss()). */
    public void hide() {
        dismiss();
    }
}
