/*
 * Binds the confirm-transaction app-bar layout, which has no bound variables. The public
 * constructor has mapBindings fill a 23-entry array, and the private one casts each slot into the
 * base constructor and keeps slot 0 as the CoordinatorLayout root. It then clears the root's tag,
 * registers the binding on the root and schedules a first rebind. After that the only state is
 * dirtyFlags: invalidateAll sets it and executeBindings clears it, both under the instance lock.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrador.onlinebris.R.ViewIds;
import com.google.android.material.appbar.AppBarLayout;

public class ConfirmTrxAppBarBinding extends ConfirmTrxAppBarBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array, filling slots 1 to 22. Slot 0 is
        // not listed; it holds the root, which is cast to CoordinatorLayout below.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.appBarLayout, 1);
        viewsWithIds.put(ViewIds.bottomSheet, 2);
        viewsWithIds.put(ViewIds.confirmTrxBottomSheet, 3);
        viewsWithIds.put(ViewIds.constraintLayout8, 4);
        viewsWithIds.put(ViewIds.confirm_title, 5);
        viewsWithIds.put(ViewIds.textView35, 6);
        viewsWithIds.put(ViewIds.confirm_dest_user, 7);
        viewsWithIds.put(ViewIds.confirm_dest_acc, 8);
        viewsWithIds.put(ViewIds.constraintLayout9, 9);
        viewsWithIds.put(ViewIds.textView44, 10);
        viewsWithIds.put(ViewIds.textView45, 11);
        viewsWithIds.put(ViewIds.confirm_trx_amount, 12);
        viewsWithIds.put(ViewIds.textView48, 13);
        viewsWithIds.put(ViewIds.confirm_trx_fee, 14);
        viewsWithIds.put(ViewIds.textView58, 15);
        viewsWithIds.put(ViewIds.confirm_trx_memo, 16);
        viewsWithIds.put(ViewIds.constraintLayout, 17);
        viewsWithIds.put(ViewIds.textView74, 18);
        viewsWithIds.put(ViewIds.imageView10, 19);
        viewsWithIds.put(ViewIds.confirm_acc_balance, 20);
        viewsWithIds.put(ViewIds.confirm_acc_src, 21);
        viewsWithIds.put(ViewIds.confirm_button, 22);
    }

    private final CoordinatorLayout coordinatorLayout;
    /**
     * Starts at -1, with every bit set, so hasPendingBindings reports true even before the first
     * executeBindings. The constructor's invalidateAll narrows it to 1, and executeBindings drops
     * it to 0.
     */
    private long dirtyFlags = -1L;

    public ConfirmTrxAppBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 23 is one more than the highest mapped slot, 22 (confirm_button), so
        // every slot in the id map fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, includes, viewsWithIds));
    }

    private ConfirmTrxAppBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @Nullable Object[] bindings) {
        // The local-field count is 0 because the layout has no observable variables. Casts pick
        // slots from the id map, not in order. For example, slot 20 (confirm_acc_balance) goes
        // into the third view parameter, so each index must agree with both the map and the base
        // constructor's parameter order.
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[1]
                , (NestedScrollView) bindings[2]
                , (TextView) bindings[20]
                , (TextView) bindings[21]
                , (Button) bindings[22]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
                , (TextView) bindings[5]
                , (TextView) bindings[12]
                , (LinearLayout) bindings[3]
                , (TextView) bindings[14]
                , (TextView) bindings[16]
                , (ConstraintLayout) bindings[17]
                , (ConstraintLayout) bindings[4]
                , (ConstraintLayout) bindings[9]
                , (ImageView) bindings[19]
                , (TextView) bindings[6]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (TextView) bindings[13]
                , (TextView) bindings[15]
                , (TextView) bindings[18]
        );
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        // Clears the plain tag on the root, the marker mapBindings used to find it. setRootTag
        // then records this binding on the root so it can be looked up from the view later.
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        // Sets dirtyFlags to 1 and requests a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // There are no variables to apply, so a rebind only resets the flags to 0. The lock pairs
        // with the writes in invalidateAll.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the 64-bit flag under the same lock that executeBindings and invalidateAll use, so
        // a write in progress on another thread is never seen half done.
        synchronized (this) {
            if (dirtyFlags != 0)
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks the binding dirty. requestRebind is called after the lock is
            // released, and executeBindings later resets the value to 0.
            dirtyFlags = 1;
        }
        requestRebind();
    }
}
