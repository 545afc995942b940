/*
 * Concrete binding for the profile layout that maps its views by ID into a 13-slot array and
 * passes twelve of them, cast to widget types, to ProfileBindingBase. Unlike MainActivityBinding,
 * the root RelativeLayout at slot 0 is not a constructor argument and is kept in a private field
 * here. No variables are bound, so the dirty flag only records whether executeBindings has run
 * since the last invalidateAll.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.elrador.onlinebris.R;

public class ProfileBinding extends ProfileBindingBase  {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds;
  static {

    viewsWithIds = new SparseIntArray();
    // Values are array slots read by the private constructor. Slot 0 is reserved for the root, so
    // the numbering runs from 1 to 12, one below the 13 passed to mapBindings.
    viewsWithIds .put(R.ViewIds.body_user, 1);
    viewsWithIds .put(R.ViewIds.user_detail, 2);
    viewsWithIds .put(R.ViewIds.textView54, 3);
    viewsWithIds .put(R.ViewIds.user_avatar, 4);
    viewsWithIds .put(R.ViewIds.user_name, 5);
    viewsWithIds .put(R.ViewIds.user_phone, 6);
    viewsWithIds .put(R.ViewIds.iv_edit_profile, 7);
    viewsWithIds .put(R.ViewIds.line_bris, 8);
    viewsWithIds .put(R.ViewIds.rv_menu_user, 9);
    viewsWithIds .put(R.ViewIds.textView42, 10);
    viewsWithIds .put(R.ViewIds.textView43, 11);
    viewsWithIds .put(R.ViewIds.app_version, 12);
  }

  public ProfileBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includes, viewsWithIds));
  }
  private ProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[12]
        , (android.widget.ScrollView) bindings[1]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[8]
        , (androidx.recyclerview.widget.RecyclerView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[3]
        , (com.elrador.onlinebris.util.CustomImageViewRounded) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        );
    // Must be assigned before setTag on the next line reads this field; it is final, so it can
    // only be set here, after the super call.
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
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
