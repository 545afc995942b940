/*
 * Abstract base for the transfer form binding. It holds five bindings of included layouts plus the
 * send button and the ScrollView root. Each included binding is registered as contained by this
 * one, and the subclass supplies all of them by position from its bindings array.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class TransferBaseBinding extends ViewDataBinding {

  @NonNull
  public final EditFormBindingBase accountDestMerge;

  @NonNull
  public final AccountItemBinding accountSourceMerge;

  @NonNull
  public final InputFieldBinding amountMerge;

  @NonNull
  public final BankItemBinding destBankMerge;

  @NonNull
  public final SettingsToggleBinding memoMerge;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final ScrollView scrollView;

  protected TransferBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditFormBindingBase accountDestMerge, AccountItemBinding accountSourceMerge,
      InputFieldBinding amountMerge, BankItemBinding destBankMerge,
      SettingsToggleBinding memoMerge, Button sendButton, ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountDestMerge = accountDestMerge;
    // setContainedBinding makes this binding the child's parent, so a rebind the child requests is
    // routed through the parent. Each call follows its assignment, so all five children are linked
    // before the constructor returns.
    setContainedBinding(this.accountDestMerge);
    this.accountSourceMerge = accountSourceMerge;
    setContainedBinding(this.accountSourceMerge);
    this.amountMerge = amountMerge;
    setContainedBinding(this.amountMerge);
    this.destBankMerge = destBankMerge;
    setContainedBinding(this.destBankMerge);
    this.memoMerge = memoMerge;
    setContainedBinding(this.memoMerge);
    this.sendButton = sendButton;
    this.scrollView = scrollView;
  }
}
