/*
 * Abstract base for the TransferOnus form binding. It holds four included form bindings, a
 * SingleRelativeBaseBinding named progressLayout, the send button and a ScrollView. Each of the
 * five bindings is registered as contained by this one, in the order the constructor assigns them.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class TransferOnusBaseBinding extends ViewDataBinding {

  @NonNull
  public final EditFormBindingBase accountDestMerge;

  @NonNull
  public final AccountItemBinding accountSourceMerge;

  @NonNull
  public final InputFieldBinding amountMerge;

  @NonNull
  public final SettingsToggleBinding memoMerge;

  @NonNull
  public final SingleRelativeBaseBinding progressLayout;

  @NonNull
  public final Button sendButton;

  @Nullable
  public final ScrollView scrollView;

  /**
   * TransferOnusBinding casts its bindings array into these parameters by position, so their order
   * must match those casts.
   */
  protected TransferOnusBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditFormBindingBase accountDestMerge, AccountItemBinding accountSourceMerge,
      InputFieldBinding amountMerge, SettingsToggleBinding memoMerge,
      SingleRelativeBaseBinding progressLayout, Button sendButton, ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountDestMerge = accountDestMerge;
    setContainedBinding(this.accountDestMerge);
    this.accountSourceMerge = accountSourceMerge;
    setContainedBinding(this.accountSourceMerge);
    this.amountMerge = amountMerge;
    setContainedBinding(this.amountMerge);
    this.memoMerge = memoMerge;
    setContainedBinding(this.memoMerge);
    this.progressLayout = progressLayout;
    setContainedBinding(this.progressLayout);
    this.sendButton = sendButton;
    this.scrollView = scrollView;
  }
}
