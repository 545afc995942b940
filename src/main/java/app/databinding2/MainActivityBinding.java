/*
 * Concrete data binding for the main activity layout: it finds the layout's views once and hands
 * them, cast to their widget types, to MainActivityBindingBase. The static viewsWithIds table maps
 * each view ID to a slot index. mapBindings fills an array of 19 slots, with slot 0 holding the
 * root ConstraintLayout. The private constructor reads those slots in the order the base
 * constructor's parameters expect. No variables are bound, so executeBindings only clears the
 * dirty flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.elrador.onlinebris.R;

public class MainActivityBinding extends MainActivityBindingBase  {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Slot numbers here are the array indexes read by the private constructor; changing one means
   * changing the matching cast there, and the highest slot plus one must equal the 19 passed to
   * mapBindings.
   */
  private static final SparseIntArray viewsWithIds;
  static {

    viewsWithIds = new SparseIntArray();
    viewsWithIds .put(R.ViewIds.layout_main_background, 1);
    viewsWithIds .put(R.ViewIds.view10, 2);
    viewsWithIds .put(R.ViewIds.imageView22, 3);
    viewsWithIds .put(R.ViewIds.relativeLayout3, 4);
    viewsWithIds .put(R.ViewIds.btn_signup, 5);
    viewsWithIds .put(R.ViewIds.imageView11, 6);
    viewsWithIds .put(R.ViewIds.layout_praytime_disabled, 7);
    viewsWithIds .put(R.ViewIds.textView53, 8);
    viewsWithIds .put(R.ViewIds.user_name, 9);
    viewsWithIds .put(R.ViewIds.tv_activation_prayer_time, 10);
    viewsWithIds .put(R.ViewIds.layout_praytime_enabled, 11);
    viewsWithIds .put(R.ViewIds.imageView25, 12);
    viewsWithIds .put(R.ViewIds.location_address, 13);
    viewsWithIds .put(R.ViewIds.tv_next_sholat_time, 14);
    viewsWithIds .put(R.ViewIds.tv_next_sholat, 15);
    viewsWithIds .put(R.ViewIds.tv_next_sholat_count, 16);
    viewsWithIds .put(R.ViewIds.tv_account_option, 17);
    viewsWithIds .put(R.ViewIds.rv_menu_content, 18);
  }

  public MainActivityBinding(DataBindingComponent bindingComponent, View root) {
    // 19 is the slot count: slots 1 to 18 come from viewsWithIds, plus the root at slot 0.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, includes, viewsWithIds));
  }
  private MainActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.ImageButton) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[12]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
        , (android.widget.TextView) bindings[13]
        , (android.widget.RelativeLayout) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[18]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[9]
        , (android.view.View) bindings[2]
        );
    // Clears the root's tag after mapping, then setRootTag links the root view back to this
    // binding.
    this.mainLayout.setTag(null);
    setRootTag(root);
    // initiate
    invalidateAll();
  }
  /**
   * Starts at -1 so a new binding counts as pending; hasPendingBindings only tests for nonzero,
   * and invalidateAll in the constructor then sets it to 1.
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


  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets the flag to 1, so hasPendingBindings() reports pending until executeBindings() runs.
      dirtyFlags = 1;
    }
    requestRebind();
  }

}
