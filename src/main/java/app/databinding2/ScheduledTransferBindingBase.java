/*
 * Abstract parent of the scheduled transfer binding that keeps only the two card views as public
 * final fields. The toolbar, two images and three text views given to the constructor are not
 * stored.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class ScheduledTransferBindingBase extends ViewDataBinding {

  // views

  public final CardView paymentCard;

  public final CardView transferCard;

  protected ScheduledTransferBindingBase(Object _bindingComponent, View _root, int _localFieldCount, CardView paymentCard, CardView transferCard, ImageView imageView19, ImageView imageView29, Toolbar tb, TextView textView11, TextView textView51, TextView textView52) {
    super(_bindingComponent, _root, _localFieldCount);

    this.paymentCard = paymentCard;
    this.transferCard = transferCard;
  }
}
