/*
 * Abstract parent of the receipt dialog binding that exposes the coordinator root, the close
 * button, the animation image and the nested receipt sheet binding. The spacer view is accepted
 * but not kept.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ReceiptDialogBindingBase extends ViewDataBinding {

  // views

  public final CoordinatorLayout rootLayout;

  public final ImageView closeButton;

  public final ImageView receiptAnimation;

  public final ReceiptDetailBaseBinding receiptSheet;

  protected ReceiptDialogBindingBase(Object _bindingComponent, View _root, int _localFieldCount, CoordinatorLayout rootView, ImageView btnReceiptClose, ImageView lottiesAnimation, ReceiptDetailBaseBinding receiptSheet, View view10) {
    super(_bindingComponent, _root, _localFieldCount);

    this.rootLayout = rootView;
    this.closeButton = btnReceiptClose;
    this.receiptAnimation = lottiesAnimation;
    this.receiptSheet = receiptSheet;
    // Registers the sheet as a contained binding, so the data binding runtime treats it as part of
    // this binding.
    this.setContainedBinding(receiptSheet);
  }
}
