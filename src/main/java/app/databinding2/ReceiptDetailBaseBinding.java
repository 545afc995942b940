/*
 * Abstract base for the transaction-receipt binding. Its constructor takes nineteen views in the
 * order ReceiptDetailBinding passes them, forwards the component, root and local-field count to
 * ViewDataBinding, and keeps eight of the views as public final fields. The subclass has no view
 * fields of its own and works through these inherited ones.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ReceiptDetailBaseBinding extends ViewDataBinding {

  @NonNull
  public final TextView accountSource;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final Button finishButton;

  @NonNull
  public final RecyclerView receiptDetailList;

  @NonNull
  public final TextView trxDatetime;

  @NonNull
  public final TextView trxNoref;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * rootLayout receives the root view itself, slot 0 in the subclass. Because this field is
   * assigned inside this constructor, the subclass can use it as soon as super returns. The view
   * parameters must stay in the same order as the subclass's casts.
   */
  protected ReceiptDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView accountSource, RelativeLayout rootLayout, Button finishButton,
      ConstraintLayout constraintLayout19, ConstraintLayout constraintLayout9, ImageView ivDragable,
      ImageView ivReceipt, TextView labelAccSource, TextView labelNoref,
      TextView labelTrxDatetime, RecyclerView receiptDetailList, TextView textView16,
      TextView textView36, TextView trxDatetime, TextView trxNoref, TextView subtitleText,
      TextView titleText, android.view.View view, android.view.View view1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountSource = accountSource;
    this.rootLayout = rootLayout;
    this.finishButton = finishButton;
    this.receiptDetailList = receiptDetailList;
    this.trxDatetime = trxDatetime;
    this.trxNoref = trxNoref;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }
}
