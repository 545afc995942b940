/*
 * Concrete binding for the scheduled transfer screen. mapBindings fills nine slots, with the root
 * RelativeLayout at slot 0 and the views listed in viewsWithIds at slots 1 to 8. The private
 * constructor casts eight of them into ScheduledTransferBindingBase, and the root is kept in a
 * private field of this class. Nothing is bound to variables, so executeBindings only resets the
 * dirty flag that invalidateAll sets.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.elrador.onlinebris.R;

public class ScheduledTransferBinding extends ScheduledTransferBindingBase  {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds;
  static {

    viewsWithIds = new SparseIntArray();
    viewsWithIds .put(R.ViewIds.cv_transfer_terjadwal, 1);
    viewsWithIds .put(R.ViewIds.textView51, 2);
    viewsWithIds .put(R.ViewIds.imageView29, 3);
    viewsWithIds .put(R.ViewIds.textView52, 4);
    viewsWithIds .put(R.ViewIds.cv_pembayaran_terjadwal, 5);
    viewsWithIds .put(R.ViewIds.textView11, 6);
    viewsWithIds .put(R.ViewIds.imageView19, 7);
    viewsWithIds .put(R.ViewIds.tb_terjadwal, 8);
  }

  public ScheduledTransferBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
  }
  private ScheduledTransferBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts are positional: slot 5 goes first because the base constructor's first view parameter
    // is the payment card, and slot 1 follows for the transfer card.
    super(bindingComponent, root, 0, (androidx.cardview.widget.CardView) bindings[5]
        , (androidx.cardview.widget.CardView) bindings[1]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[3]
        , (androidx.appcompat.widget.Toolbar) bindings[8]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[4]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // initiate
    invalidateAll();
  }
  /**
   * -1 marks a new binding as pending before the constructor's invalidateAll sets it to 1.
   */
  private long dirtyFlags = -1L;

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  
  private final android.widget.RelativeLayout rootLayout;


  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets the flag to 1, so hasPendingBindings() reports pending until executeBindings() runs.
      dirtyFlags = 1;
    }
    requestRebind();
  }

}
