// Stand-in for rylibrary's LoadingProgressDialog (private library): a non-cancelable Dialog with a progress spinner.
package com.rylabs.rylibrary.loading;

import android.content.Context;

public class LoadingProgressDialog extends b_2 {
    public LoadingProgressDialog(Context context) {
        super(context);
    }
}
