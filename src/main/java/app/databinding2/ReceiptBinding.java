/*
 * Declares the binding for a receipt-style screen whose constructor receives seven views and
 * exposes the RelativeLayout content area and the CoordinatorLayout root as public fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ReceiptBinding  extends ViewDataBinding {

    public final RelativeLayout contentLayout;
    public final CoordinatorLayout rootLayout;

    /**
     * contentLayout and rootLayout are the second and third arguments; the subclass supplies them
     * from slots 1 and 0.
     */
    protected ReceiptBinding(Object bindingComponent, View root, int localFieldCount
        , Button btnAction
        , RelativeLayout contentLayout
        , CoordinatorLayout rootLayout
        , RelativeLayout layoutStruct
        , ImageView logoBrisStruk
        , TextView tvDetailDateInbox
        , TextView tvDetailMessageInbox
    ) {
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.rootLayout = rootLayout;
    }
}
