/*
 * Abstract base for the transaction-history binding. Its constructor takes seven views in a fixed
 * order, forwards the component, root and local-field count to ViewDataBinding, and keeps four of
 * the views as public final fields for callers.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class HistoryBaseBinding extends ViewDataBinding {

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final Button startButton;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final RecyclerView historyList;

  /**
   * HistoryBinding fills these parameters from its bindings array by position, so the order here
   * must match its casts.
   */
  protected HistoryBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView deleteButton, Button startButton, ImageView imageView26,
      ConstraintLayout emptyLayout, RecyclerView historyList, Toolbar toolbar, TextView textView46) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteButton = deleteButton;
    this.startButton = startButton;
    this.emptyLayout = emptyLayout;
    this.historyList = historyList;
  }
}
