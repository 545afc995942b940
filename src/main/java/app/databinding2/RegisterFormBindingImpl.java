/*
 * Binds a registration form of seven edit texts and a button, with each edit text paired with its
 * own LinearLayout. The constructor maps sixteen views, casts fifteen of them to the types the
 * base constructor expects in its own order, and keeps the root RelativeLayout as a private field.
 * No variables are bound, so invalidateAll, executeBindings and hasPendingBindings only set, clear
 * and test one dirty flag.
 */
package app.databinding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.elrador.onlinebris.R;

public class RegisterFormBindingImpl extends RegistrationBindingBase  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Lists each layout id followed by its matching edit text id on consecutive slots, for example
     * layout_phone_number at 1 and phone_number_edit_text at 2. Slot 0 is the root, which is found
     * from its tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_phone_number, 1);
        sViewsWithIds.put(R.id.phone_number_edit_text, 2);
        sViewsWithIds.put(R.id.layout_acc_number, 3);
        sViewsWithIds.put(R.id.account_number_edit_text, 4);
        sViewsWithIds.put(R.id.layout_xcard_number, 5);
        sViewsWithIds.put(R.id.x_card_number_edit_text, 6);
        sViewsWithIds.put(R.id.layout_xcard_pin, 7);
        sViewsWithIds.put(R.id.x_card_pin_edit_text, 8);
        sViewsWithIds.put(R.id.layout_xcard_pin_confirm, 9);
        sViewsWithIds.put(R.id.x_card_pin_confirm_edit_text, 10);
        sViewsWithIds.put(R.id.layout_id_card, 11);
        sViewsWithIds.put(R.id.id_card_edit_text, 12);
        sViewsWithIds.put(R.id.layout_email, 13);
        sViewsWithIds.put(R.id.email_edit_text, 14);
        sViewsWithIds.put(R.id.register_button, 15);
    }
    private final RelativeLayout rootLayout;

    public RegisterFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, includes, sViewsWithIds));
    }
    private RegisterFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order differs from the slot order because the base constructor groups edit
        // texts and layouts by type. For example, slot 4, the account number field, comes first,
        // and slot 2, the phone number field, is eleventh.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[12]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.EditText) bindings[2]
            , (android.widget.Button) bindings[15]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[8]
            );
        // Slot 0 is kept here rather than passed up, and its tag is cleared so the view no longer
        // carries the binding marker.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
