/*
 * Abstract base for the confirm-transaction app-bar binding. Its constructor takes the root view
 * and every view the subclass pulls out of the layout, in a fixed order. It forwards the binding
 * component, root and local-field count to ViewDataBinding.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class ConfirmTrxAppBarBaseBinding extends ViewDataBinding {

  /**
   * The parameter order is positional. ConfirmTrxAppBarBinding casts entries of its bindings array
   * into these slots by position, so reordering parameters here means reordering every cast in
   * that constructor too.
   */
  protected ConfirmTrxAppBarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, NestedScrollView bottomSheet, TextView confirmAccBalance,
      TextView confirmAccSrc, Button confirmButton, TextView confirmDestAcc,
      TextView confirmDestUser, TextView confirmTitle, TextView confirmTrxAmount,
      LinearLayout confirmTrxBottomSheet, TextView confirmTrxFee, TextView confirmTrxMemo,
      ConstraintLayout constraintLayout, ConstraintLayout constraintLayout8,
      ConstraintLayout constraintLayout9, ImageView imageView10, TextView textView35,
      TextView textView44, TextView textView45, TextView textView48, TextView textView58,
      TextView textView74) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
