/*
 * Declares the binding for a bank list row, keeping the root layout and the bank title text view
 * as public fields for callers to fill; it declares no bound variables and no setter.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class BankItemBinding  extends ViewDataBinding {

    public final TextView bankTitle;
    public final ConstraintLayout rootLayout;

    protected BankItemBinding(Object bindingComponent, View root, int localFieldCount
        , ConstraintLayout rootLayout
        , TextView bankTitle
        , android.widget.ImageView icon
        , android.widget.ImageView imageView
        , TextView label
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.bankTitle = bankTitle;
    }
}
