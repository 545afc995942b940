/*
 * Concrete binding for the receipt dialog layout, which includes bottom_sheet_trx_receipt; that
 * included layout's own binding becomes receiptSheet. mapBindings fills five slots: the root at 0,
 * the included sheet binding at 1, and three views from viewsWithIds at 2 to 4. Pending state and
 * rebinding are forwarded to the sheet, so this binding reports pending while either it or the
 * sheet has bindings that have not run.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.elrador.onlinebris.R;

public class ReceiptDialogBinding extends ReceiptDialogBindingBase  {

  private static final ViewDataBinding.IncludedLayouts includes;

  private static final SparseIntArray viewsWithIds;
  static {
    // The include is declared on slot 0, the root, and puts the included layout's binding into
    // slot 1; 5 is the total slot count, matching mapBindings.
    includes = new ViewDataBinding.IncludedLayouts(5);
    includes.setIncludes(0, 
                    new String[]{"bottom_sheet_trx_receipt"},
                    new int[]{1},
                    new int[]{R.layout.bottom_sheet_trx_receipt});
    viewsWithIds = new SparseIntArray();
    viewsWithIds .put(R.ViewIds.layout_receipt_animation, 2);
    viewsWithIds .put(R.ViewIds.view10, 3);
    viewsWithIds .put(R.ViewIds.iv_receipt_close, 4);
  }

  public ReceiptDialogBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
  }
  private ReceiptDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1, (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[2]
        , (ReceiptDetailBaseBinding) bindings[1]
        , (android.view.View) bindings[3]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    // initiate
    invalidateAll();
  }
  private long dirtyFlags = -1L;

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
    // Runs the sheet's pending bindings after this binding's own flag is cleared.
    ViewDataBinding.executeBindingsOn(receiptSheet);
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (receiptSheet.hasPendingBindings()) {
      return true;
    }
    return false;
  }


  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Uses 2 rather than 1. hasPendingBindings() only tests for nonzero, so the value only has to be nonzero. The
      // sheet is then marked before requestRebind() runs.
      dirtyFlags = 2;
    }
    receiptSheet.invalidateAll();
    requestRebind();
  }

}
