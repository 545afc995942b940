/*
 * Declares the binding for a single input row made of an image, an edit text and a label, exposing
 * only the EditText as a public field so callers can read or set its text.
 */
package app.databinding2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class InputFieldBinding  extends ViewDataBinding {

    public final EditText input;

    protected InputFieldBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView imageView3
        , EditText input
        , TextView textView3
    ) {
        super(bindingComponent, root, localFieldCount);
        this.input = input;
    }
}
