/*
 * Declares the binding for a settings row with an icon, label, text, edit text and a SwitchCompat.
 * It exposes the root, the input and the switch as fields and holds a Boolean checked value that a
 * subclass sets through setChecked.
 */
package app.databinding2;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsToggleBinding  extends ViewDataBinding {

    /**
     * A boxed Boolean, so it may be null as well as true or false.
     */
    protected Boolean mChecked;
    public final EditText input;
    public final ConstraintLayout rootLayout;
    public final SwitchCompat switch_;

    protected SettingsToggleBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView icon
        , ConstraintLayout rootLayout
        , EditText input
        , android.widget.TextView label
        , android.widget.TextView text
        , SwitchCompat switch_
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.input = input;
        this.switch_ = switch_;
    }
    public abstract void setChecked(Boolean checked);
}
