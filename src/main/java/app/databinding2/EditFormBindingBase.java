/*
 * Base binding for an edit-form layout that keeps typed references to two of its views, the back
 * button and the text input; the search image and the title text passed to the constructor are not
 * stored.
 */
package app.databinding2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class EditFormBindingBase extends ViewDataBinding {

  // views

  public final ImageButton button;

  public final EditText input;

  protected EditFormBindingBase(Object _bindingComponent, View _root, int _localFieldCount, ImageButton ibEditFormBack, ImageView ivEditFormSearch, EditText etEditFormInput, TextView tvEditFormTitle) {
    super(_bindingComponent, _root, _localFieldCount);

    this.button = ibEditFormBack;
    this.input = etEditFormInput;
  }
}
