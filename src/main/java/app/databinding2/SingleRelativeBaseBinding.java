/*
 * Abstract base for a binding whose only view is a RelativeLayout root, stored as rootLayout.
 * SingleRelativeBinding supplies that root, and TransferOnusBaseBinding holds such a binding as
 * its progressLayout.
 */
package app.databinding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SingleRelativeBaseBinding extends ViewDataBinding {

  @NonNull
  public final RelativeLayout rootLayout;

  protected SingleRelativeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
