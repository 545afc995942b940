/*
 * Binds the receipt layout, which has no variables. The constructor maps seven views, taking the
 * root and the content area from binding tags and the rest from sViewsWithIds, then hands all
 * seven to the base class. It clears both tags, registers the root and marks a rebind pending;
 * executeBindings only resets the flag.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elrador.onlinebris.R;

public class ReceiptBindingImpl extends ReceiptBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Starts at slot 2 because slots 0 and 1, the root and the content layout, are filled from
     * their tags; both have setTag(null) called on them below.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_struct, 2);
        sViewsWithIds.put(R.id.logo_bris_struk, 3);
        sViewsWithIds.put(R.id.tv_detail_date_inbox, 4);
        sViewsWithIds.put(R.id.tv_detail_message_inbox, 5);
        sViewsWithIds.put(R.id.btn_action, 6);
    }

    public ReceiptBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, sViewsWithIds));
    }
    private ReceiptBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.contentLayout.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // After this the flag is 0x1 until the scheduled pass clears it.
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
