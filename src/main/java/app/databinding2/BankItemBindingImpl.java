/*
 * Binds a bank row layout that has no variables: the constructor maps five views into the bindings
 * array and passes them to the base class. Its dirty-flag cycle only tracks whether a rebind is
 * pending, and executeBindings clears the flag without touching any view.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elrador.onlinebris.R;

public class BankItemBindingImpl extends BankItemBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slot 0, the root layout, is not listed because it comes from its layout tag, which the
     * constructor clears with setTag(null).
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.label, 2);
        sViewsWithIds.put(R.id.bankTitle, 3);
        sViewsWithIds.put(R.id.imageView, 4);
    }

    public BankItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, sViewsWithIds));
    }
    private BankItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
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
